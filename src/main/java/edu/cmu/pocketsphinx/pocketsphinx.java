/*
 * Empty class with no fields or methods.
 */
package edu.cmu.pocketsphinx;

public class pocketsphinx {
}
