/*
 * Holds a byte array in a public field, keeping the reference passed in.
 */
package kis.voiceinteraction.visualizer;

public class AudioData {
	public byte[] bytes;

	public AudioData(byte[] bytes) {
		this.bytes = bytes;
	}
}
