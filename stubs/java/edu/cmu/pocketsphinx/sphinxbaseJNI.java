// Stand-in: the sphinxbase natives this app calls, implemented in stubs/native over Debian's libsphinxbase.
package edu.cmu.pocketsphinx;

public class sphinxbaseJNI {
	public final static native int setLogFile(String jarg1);

	public final static native void Config_setString(long jarg1, Config jarg1_, String jarg2, String jarg3);

	public final static native void delete_Config(long jarg1);
}
