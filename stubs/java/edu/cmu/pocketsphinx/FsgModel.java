// Stand-in: the SWIG wrapper of a sphinxbase finite-state grammar, with what FsgSet calls.
package edu.cmu.pocketsphinx;

public class FsgModel {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	public FsgModel(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(FsgModel obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}
}
