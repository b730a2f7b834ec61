// Stand-in: the SWIG wrapper of pocketsphinx's decoder, with only the members this app calls;
// the natives are in stubs/native over Debian's libpocketsphinx.
package edu.cmu.pocketsphinx;

public class Decoder {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	public Decoder(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public Decoder(Config config) {
		this(pocketsphinxJNI.new_Decoder__SWIG_1(Config.getCPtr(config), config), true);
	}

	public static long getCPtr(Decoder obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	public static Config defaultConfig() {
		return new Config(pocketsphinxJNI.Decoder_defaultConfig(), true);
	}

	public void startUtt(String uttid) {
		pocketsphinxJNI.Decoder_startUtt(swigCPtr, this, uttid);
	}

	public int processRaw(short[] SDATA, long NSAMP, boolean no_search, boolean full_utt) {
		return pocketsphinxJNI.Decoder_processRaw(swigCPtr, this, SDATA, NSAMP, no_search, full_utt);
	}

	public void endUtt() {
		pocketsphinxJNI.Decoder_endUtt(swigCPtr, this);
	}

	public Hypothesis hyp() {
		long cPtr = pocketsphinxJNI.Decoder_hyp(swigCPtr, this);
		return cPtr == 0 ? null : new Hypothesis(cPtr, true);
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				pocketsphinxJNI.delete_Decoder(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}
}
