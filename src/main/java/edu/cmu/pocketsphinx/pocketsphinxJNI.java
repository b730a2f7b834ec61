/*
 * Declares the static native entry points that the wrapper classes call, one per native operation,
 * constructor, destructor or field accessor. Instance operations take the raw pointer as a long
 * together with the owning Java wrapper. Because that wrapper is an argument, it stays reachable
 * for the whole native call. Calls that return long hand back native pointers, which callers such
 * as FsgSet treat as absent when they are 0 and otherwise wrap.
 */
package edu.cmu.pocketsphinx;

public class pocketsphinxJNI {
	public final static native void Decoder_addWord(long jarg1, Decoder jarg1_,
			String jarg2, String jarg3, int jarg4);

	public final static native int Decoder_decodeRaw(long jarg1,
			Decoder jarg1_, long jarg2);

	/**
	 * Takes no object pointer, so it can run before any Decoder exists; the returned long is a
	 * pointer to be wrapped.
	 */
	public final static native long Decoder_defaultConfig();

	public final static native void Decoder_endUtt(long jarg1, Decoder jarg1_);

	public final static native long Decoder_getConfig(long jarg1,
			Decoder jarg1_);

	public final static native long Decoder_getFe(long jarg1, Decoder jarg1_);

	public final static native long Decoder_getFeat(long jarg1, Decoder jarg1_);

	public final static native long Decoder_getFsgset(long jarg1,
			Decoder jarg1_);

	public final static native long Decoder_getLattice(long jarg1,
			Decoder jarg1_);

	public final static native long Decoder_getLmset(long jarg1, Decoder jarg1_);

	public final static native long Decoder_getLogmath(long jarg1,
			Decoder jarg1_);

	public final static native String Decoder_getUttid(long jarg1,
			Decoder jarg1_);

	public final static native long Decoder_hyp(long jarg1, Decoder jarg1_);

	public final static native void Decoder_loadDict(long jarg1,
			Decoder jarg1_, String jarg2, String jarg3, String jarg4);

	public final static native int Decoder_nFrames(long jarg1, Decoder jarg1_);

	public final static native long Decoder_nbest(long jarg1, Decoder jarg1_);

	/**
	 * The audio goes across as a Java short array with a separate long argument and two boolean
	 * flags; the int result is returned to the caller unchanged.
	 */
	public final static native int Decoder_processRaw(long jarg1,
			Decoder jarg1_, short[] jarg2, long jarg3, boolean jarg4, boolean jarg5);

	/**
	 * Takes both the decoder and the Config pointer, each paired with its wrapper so that neither
	 * can be collected during the call.
	 */
	public final static native void Decoder_reinit(long jarg1, Decoder jarg1_,
			long jarg2, Config jarg2_);

	public final static native void Decoder_saveDict(long jarg1,
			Decoder jarg1_, String jarg2, String jarg3);

	public final static native long Decoder_seg(long jarg1, Decoder jarg1_);

	public final static native void Decoder_startUtt(long jarg1,
			Decoder jarg1_, String jarg2);

	public final static native long Decoder_updateFsgset(long jarg1,
			Decoder jarg1_);

	public final static native long Decoder_updateLmset(long jarg1,
			Decoder jarg1_, long jarg2, NGramModelSet jarg2_);

	/**
	 * FsgSet.add supplies FsgModel.getCPtr(fsg) here, so a null model arrives as pointer 0 with a
	 * null wrapper.
	 */
	public final static native long FsgSet_add(long jarg1, FsgSet jarg1_,
			String jarg2, long jarg3, FsgModel jarg3_);

	public final static native long FsgSet_getFsg(long jarg1, FsgSet jarg1_,
			String jarg2);

	public final static native long FsgSet_removeByname(long jarg1,
			FsgSet jarg1_, String jarg2);

	public final static native long FsgSet_select(long jarg1, FsgSet jarg1_,
			String jarg2);

	/**
	 * Each _get/_set pair below reads or writes one field of the native struct behind the given
	 * pointer, with scores as int or long and text as String.
	 */
	public final static native int Hypothesis_bestScore_get(long jarg1,
			Hypothesis jarg1_);

