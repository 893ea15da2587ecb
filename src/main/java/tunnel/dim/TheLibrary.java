/*
 * Builds triangle-strip index arrays for ring meshes.
 */
package tunnel.dim;

/**
 * Index helpers for the tunnel meshes.
 */
public class TheLibrary {

	/**
	 * Indices for one GL_TRIANGLE_STRIP over num vertices laid out in rings of ringSize: each ring
	 * is joined to the next by zigzagging between them and closing back on the ring's first
	 * vertex. The last index of one band is the first of the next, so the bands chain with only
	 * degenerate triangles between them.
	 */
	public static short[] createIndices(int num, int ringSize) {
		int rings = num / ringSize;
		// Fewer than two rings give an empty array, and vertices past the last full ring are never
		// indexed.
		if (rings < 2) {
			return new short[0];
		}
		// Each of the rings - 1 bands takes ringSize + 1 pairs. Example: num 8 and ringSize 4 give
		// 0 4 1 5 2 6 3 7 0 4.
		short[] indices = new short[(rings - 1) * (ringSize + 1) * 2];
		int i = 0;
		for (int ring = 0; ring < rings - 1; ring++) {
			int start = ring * ringSize;
			for (int column = 0; column <= ringSize; column++) {
				int c = column % ringSize;
				// Vertex numbers must stay below 32768 to fit in a short.
				indices[i++] = (short) (start + c);
				indices[i++] = (short) (start + ringSize + c);
			}
		}
		return indices;
	}
}
