// Stand-in: the SWIG wrapper of sphinxbase's cmd_ln_t configuration, called members only.
package edu.cmu.pocketsphinx;

public class Config {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	public Config(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(Config obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	public void setString(String key, String val) {
		sphinxbaseJNI.Config_setString(swigCPtr, this, key, val);
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				sphinxbaseJNI.delete_Config(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}
}