	public final static native void Hypothesis_bestScore_set(long jarg1,
			Hypothesis jarg1_, int jarg2);

	public final static native String Hypothesis_hypstr_get(long jarg1,
			Hypothesis jarg1_);

	public final static native void Hypothesis_hypstr_set(long jarg1,
			Hypothesis jarg1_, String jarg2);

	public final static native String Hypothesis_uttid_get(long jarg1,
			Hypothesis jarg1_);

	public final static native void Hypothesis_uttid_set(long jarg1,
			Hypothesis jarg1_, String jarg2);

	public final static native void Lattice_write(long jarg1, Lattice jarg1_,
			String jarg2);

	public final static native void Lattice_writeHtk(long jarg1,
			Lattice jarg1_, String jarg2);

	public final static native long NBest_hyp(long jarg1, NBest jarg1_);

	public final static native long NBest_ptr_get(long jarg1, NBest jarg1_);

	public final static native void NBest_ptr_set(long jarg1, NBest jarg1_,
			long jarg2);

	public final static native long NBest_seg(long jarg1, NBest jarg1_);

	public final static native long Segment_ascr_get(long jarg1,
			Segment jarg1_);

	public final static native void Segment_ascr_set(long jarg1,
			Segment jarg1_, long jarg2);

	public final static native int Segment_endFrame_get(long jarg1,
			Segment jarg1_);

	public final static native void Segment_endFrame_set(long jarg1,
			Segment jarg1_, int jarg2);

	public final static native long Segment_lback_get(long jarg1,
			Segment jarg1_);

	public final static native void Segment_lback_set(long jarg1,
			Segment jarg1_, long jarg2);

	public final static native long Segment_lscr_get(long jarg1, Segment jarg1_);

	public final static native void Segment_lscr_set(long jarg1,
			Segment jarg1_, long jarg2);

	public final static native long Segment_ptr_get(long jarg1, Segment jarg1_);

	public final static native void Segment_ptr_set(long jarg1, Segment jarg1_,
			long jarg2);

	public final static native int Segment_startFrame_get(long jarg1,
			Segment jarg1_);

	public final static native void Segment_startFrame_set(long jarg1,
			Segment jarg1_, int jarg2);

	public final static native String Segment_word_get(long jarg1,
			Segment jarg1_);

	public final static native void Segment_word_set(long jarg1,
			Segment jarg1_, String jarg2);

	/**
	 * Destructors take only the pointer. FsgSet.delete calls delete_FsgSet after clearing its
	 * ownership flag and only when the pointer is nonzero.
	 */
	public final static native void delete_Decoder(long jarg1);

	public final static native void delete_FsgSet(long jarg1);

	public final static native void delete_Hypothesis(long jarg1);

	public final static native void delete_Lattice(long jarg1);

	public final static native void delete_NBest(long jarg1);

	public final static native void delete_Segment(long jarg1);

	/**
	 * Constructors return a new native pointer; the __SWIG_0 and __SWIG_1 suffixes separate
	 * overloads by their argument lists.
	 */
	public final static native long new_Decoder__SWIG_0();

	public final static native long new_Decoder__SWIG_1(long jarg1,
			Config jarg1_);

	/**
	 * Receives the raw value from SWIGTYPE_p_void.getCPtr, so a null argument arrives as 0; the
	 * FsgSet constructor wraps the result with ownership true.
	 */
	public final static native long new_FsgSet(long jarg1);

	public final static native long new_Hypothesis(String jarg1, String jarg2,
			int jarg3);

	public final static native long new_Lattice__SWIG_0(String jarg1);

	/**
	 * Unlike the String-only overload above, this one also takes a Decoder pointer and its
	 * wrapper.
	 */
	public final static native long new_Lattice__SWIG_1(long jarg1,
			Decoder jarg1_, String jarg2);

	public final static native long new_NBest(long jarg1);

	public final static native long new_Segment(long jarg1);
}
