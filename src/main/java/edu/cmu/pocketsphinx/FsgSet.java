/*
 * Wraps a native pointer to a named set of finite-state grammar models and forwards each call to
 * pocketsphinxJNI with that pointer and this object. add, getFsg, removeByname and select each
 * turn a returned native pointer into an FsgModel that does not own its memory, or into null when
 * the pointer is 0. delete frees the native set once, and only if this wrapper owns it; finalize
 * calls delete.
 */
package edu.cmu.pocketsphinx;

public class FsgSet {
	/**
	 * True only while delete should free the native set; it is cleared before the native free, so
	 * a repeated delete cannot free the set twice.
	 */
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public FsgSet(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public FsgSet(SWIGTYPE_p_void ptr) {
		// Passes true for ownership, so a set built from a raw pointer is freed by its own delete
		// or finalize.
		this(pocketsphinxJNI.new_FsgSet(SWIGTYPE_p_void.getCPtr(ptr)), true);
	}

	public static long getCPtr(FsgSet obj) {
		// A null wrapper maps to pointer 0, which is how the native calls receive a null argument.
		return obj == null ? 0 : obj.swigCPtr;
	}

	public FsgModel add(String name, FsgModel fsg) {
		long cPtr = pocketsphinxJNI.FsgSet_add(swigCPtr, this, name,
				FsgModel.getCPtr(fsg), fsg);
		// The model is wrapped with cMemoryOwn false, so dropping or deleting it never frees
		// native memory owned elsewhere.
		return cPtr == 0 ? null : new FsgModel(cPtr, false);
	}

	/**
	 * Synchronized so that two threads, such as a caller and the finalizer, cannot both pass the
	 * ownership check; afterwards swigCPtr is 0, and every later method passes 0 to native code.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				pocketsphinxJNI.delete_FsgSet(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public FsgModel getFsg(String name) {
		long cPtr = pocketsphinxJNI.FsgSet_getFsg(swigCPtr, this, name);
		return cPtr == 0 ? null : new FsgModel(cPtr, false);
	}

	public FsgModel removeByname(String name) {
		long cPtr = pocketsphinxJNI.FsgSet_removeByname(swigCPtr, this, name);
		return cPtr == 0 ? null : new FsgModel(cPtr, false);
	}

	public FsgModel select(String name) {
		long cPtr = pocketsphinxJNI.FsgSet_select(swigCPtr, this, name);
		return cPtr == 0 ? null : new FsgModel(cPtr, false);
	}
}
