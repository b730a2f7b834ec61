// Stand-in: the SWIG wrapper type that pocketsphinxJNI names; this app calls none of its members.
package edu.cmu.pocketsphinx;

public class Segment {
}
