// Stand-in: the SWIG wrapper of a pocketsphinx hypothesis (text and best score), called members only.
package edu.cmu.pocketsphinx;

public class Hypothesis {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	public Hypothesis(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public String getHypstr() {
		return pocketsphinxJNI.Hypothesis_hypstr_get(swigCPtr, this);
	}

	public int getBestScore() {
		return pocketsphinxJNI.Hypothesis_bestScore_get(swigCPtr, this);
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				pocketsphinxJNI.delete_Hypothesis(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}
}
