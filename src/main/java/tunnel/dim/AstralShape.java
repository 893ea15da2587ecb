/*
 * Fills the texture coordinates and vertex colours of a ring-shaped tunnel mesh in which vertex i
 * sits in ring i / xmax, column i % xmax. A subclass sets N and allocates both arrays, then calls
 * one texel helper and one or more colour helpers. Every colour helper writes through putColor,
 * which drops vertices at or past N and always sets alpha to 1.
 */
package tunnel.dim;

/**
 * Base of the tunnel meshes: N vertices with two texture floats (u, v) and four colour floats
 * (RGBA) each. Subclasses allocate texels and colors with N * 2 and N * 4 floats before these
 * helpers fill them. Colours given as a, b, c, d are RGB; alpha is written as 1.
 */
public abstract class AstralShape {
	int N;
	float[] texels;
	float[] colors;

	/**
	 * Rows of 20 vertices, u running 0 to 1 across a row; the texture repeats every 3 rows, v
	 * taking 0, 0.5 and 1.
	 */
	void createTexels20_3() {
		for (int i = 0; i < N; i++) {
			// Example: vertex 45 gets u = (45 % 20) / 19 = 5/19 and v = ((45 / 20) % 3) / 2 = 2 /
			// 2 = 1.
			texels[i * 2] = (i % 20) / 19f;
			texels[i * 2 + 1] = ((i / 20) % 3) / 2f;
		}
	}

	/**
	 * Rows of 6 vertices, u running 0 to 1 across a row; the texture repeats every 20 rows.
	 */
	void createTexels20RowsWith6() {
		for (int i = 0; i < N; i++) {
			texels[i * 2] = (i % 6) / 5f;
			texels[i * 2 + 1] = ((i / 6) % 20) / 19f;
		}
	}

	/**
	 * Rings from startRow to ytimes take a and b in turn, even rings a and odd rings b.
	 */
	void createColors_1(float[] a, float[] b, int startRow, int ytimes, int xmax) {
		for (int row = startRow; row < ytimes; row++) {
			float[] color = (row % 2 == 0) ? a : b;
			for (int column = 0; column < xmax; column++) {
				putColor(row * xmax + column, color, 1f, null, 0f);
			}
		}
	}

	/**
	 * Rings from startRow to ytimes fade from a at the first ring to b at the last.
	 */
	void createColors_2(float[] a, float[] b, int startRow, int ytimes, int xmax) {
		// A single ring (startRow = ytimes - 1) would give a span of 0; clamping it to 1 gives t =
		// 0, so that ring takes a alone. Example: startRow 2 and ytimes 7 give span 4, and ring 4
		// gets t = 0.5.
		int span = Math.max(1, ytimes - 1 - startRow);
		for (int row = startRow; row < ytimes; row++) {
			float t = (row - startRow) / (float) span;
			for (int column = 0; column < xmax; column++) {
				putColor(row * xmax + column, a, 1f - t, b, t);
			}
		}
	}

	/**
	 * Each ring is split into four arcs coloured a, b, c and d.
	 */
	void createColors_4(float[] a, float[] b, float[] c, float[] d, int ytimes, int xmax) {
		float[][] quarters = {a, b, c, d};
		for (int row = 0; row < ytimes; row++) {
			for (int column = 0; column < xmax; column++) {
				// column * 4 / xmax stays below 4 because column < xmax. With xmax 20, column 7
				// gives 28 / 20 = 1, which is colour b.
				putColor(row * xmax + column, quarters[column * 4 / xmax], 1f, null, 0f);
			}
		}
	}

	private void putColor(int vertex, float[] first, float firstWeight, float[] second, float secondWeight) {
		// Rows past the mesh are skipped instead of being written out of bounds.
		if (vertex >= N) {
			return;
		}
		for (int k = 0; k < 3; k++) {
			// The two weights of createColors_2 sum to 1, so inputs in 0 to 1 give outputs in 0 to
			// 1.
			colors[vertex * 4 + k] = first[k] * firstWeight + (second == null ? 0f : second[k] * secondWeight);
		}
		colors[vertex * 4 + 3] = 1f;
	}
}
