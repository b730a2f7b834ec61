/*
 * Wraps the given byte array reference unchanged in a public field.
 */
package kis.voiceinteraction.visualizer;

public class FFTData {
	public byte[] bytes;

	public FFTData(byte[] bytes) {
		this.bytes = bytes;
	}
}
