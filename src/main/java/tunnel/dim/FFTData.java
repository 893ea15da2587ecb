/*
 * Holds one captured FFT byte array in a public field.
 */
package tunnel.dim;

public class FFTData {
	public byte[] bytes;
	public FFTData(byte[] bytes) {
		this.bytes=bytes;
	}
}
