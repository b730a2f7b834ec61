/*
 * Opaque holder for a native pointer with no operations of its own; the boolean constructor
 * argument is ignored.
 */
package edu.cmu.pocketsphinx;

public class SWIGTYPE_p_JsgfRule {
	private long swigCPtr;

	protected SWIGTYPE_p_JsgfRule() {
		swigCPtr = 0;
	}

	protected SWIGTYPE_p_JsgfRule(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected static long getCPtr(SWIGTYPE_p_JsgfRule obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}
}
