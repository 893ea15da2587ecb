/*
 * Holds one captured audio byte array in a public field.
 */
package tunnel.dim;

public class AudioData {
	public byte[] bytes;
	public AudioData(byte[] bytes) {
		this.bytes=bytes;
	}
}
