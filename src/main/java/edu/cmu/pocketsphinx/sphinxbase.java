/*
 * Static pass-through that gives the log file name to native code and returns its int result.
 */
package edu.cmu.pocketsphinx;

public class sphinxbase {

	public static int setLogFile(String string) {
		return sphinxbaseJNI.setLogFile(string);
	}

}
