// Stand-in: SWIG's opaque void pointer, with what FsgSet calls.
package edu.cmu.pocketsphinx;

public class SWIGTYPE_p_void {
	private long swigCPtr;

	protected SWIGTYPE_p_void(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SWIGTYPE_p_void obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}
}
