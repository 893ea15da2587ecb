/*
 * Builds a grid of ytimes rows by xmax columns of 3D points, plus per-vertex color and
 * texture-coordinate arrays, and exposes them as flat float arrays. Either create method first
 * fills the colors and/or texels arrays and then runs CreateGeometry. CreateGeometry walks the
 * grid, asks setXYZ for each point from the shared row and column fields, and packs the results
 * into vertices as x,y,z triples. In most function types each row is a ring whose radius follows a
 * sine over the row index, and z grows with the row, so the points form a tube whose radius rises
 * and falls along its length. The public texture builders overwrite the texels field with fixed
 * u,v patterns that repeat every 20, 40 or 80 vertices.
 */
package tunnel.dim;

/**
 * N, colors and texels are inherited fields that serve here as the total vertex count and the
 * output color and texture arrays.
 */
public class RoundShape extends AstralShape {
	/**
	 * row and column are the loop counters of CreateGeometry, kept as fields because setXYZ reads
	 * them and takes no arguments.
	 */
	double row;
	double column;
	/**
	 * Radius of the row being built, recomputed on every setXYZ call in the ring branches.
	 */
	double radie;
	double raise;
	int waves;
	
	/**
	 * x, y and z hold setXYZ's result for the current grid point. For a functionType of 104 or
	 * more no branch writes them, so they keep the previous point's values.
	 */
	double x;

	int xmaxDubbled;

	
	double y;


	double z;

	/**
	 * Extra z multiplier; the default of 1 leaves z as adjust times row.
	 */
	float zadjust = 1;

	
	/**
	 * Index of the next coords entry; after CreateGeometry it equals ytimes * xmax, which can be
	 * less than N.
	 */
	int verticeCounter = 0;
	/**
	 * Number of rows (rings) in the grid.
	 */
	int ytimes;

	/**
	 * Scale factor from the constructor's shrink argument. It is applied once in setXYZ and again
	 * in CreateGeometry, so each final coordinate carries adjust squared.
	 */
	float adjust;

	/**
	 * mod is the sine period measured in rows, and radieMin is the radius where the sine term is
	 * zero.
	 */
	double mod, radieMin;

	/**
	 * Amplitude of the sine term added to radieMin.
	 */
	float radieAjust;

	/**
	 * Points per row, N / ytimes.
	 */
	int xmax;


	
	/**
	 * Per-vertex x,y,z scratch rows that are later flattened into vertices.
	 */
	float[][] coords;


	/**
	 * Flat x,y,z array of length 3N, the layout returned by getVertices.
	 */
	float[] vertices;


	/**
	 * Multiplier applied to the whole radius (base plus sine term).
	 */
	float radieAdjustForMIDP;

	/**
	 * NN is the total vertex count, ytimes_ the number of rows, shrink the scale, radieMIN the
	 * base radius, wave_top the sine amplitude, pinch the sine period in rows, and radieFactor the
	 * overall radius multiplier. Arrays are sized here once, so later create calls reuse them.
	 */
	public RoundShape(int NN, int ytimes_, float shrink, double radieMIN,
			float wave_top, int pinch, float radieFactor) {
		ytimes = ytimes_;
		adjust = shrink;
		N = NN;
		mod = pinch;
		radieMin = radieMIN;
		radieAjust = wave_top;
		// Integer division: N=200 with ytimes=10 gives xmax=20, while N=205 also gives 20 and
		// leaves 5 vertices outside the grid. A ytimes of 0 throws ArithmeticException here.
		xmax = N / ytimes;

		coords = new float[N][3];
		vertices = new float[N * 3];
		
		radieAdjustForMIDP = radieFactor;
		

	}

	

	public void setWaves(int wave) {
		waves = wave;
	}

	

	public float[] getTexels() {
		return texels;
	}

	/**
	 * z is computed in setXYZ, so a new value only shows up after the next create call.
	 */
	public void setZadjust(float zadjust_) {
		zadjust = zadjust_;

	}


	/**
	 * Computes x, y and z for the current row and column. Values below 100 give a ring with z
	 * rising by row, 103 gives a flat grid of raw row and column values, and 100 to 102 give the
	 * ring with z fixed at 0. Any other value leaves x, y and z unchanged.
	 */
	private final void setXYZ(int functionType) {
	
		if(functionType < 100)
		{
				
		// Row index within the current period. With mod=4, rows 1, 2 and 3 give sin values 1, 0
		// and -1, so the radius is radieMin+radieAjust, radieMin, then radieMin-radieAjust, all
		// times radieAdjustForMIDP. A mod of 0 makes this remainder NaN.
		double jm = row % mod;
		radie = (radieMin + (radieAjust * Math.sin(((jm * (Math.PI) * 2) / mod))) )*radieAdjustForMIDP;

		// Only row 0 can pass row < 1, so functionType 0 collapses the first ring into a single
		// point on the axis.
		if(functionType == 0 && row < 1)
			{
			radie = 0;
			}
	
		// The angle splits a full turn into xmax equal steps. With xmax=20 and column=5 the angle
		// is pi/2, so x = radie*adjust and y is about 0, and column 0 sits at x=0, y=radie*adjust.
		x = (radie * adjust) * Math.sin((column * Math.PI * 2) / (xmax));
		y = (radie * adjust) * Math.cos((column * Math.PI * 2) / (xmax));
		// Rows are spaced adjust*zadjust apart here, and CreateGeometry multiplies by adjust once
		// more.
		z = adjust * row;
		z = z * zadjust;
		
				}
		else if(functionType == 103)
			{
			
			
		// Flat grid: the coordinates are the raw row and column numbers, scaled only later by
		// adjust in CreateGeometry.
		x = row;
		y = column;
		z = 0;
			}
		
		else if(functionType < 104)
		{
		// Same radius rule as the first branch but with z = 0, so every ring lies in one plane,
		// and there is no special case for row 0.
		double jm = row % mod;
		radie = (radieMin + (radieAjust * Math.sin(((jm * (Math.PI) * 2) / mod))) )*radieAdjustForMIDP;
		x = (radie * adjust) * Math.sin((column * Math.PI * 2) / (xmax));
		y = (radie * adjust) * Math.cos((column * Math.PI * 2) / (xmax));
		z = 0;
		}
		
		
	}

	/**
	 * Fills color and texture arrays chosen by selector, then rebuilds geometry with functionType.
	 * Fresh colors and texels arrays are assigned on every branch, so a texture built earlier by
	 * the public texel methods is replaced, and arrays fetched earlier through getters keep their
	 * old contents.
	 */
	public void create(float[] a, float[] b, int selector, int functionType) {

			// With selector 0, a and b are not passed to any helper, and colors is only allocated
			// here.
			if(selector == 0)
				{
		colors = new float[N * 4];
		texels = new float[N * 2];
		createTexels20RowsWith6();
				}
			else if(selector == 2)
			{
				
				colors = new float[N * 4];
				// Colors are built from a and b across ytimes rows of xmax points; the 0 argument
				// is passed through as given.
				createColors_2(a, b, 0, ytimes, xmax);
				texels = new float[N * 2];
				createTexels20_3();
				
			}
			else
				{
			// Any selector other than 0 or 2 also ignores a and b.
			texels = new float[N * 2];
			colors = new float[N * 4];
			createTexels20_3();
				}
			
			// Geometry comes last and does not depend on colors or texels; the selector argument
			// is passed in but not read by CreateGeometry.
			CreateGeometry(functionType, selector);
		}
	
	public float[] getColors() {
		return colors;
	}

	

	/**
	 * Visits rows then columns, so entry index = row * xmax + column. verticeCounter starts at 0
	 * on each call, so create may rebuild the same instance.
	 */
	private final void CreateGeometry(int functionType, int selector) {
		// Resetting to 0 lets repeated create calls overwrite the same slots instead of running
		// past the end of coords.
		verticeCounter = 0;
		for (row = 0; row < (ytimes); row++) {
			for (column = 0; column < (xmax); column++) {
				setXYZ(functionType);

				// adjust is applied a second time here: with adjust=0.5 and radie=4, a point at
				// column 5 of 20 ends at x = 4*0.5*0.5 = 1.0.
				coords[verticeCounter][0] = (float) x * adjust;
				coords[verticeCounter][1] = (float) y * adjust;
				coords[verticeCounter][2] = (float) z * adjust;
				verticeCounter++;

			}
			}
		
		// Copies all N coords rows, including any past ytimes * xmax that the loop above did not
		// write; those keep earlier values, zeros on the first build.
		int vcount = 0;
		for (int s = 0; s < N; s++) {
			vertices[vcount] = coords[s][0];
			vcount++;

			vertices[vcount] = coords[s][1];
			vcount++;

			vertices[vcount] = coords[s][2];
			vcount++;
		}
		
		
		}

	
	
	/**
	 * Four-array variant: selector 0 builds colors from all four arrays, selector 2 from a and b
	 * only, and any other selector rebuilds texels instead of colors. The selector 0 and 2
	 * branches leave texels untouched, so a texture from the public texel methods survives those
	 * calls.
	 */
	public void create(float[] a, float[] b, float[] c, float[] d, int selector, int functionType) {
			if(selector == 0)
			{		
			colors = new float[N * 4];
			// c and d are used only on this branch.
			createColors_4(a, b, c, d, ytimes, xmax);
			
			}
			else if(selector == 2)
			{
				
				colors = new float[N * 4];
				createColors_1(a, b, 0, ytimes, xmax);
				
			}
			else{
			// This branch leaves colors as it was from any earlier call.
			texels = new float[N * 2];
	        createTexels20_3();
			}
			
			CreateGeometry(functionType, selector);
		}

	
	public float[] getVertices() {
		return vertices;
	}

	/**
	 * Replaces texels with a repeating pattern of 20 u,v pairs per 40 floats and returns the same
	 * array that getTexels then returns. Geometry is not touched. It must run after any create
	 * call that reallocates texels, or its pattern is lost.
	 */
	public float[] createTexelsReal_10() {
		// This local int x is always 0 and hides the coordinate field x, so i+x is just i and the
		// geometry is not touched.
		int x = 0;
		texels = new float[N * 2]; //because is 2 dimensional
		
		// No bounds checks inside the block, so 2N must be a multiple of 40 (N a multiple of 20).
		// For example, N=30 makes the second block start at 40 and write past the end of the
		// 60-float array.
		for (int i = 0; i < (texels.length); i += 40) {
			
			// The first ten pairs alternate u between 0 and 1 at v=0: (0,0), (1,0), (0,0) and so
			// on.
			texels[i+x] = 0.0f;

			texels[i+x + 1] = 0.0f;

			texels[i+x + 2] = 1.0f;

			texels[i+x + 3] = 0.00f;

			texels[i+x + 4] = 0.0f;

			texels[i+x + 5] = 0.0f;

			texels[i+x + 6] = 1.0f;

			texels[i+x + 7] = 0.0f;

			texels[i+x + 8] = 0.0f;

			texels[i+x + 9] = 0.0f;

			texels[i+x + 10] = 1.0f;

			texels[i+x + 11] = 0.0f;

			texels[i+x + 12] = 0.0f;

			texels[i+x + 13] = 0.0f;

			texels[i+x + 14] = 1.0f;

			texels[i+x + 15] = 0.0f;

			texels[i+x + 16] = 0.0f;

			texels[i+x + 17] = 0.0f;

			texels[i+x + 18] = 1.0f;

			texels[i+x + 19] = 0.00f;

			// The next ten pairs alternate u the same way at v=1, so each 20-vertex block spans v
			// from 0 to 1.
			texels[i+x + 20] = 0.0f;

			texels[i+x + 21] = 1.0f;

			texels[i+x + 22] = 1.0f;

			texels[i+x + 23] = 1.0f;

			texels[i+x + 24] = 0.0f;

			texels[i+x + 25] = 1.0f;

			texels[i+x + 26] = 1.0f;

			texels[i+x + 27] = 1.00f;

			texels[i+x + 28] = 0.0f;

			texels[i+x + 29] = 1.0f;

			texels[i+x + 30] = 1.0f;

			texels[i+x + 31] = 1.0f;

			texels[i+x + 32] = 0.0f;

			texels[i+x + 33] = 1.0f;

			texels[i+x + 34] = 1.0f;

			texels[i+x + 35] = 1.00f;

			texels[i+x + 36] = 0.0f;

			texels[i+x + 37] = 1.0f;

			texels[i+x + 38] = 1.0f;

			texels[i+x + 39] = 1.0f;

		}
		
		return texels;
		}
	
	
	/**
	 * Like createTexelsReal_10 but with 40 pairs per 80-float block, in four runs of ten pairs
	 * whose v is 0, 0.5, 1 and then 0.5. The pattern therefore repeats every 40 vertices.
	 */
	public float[] createBigTexelsReal() {
		int x = 0;
		texels = new float[N * 2]; //because is 2 dimensional
		
		// Every write is bounds-checked, so a final block that runs past 2N is cut short instead
		// of throwing, and N needs no particular multiple.
		for (int i = 0; i < (texels.length); i += 80) {
			
			// Within a run, u steps through 0, 0.5, 1, 0.5 and back; this first run has v=0.
			if(i+x < texels.length) texels[i+x] = 0.0f;

			if(i+x + 1 < texels.length)texels[i+x + 1] = 0.0f;

			if(i+x + 2 < texels.length)texels[i+x + 2] = 0.5f;

			if(i+x + 3 < texels.length)texels[i+x + 3] = 0.00f;

			if(i+x + 4 < texels.length)texels[i+x + 4] = 1.0f;

			if(i+x + 5 < texels.length)texels[i+x + 5] = 0.0f;

			if(i+x + 6 < texels.length)texels[i+x + 6] = 0.5f;

			if(i+x + 7 < texels.length)texels[i+x + 7] = 0.0f;

			if(i+x + 8 < texels.length)texels[i+x + 8] = 0.0f;

			if(i+x + 9 < texels.length)texels[i+x + 9] = 0.0f;

			if(i+x + 10 < texels.length)texels[i+x + 10] = 0.5f;

			if(i+x + 11 < texels.length)texels[i+x + 11] = 0.0f;

			if(i+x + 12 < texels.length)texels[i+x + 12] = 1.0f;

			if(i+x + 13 < texels.length)texels[i+x + 13] = 0.0f;

			if(i+x + 14 < texels.length)texels[i+x + 14] = 0.5f;

			if(i+x + 15 < texels.length)texels[i+x + 15] = 0.0f;

			if(i+x + 16 < texels.length)texels[i+x + 16] = 0.0f;

			if(i+x + 17 < texels.length)texels[i+x + 17] = 0.0f;

			if(i+x + 18 < texels.length)texels[i+x + 18] = 1.0f;

			if(i+x + 19 < texels.length)texels[i+x + 19] = 0.00f;

			// Second run: same u steps with v=0.5.
			if(i+x + 20 < texels.length)texels[i+x + 20] = 0.0f;

			if(i+x + 21 < texels.length)texels[i+x + 21] = 0.5f;

			if(i+x + 22 < texels.length)texels[i+x + 22] = 0.5f;

			if(i+x + 23 < texels.length)texels[i+x + 23] = 0.5f;

			if(i+x + 24 < texels.length)texels[i+x + 24] = 1.0f;

			if(i+x + 25 < texels.length)texels[i+x + 25] = 0.5f;

			if(i+x + 26 < texels.length)texels[i+x + 26] = 0.5f;

			if(i+x + 27 < texels.length)texels[i+x + 27] = 0.5f;

			if(i+x + 28 < texels.length)texels[i+x + 28] = 0.0f;

			if(i+x + 29 < texels.length)texels[i+x + 29] = 0.5f;

			if(i+x + 30 < texels.length)texels[i+x + 30] = 0.5f;

			if(i+x + 31 < texels.length)texels[i+x + 31] = 0.5f;

			if(i+x + 32 < texels.length)texels[i+x + 32] = 1.0f;

			if(i+x + 33 < texels.length)texels[i+x + 33] = 0.5f;

			if(i+x + 34 < texels.length)texels[i+x + 34] = 0.5f;

			if(i+x + 35 < texels.length)texels[i+x + 35] = 0.5f;

			if(i+x + 36 < texels.length)texels[i+x + 36] = 0.0f;

			if(i+x + 37 < texels.length)texels[i+x + 37] = 0.5f;

			if(i+x + 38 < texels.length)texels[i+x + 38] = 1.0f;

			if(i+x + 39 < texels.length)texels[i+x + 39] = 0.5f;

			// Third run: v=1, the top of the texture.
			if(i+x + 40 < texels.length)texels[i+x + 40] = 0.0f;

			if(i+x + 41 < texels.length)texels[i+x + 41] = 1.0f;

			if(i+x + 42 < texels.length)texels[i+x + 42] = 0.5f;

			if(i+x + 43 < texels.length)texels[i+x + 43] = 1.0f;

			if(i+x + 44 < texels.length)texels[i+x + 44] = 1.0f;

			if(i+x + 45 < texels.length)texels[i+x + 45] = 1.0f;

			if(i+x + 46 < texels.length)texels[i+x + 46] = 0.5f;

			if(i+x + 47 < texels.length)texels[i+x + 47] = 1.0f;

			if(i+x + 48 < texels.length)texels[i+x + 48] = 0.0f;

			if(i+x + 49 < texels.length)texels[i+x + 49] = 1.0f;

			if(i+x + 50 < texels.length)texels[i+x + 50] = 0.5f;

			if(i+x + 51 < texels.length)texels[i+x + 51] = 1.0f;

			if(i+x + 52 < texels.length)texels[i+x + 52] = 1.0f;

			if(i+x + 53 < texels.length)texels[i+x + 53] = 1.0f;

			if(i+x + 54 < texels.length)texels[i+x + 54] = 0.5f;

			if(i+x + 55 < texels.length)texels[i+x + 55] = 1.0f;

			if(i+x + 56 < texels.length)texels[i+x + 56] = 0.0f;

			if(i+x + 57 < texels.length)texels[i+x + 57] = 1.0f;

			if(i+x + 58 < texels.length)texels[i+x + 58] = 1.0f;

			if(i+x + 59 < texels.length)texels[i+x + 59] = 1.0f;

			// Fourth run drops v back to 0.5 before the next block restarts at v=0.
			if(i+x + 60 < texels.length)texels[i+x + 60] = 0.0f;

			if(i+x + 61 < texels.length)texels[i+x + 61] = 0.5f;

			if(i+x + 62 < texels.length)texels[i+x + 62] = 0.5f;

			if(i+x + 63 < texels.length)texels[i+x + 63] = 0.5f;

			if(i+x + 64 < texels.length)texels[i+x + 64] = 1.0f;

			if(i+x + 65 < texels.length)texels[i+x + 65] = 0.5f;

			if(i+x + 66 < texels.length)texels[i+x + 66] = 0.5f;

			if(i+x + 67 < texels.length)texels[i+x + 67] = 0.5f;

			if(i+x + 68 < texels.length)texels[i+x + 68] = 0.0f;

			if(i+x + 69 < texels.length)texels[i+x + 69] = 0.5f;

			if(i+x + 70 < texels.length)texels[i+x + 70] = 0.5f;

			if(i+x + 71 < texels.length)texels[i+x + 71] = 0.5f;

			if(i+x + 72 < texels.length)texels[i+x + 72] = 1.0f;

			if(i+x + 73 < texels.length)texels[i+x + 73] = 0.5f;

			if(i+x + 74 < texels.length)texels[i+x + 74] = 0.5f;

			if(i+x + 75 < texels.length)texels[i+x + 75] = 0.5f;

			if(i+x + 76 < texels.length)texels[i+x + 76] = 0.0f;

			if(i+x + 77 < texels.length)texels[i+x + 77] = 0.5f;

			if(i+x + 78 < texels.length)texels[i+x + 78] = 1.0f;

			if(i+x + 79 < texels.length)texels[i+x + 79] = 0.5f;

		}
		
		// turn negative zeros into positive zeros
		for (int i = 0; i < (texels.length); i++) {
		// -0 is the int zero, and float == treats -0.0f and 0.0f as equal, so every zero entry
		// matches and is stored again as positive 0.0f.
		if(texels[i] == -0)
			{
			texels[i] = 0;
			}
		}

		// The returned reference is the texels field itself, so later changes through either
		// reference are shared.
		return texels;
		}
	
	
	/**
	 * Extends the same layout to 80 pairs per 160-float block, in eight runs of ten pairs whose v
	 * is 0, 0.25, 0.5, 0.75, 1, 0.75, 0.5 and 0.25. v therefore climbs over five runs and falls
	 * over three, and the pattern repeats every 80 vertices.
	 */
	public float[] createEllongatedTexels() {
		int x = 0;
		texels = new float[N * 2]; //because is 2 dimensional

		// Bounds-checked like createBigTexelsReal, so a trailing partial block is written only as
		// far as the array reaches.
		for (int i = 0; i < (texels.length); i += 160) {
			
			if(i+x < texels.length) texels[i+x] = 0.0f;

			if(i+x + 1 < texels.length)texels[i+x + 1] = 0.0f;

			if(i+x + 2 < texels.length)texels[i+x + 2] = 0.5f;

			if(i+x + 3 < texels.length)texels[i+x + 3] = 0.00f;

			if(i+x + 4 < texels.length)texels[i+x + 4] = 1.0f;

			if(i+x + 5 < texels.length)texels[i+x + 5] = 0.0f;

			if(i+x + 6 < texels.length)texels[i+x + 6] = 0.5f;

			if(i+x + 7 < texels.length)texels[i+x + 7] = 0.0f;

			if(i+x + 8 < texels.length)texels[i+x + 8] = 0.0f;

			if(i+x + 9 < texels.length)texels[i+x + 9] = 0.0f;

			if(i+x + 10 < texels.length)texels[i+x + 10] = 0.5f;

			if(i+x + 11 < texels.length)texels[i+x + 11] = 0.0f;

			if(i+x + 12 < texels.length)texels[i+x + 12] = 1.0f;

			if(i+x + 13 < texels.length)texels[i+x + 13] = 0.0f;

			if(i+x + 14 < texels.length)texels[i+x + 14] = 0.5f;

			if(i+x + 15 < texels.length)texels[i+x + 15] = 0.0f;

			if(i+x + 16 < texels.length)texels[i+x + 16] = 0.0f;

			if(i+x + 17 < texels.length)texels[i+x + 17] = 0.0f;

			if(i+x + 18 < texels.length)texels[i+x + 18] = 1.0f;

			if(i+x + 19 < texels.length)texels[i+x + 19] = 0.00f;

			// Second run, v=0.25, with the same u steps through 0, 0.5 and 1.
			if(i+x + 20 < texels.length)texels[i+x + 20] = 0.0f;

			if(i+x + 21 < texels.length)texels[i+x + 21] = 0.25f;

			if(i+x + 22 < texels.length)texels[i+x + 22] = 0.5f;

			if(i+x + 23 < texels.length)texels[i+x + 23] = 0.25f;

			if(i+x + 24 < texels.length)texels[i+x + 24] = 1.0f;

			if(i+x + 25 < texels.length)texels[i+x + 25] = 0.25f;

			if(i+x + 26 < texels.length)texels[i+x + 26] = 0.5f;

			if(i+x + 27 < texels.length)texels[i+x + 27] = 0.25f;

			if(i+x + 28 < texels.length)texels[i+x + 28] = 0.0f;

			if(i+x + 29 < texels.length)texels[i+x + 29] = 0.25f;

			if(i+x + 30 < texels.length)texels[i+x + 30] = 0.5f;

			if(i+x + 31 < texels.length)texels[i+x + 31] = 0.25f;

			if(i+x + 32 < texels.length)texels[i+x + 32] = 1.0f;

			if(i+x + 33 < texels.length)texels[i+x + 33] = 0.25f;

			if(i+x + 34 < texels.length)texels[i+x + 34] = 0.5f;

			if(i+x + 35 < texels.length)texels[i+x + 35] = 0.25f;

			if(i+x + 36 < texels.length)texels[i+x + 36] = 0.0f;

			if(i+x + 37 < texels.length)texels[i+x + 37] = 0.25f;

			if(i+x + 38 < texels.length)texels[i+x + 38] = 1.0f;

			if(i+x + 39 < texels.length)texels[i+x + 39] = 0.25f;

			// Third run, v=0.5.
			if(i+x + 40 < texels.length)texels[i+x + 40] = 0.0f;

			if(i+x + 41 < texels.length)texels[i+x + 41] = 0.5f;

			if(i+x + 42 < texels.length)texels[i+x + 42] = 0.5f;

			if(i+x + 43 < texels.length)texels[i+x + 43] = 0.5f;

			if(i+x + 44 < texels.length)texels[i+x + 44] = 1.0f;

			if(i+x + 45 < texels.length)texels[i+x + 45] = 0.5f;

			if(i+x + 46 < texels.length)texels[i+x + 46] = 0.5f;

			if(i+x + 47 < texels.length)texels[i+x + 47] = 0.5f;

			if(i+x + 48 < texels.length)texels[i+x + 48] = 0.0f;

			if(i+x + 49 < texels.length)texels[i+x + 49] = 0.5f;

			if(i+x + 50 < texels.length)texels[i+x + 50] = 0.5f;

			if(i+x + 51 < texels.length)texels[i+x + 51] = 0.5f;

			if(i+x + 52 < texels.length)texels[i+x + 52] = 1.0f;

			if(i+x + 53 < texels.length)texels[i+x + 53] = 0.5f;

			if(i+x + 54 < texels.length)texels[i+x + 54] = 0.5f;

			if(i+x + 55 < texels.length)texels[i+x + 55] = 0.5f;

			if(i+x + 56 < texels.length)texels[i+x + 56] = 0.0f;

			if(i+x + 57 < texels.length)texels[i+x + 57] = 0.5f;

			if(i+x + 58 < texels.length)texels[i+x + 58] = 1.0f;

			if(i+x + 59 < texels.length)texels[i+x + 59] = 0.5f;

			// Fourth run, v=0.75.
			if(i+x + 60 < texels.length)texels[i+x + 60] = 0.0f;

			if(i+x + 61 < texels.length)texels[i+x + 61] = 0.75f;

			if(i+x + 62 < texels.length)texels[i+x + 62] = 0.5f;

			if(i+x + 63 < texels.length)texels[i+x + 63] = 0.75f;

			if(i+x + 64 < texels.length)texels[i+x + 64] = 1.0f;

			if(i+x + 65 < texels.length)texels[i+x + 65] = 0.75f;

			if(i+x + 66 < texels.length)texels[i+x + 66] = 0.5f;

			if(i+x + 67 < texels.length)texels[i+x + 67] = 0.75f;

			if(i+x + 68 < texels.length)texels[i+x + 68] = 0.0f;

			if(i+x + 69 < texels.length)texels[i+x + 69] = 0.75f;

			if(i+x + 70 < texels.length)texels[i+x + 70] = 0.5f;

			if(i+x + 71 < texels.length)texels[i+x + 71] = 0.75f;

			if(i+x + 72 < texels.length)texels[i+x + 72] = 1.0f;

			if(i+x + 73 < texels.length)texels[i+x + 73] = 0.75f;

			if(i+x + 74 < texels.length)texels[i+x + 74] = 0.5f;

			if(i+x + 75 < texels.length)texels[i+x + 75] = 0.75f;

			if(i+x + 76 < texels.length)texels[i+x + 76] = 0.0f;

			if(i+x + 77 < texels.length)texels[i+x + 77] = 0.75f;

			if(i+x + 78 < texels.length)texels[i+x + 78] = 1.0f;

			if(i+x + 79 < texels.length)texels[i+x + 79] = 0.75f;

			// Fifth run, v=1, the peak of the climb.
			if(i+x + 80 < texels.length)texels[i+x + 80] = 0.0f;

			if(i+x + 81 < texels.length)texels[i+x + 81] = 1.0f;

			if(i+x + 82 < texels.length)texels[i+x + 82] = 0.5f;

			if(i+x + 83 < texels.length)texels[i+x + 83] = 1.0f;

			if(i+x + 84 < texels.length)texels[i+x + 84] = 1.0f;

			if(i+x + 85 < texels.length)texels[i+x + 85] = 1.0f;

			if(i+x + 86 < texels.length)texels[i+x + 86] = 0.5f;

			if(i+x + 87 < texels.length)texels[i+x + 87] = 1.0f;

			if(i+x + 88 < texels.length)texels[i+x + 88] = 0.0f;

			if(i+x + 89 < texels.length)texels[i+x + 89] = 1.0f;

			if(i+x + 90 < texels.length)texels[i+x + 90] = 0.5f;

			if(i+x + 91 < texels.length)texels[i+x + 91] = 1.0f;

			if(i+x + 92 < texels.length)texels[i+x + 92] = 1.0f;

			if(i+x + 93 < texels.length)texels[i+x + 93] = 1.0f;

			if(i+x + 94 < texels.length)texels[i+x + 94] = 0.5f;

			if(i+x + 95 < texels.length)texels[i+x + 95] = 1.0f;

			if(i+x + 96 < texels.length)texels[i+x + 96] = 0.0f;

			if(i+x + 97 < texels.length)texels[i+x + 97] = 1.0f;

			if(i+x + 98 < texels.length)texels[i+x + 98] = 1.0f;

			if(i+x + 99 < texels.length)texels[i+x + 99] = 1.0f;

			// From here v descends: 0.75 in this run.
			if(i+x + 100 < texels.length)texels[i+x + 100] = 0.0f;

			if(i+x + 101 < texels.length)texels[i+x + 101] = 0.75f;

			if(i+x + 102 < texels.length)texels[i+x + 102] = 0.5f;

			if(i+x + 103 < texels.length)texels[i+x + 103] = 0.75f;

			if(i+x + 104 < texels.length)texels[i+x + 104] = 1.0f;

			if(i+x + 105 < texels.length)texels[i+x + 105] = 0.75f;

			if(i+x + 106 < texels.length)texels[i+x + 106] = 0.5f;

			if(i+x + 107 < texels.length)texels[i+x + 107] = 0.75f;

			if(i+x + 108 < texels.length)texels[i+x + 108] = 0.0f;

			if(i+x + 109 < texels.length)texels[i+x + 109] = 0.75f;

			if(i+x + 110 < texels.length)texels[i+x + 110] = 0.5f;

			if(i+x + 111 < texels.length)texels[i+x + 111] = 0.75f;

			if(i+x + 112 < texels.length)texels[i+x + 112] = 1.0f;

			if(i+x + 113 < texels.length)texels[i+x + 113] = 0.75f;

			if(i+x + 114 < texels.length)texels[i+x + 114] = 0.5f;

			if(i+x + 115 < texels.length)texels[i+x + 115] = 0.75f;

			if(i+x + 116 < texels.length)texels[i+x + 116] = 0.0f;

			if(i+x + 117 < texels.length)texels[i+x + 117] = 0.75f;

			if(i+x + 118 < texels.length)texels[i+x + 118] = 1.0f;

			if(i+x + 119 < texels.length)texels[i+x + 119] = 0.75f;

			// Seventh run, v=0.5.
			if(i+x + 120 < texels.length)texels[i+x + 120] = 0.0f;

			if(i+x + 121 < texels.length)texels[i+x + 121] = 0.5f;

			if(i+x + 122 < texels.length)texels[i+x + 122] = 0.5f;

			if(i+x + 123 < texels.length)texels[i+x + 123] = 0.5f;

			if(i+x + 124 < texels.length)texels[i+x + 124] = 1.0f;

			if(i+x + 125 < texels.length)texels[i+x + 125] = 0.5f;

			if(i+x + 126 < texels.length)texels[i+x + 126] = 0.5f;

			if(i+x + 127 < texels.length)texels[i+x + 127] = 0.5f;

			if(i+x + 128 < texels.length)texels[i+x + 128] = 0.0f;

			if(i+x + 129 < texels.length)texels[i+x + 129] = 0.5f;

			if(i+x + 130 < texels.length)texels[i+x + 130] = 0.5f;

			if(i+x + 131 < texels.length)texels[i+x + 131] = 0.5f;

			if(i+x + 132 < texels.length)texels[i+x + 132] = 1.0f;

			if(i+x + 133 < texels.length)texels[i+x + 133] = 0.5f;

			if(i+x + 134 < texels.length)texels[i+x + 134] = 0.5f;

			if(i+x + 135 < texels.length)texels[i+x + 135] = 0.5f;

			if(i+x + 136 < texels.length)texels[i+x + 136] = 0.0f;

			if(i+x + 137 < texels.length)texels[i+x + 137] = 0.5f;

			if(i+x + 138 < texels.length)texels[i+x + 138] = 1.0f;

			if(i+x + 139 < texels.length)texels[i+x + 139] = 0.5f;

			// Last run, v=0.25, before the next block restarts at v=0.
			if(i+x + 140 < texels.length)texels[i+x + 140] = 0.0f;

			if(i+x + 141 < texels.length)texels[i+x + 141] = 0.25f;

			if(i+x + 142 < texels.length)texels[i+x + 142] = 0.5f;

			if(i+x + 143 < texels.length)texels[i+x + 143] = 0.25f;

			if(i+x + 144 < texels.length)texels[i+x + 144] = 1.0f;

			if(i+x + 145 < texels.length)texels[i+x + 145] = 0.25f;

			if(i+x + 146 < texels.length)texels[i+x + 146] = 0.5f;

			if(i+x + 147 < texels.length)texels[i+x + 147] = 0.25f;

			if(i+x + 148 < texels.length)texels[i+x + 148] = 0.0f;

			if(i+x + 149 < texels.length)texels[i+x + 149] = 0.25f;

			if(i+x + 150 < texels.length)texels[i+x + 150] = 0.5f;

			if(i+x + 151 < texels.length)texels[i+x + 151] = 0.25f;

			if(i+x + 152 < texels.length)texels[i+x + 152] = 1.0f;

			if(i+x + 153 < texels.length)texels[i+x + 153] = 0.25f;

			if(i+x + 154 < texels.length)texels[i+x + 154] = 0.5f;

			if(i+x + 155 < texels.length)texels[i+x + 155] = 0.25f;

			if(i+x + 156 < texels.length)texels[i+x + 156] = 0.0f;

			if(i+x + 157 < texels.length)texels[i+x + 157] = 0.25f;

			if(i+x + 158 < texels.length)texels[i+x + 158] = 1.0f;

			if(i+x + 159 < texels.length)texels[i+x + 159] = 0.25f;

		}
		
		// turn negative zeros into positive zeros
		for (int i = 0; i < (texels.length); i++) {
		// Same zero normalisation as in createBigTexelsReal; every zero ends up as positive 0.0f.
		if(texels[i] == -0)
			{
			texels[i] = 0;
			}
		}

		// The texels field and the returned array are the same object.
		return texels;
		}
	
	/**
	 * Same 160-float block and v runs as createEllongatedTexels, except that the first run uses a
	 * finer u ramp. Its output likewise replaces texels and is lost if a later create call
	 * reallocates that array.
	 */
	public float[] createEllongatedTexels2() {
		int x = 0;
		texels = new float[N * 2]; //because is 2 dimensional

		for (int i = 0; i < (texels.length); i += 160) {
			
			// First run, v=0: u rises in steps of 0.2 from 0 to 1 at index 10 and then falls back
			// through 0.8 and 0.6 toward 0.
			if(i+x < texels.length) texels[i+x] = 0.0f;

			if(i+x + 1 < texels.length)texels[i+x + 1] = 0.0f;

			if(i+x + 2 < texels.length)texels[i+x + 2] = 0.2f;

			if(i+x + 3 < texels.length)texels[i+x + 3] = 0.00f;

			if(i+x + 4 < texels.length)texels[i+x + 4] = 0.4f;

			if(i+x + 5 < texels.length)texels[i+x + 5] = 0.0f;

			if(i+x + 6 < texels.length)texels[i+x + 6] = 0.6f;

			if(i+x + 7 < texels.length)texels[i+x + 7] = 0.0f;

			if(i+x + 8 < texels.length)texels[i+x + 8] = 0.8f;

			if(i+x + 9 < texels.length)texels[i+x + 9] = 0.0f;

			if(i+x + 10 < texels.length)texels[i+x + 10] = 1f;

			if(i+x + 11 < texels.length)texels[i+x + 11] = 0.0f;

			if(i+x + 12 < texels.length)texels[i+x + 12] = 0.8f;

			if(i+x + 13 < texels.length)texels[i+x + 13] = 0.0f;

			if(i+x + 14 < texels.length)texels[i+x + 14] = 0.6f;

			if(i+x + 15 < texels.length)texels[i+x + 15] = 0.0f;

			if(i+x + 16 < texels.length)texels[i+x + 16] = 0.3f;

			if(i+x + 17 < texels.length)texels[i+x + 17] = 0.0f;

			if(i+x + 18 < texels.length)texels[i+x + 18] = 0.0f;

			if(i+x + 19 < texels.length)texels[i+x + 19] = 0.0f;

			// From this run on, the values match createEllongatedTexels: v=0.25 with u steps
			// through 0, 0.5 and 1.
			if(i+x + 20 < texels.length)texels[i+x + 20] = 0.0f;

			if(i+x + 21 < texels.length)texels[i+x + 21] = 0.25f;

			if(i+x + 22 < texels.length)texels[i+x + 22] = 0.5f;

			if(i+x + 23 < texels.length)texels[i+x + 23] = 0.25f;

			if(i+x + 24 < texels.length)texels[i+x + 24] = 1.0f;

			if(i+x + 25 < texels.length)texels[i+x + 25] = 0.25f;

			if(i+x + 26 < texels.length)texels[i+x + 26] = 0.5f;

			if(i+x + 27 < texels.length)texels[i+x + 27] = 0.25f;

			if(i+x + 28 < texels.length)texels[i+x + 28] = 0.0f;

			if(i+x + 29 < texels.length)texels[i+x + 29] = 0.25f;

			if(i+x + 30 < texels.length)texels[i+x + 30] = 0.5f;

			if(i+x + 31 < texels.length)texels[i+x + 31] = 0.25f;

			if(i+x + 32 < texels.length)texels[i+x + 32] = 1.0f;

			if(i+x + 33 < texels.length)texels[i+x + 33] = 0.25f;

			if(i+x + 34 < texels.length)texels[i+x + 34] = 0.5f;

			if(i+x + 35 < texels.length)texels[i+x + 35] = 0.25f;

			if(i+x + 36 < texels.length)texels[i+x + 36] = 0.0f;

			if(i+x + 37 < texels.length)texels[i+x + 37] = 0.25f;

			if(i+x + 38 < texels.length)texels[i+x + 38] = 1.0f;

			if(i+x + 39 < texels.length)texels[i+x + 39] = 0.25f;

			// Third run, v=0.5.
			if(i+x + 40 < texels.length)texels[i+x + 40] = 0.0f;

			if(i+x + 41 < texels.length)texels[i+x + 41] = 0.5f;

			if(i+x + 42 < texels.length)texels[i+x + 42] = 0.5f;

			if(i+x + 43 < texels.length)texels[i+x + 43] = 0.5f;

			if(i+x + 44 < texels.length)texels[i+x + 44] = 1.0f;

			if(i+x + 45 < texels.length)texels[i+x + 45] = 0.5f;

			if(i+x + 46 < texels.length)texels[i+x + 46] = 0.5f;

			if(i+x + 47 < texels.length)texels[i+x + 47] = 0.5f;

			if(i+x + 48 < texels.length)texels[i+x + 48] = 0.0f;

			if(i+x + 49 < texels.length)texels[i+x + 49] = 0.5f;

			if(i+x + 50 < texels.length)texels[i+x + 50] = 0.5f;

			if(i+x + 51 < texels.length)texels[i+x + 51] = 0.5f;

			if(i+x + 52 < texels.length)texels[i+x + 52] = 1.0f;

			if(i+x + 53 < texels.length)texels[i+x + 53] = 0.5f;

			if(i+x + 54 < texels.length)texels[i+x + 54] = 0.5f;

			if(i+x + 55 < texels.length)texels[i+x + 55] = 0.5f;

			if(i+x + 56 < texels.length)texels[i+x + 56] = 0.0f;

			if(i+x + 57 < texels.length)texels[i+x + 57] = 0.5f;

			if(i+x + 58 < texels.length)texels[i+x + 58] = 1.0f;

			if(i+x + 59 < texels.length)texels[i+x + 59] = 0.5f;

			// Fourth run, v=0.75.
			if(i+x + 60 < texels.length)texels[i+x + 60] = 0.0f;

			if(i+x + 61 < texels.length)texels[i+x + 61] = 0.75f;

			if(i+x + 62 < texels.length)texels[i+x + 62] = 0.5f;

			if(i+x + 63 < texels.length)texels[i+x + 63] = 0.75f;

			if(i+x + 64 < texels.length)texels[i+x + 64] = 1.0f;

			if(i+x + 65 < texels.length)texels[i+x + 65] = 0.75f;

			if(i+x + 66 < texels.length)texels[i+x + 66] = 0.5f;

			if(i+x + 67 < texels.length)texels[i+x + 67] = 0.75f;

			if(i+x + 68 < texels.length)texels[i+x + 68] = 0.0f;

			if(i+x + 69 < texels.length)texels[i+x + 69] = 0.75f;

			if(i+x + 70 < texels.length)texels[i+x + 70] = 0.5f;

			if(i+x + 71 < texels.length)texels[i+x + 71] = 0.75f;

			if(i+x + 72 < texels.length)texels[i+x + 72] = 1.0f;

			if(i+x + 73 < texels.length)texels[i+x + 73] = 0.75f;

			if(i+x + 74 < texels.length)texels[i+x + 74] = 0.5f;

			if(i+x + 75 < texels.length)texels[i+x + 75] = 0.75f;

			if(i+x + 76 < texels.length)texels[i+x + 76] = 0.0f;

			if(i+x + 77 < texels.length)texels[i+x + 77] = 0.75f;

			if(i+x + 78 < texels.length)texels[i+x + 78] = 1.0f;

			if(i+x + 79 < texels.length)texels[i+x + 79] = 0.75f;

			// Fifth run, v=1.
			if(i+x + 80 < texels.length)texels[i+x + 80] = 0.0f;

			if(i+x + 81 < texels.length)texels[i+x + 81] = 1.0f;

			if(i+x + 82 < texels.length)texels[i+x + 82] = 0.5f;

			if(i+x + 83 < texels.length)texels[i+x + 83] = 1.0f;

			if(i+x + 84 < texels.length)texels[i+x + 84] = 1.0f;

			if(i+x + 85 < texels.length)texels[i+x + 85] = 1.0f;

			if(i+x + 86 < texels.length)texels[i+x + 86] = 0.5f;

			if(i+x + 87 < texels.length)texels[i+x + 87] = 1.0f;

			if(i+x + 88 < texels.length)texels[i+x + 88] = 0.0f;

			if(i+x + 89 < texels.length)texels[i+x + 89] = 1.0f;

			if(i+x + 90 < texels.length)texels[i+x + 90] = 0.5f;

			if(i+x + 91 < texels.length)texels[i+x + 91] = 1.0f;

			if(i+x + 92 < texels.length)texels[i+x + 92] = 1.0f;

			if(i+x + 93 < texels.length)texels[i+x + 93] = 1.0f;

			if(i+x + 94 < texels.length)texels[i+x + 94] = 0.5f;

			if(i+x + 95 < texels.length)texels[i+x + 95] = 1.0f;

			if(i+x + 96 < texels.length)texels[i+x + 96] = 0.0f;

			if(i+x + 97 < texels.length)texels[i+x + 97] = 1.0f;

			if(i+x + 98 < texels.length)texels[i+x + 98] = 1.0f;

			if(i+x + 99 < texels.length)texels[i+x + 99] = 1.0f;

			// v falls again: 0.75 here, then 0.5 and 0.25 in the last two runs.
			if(i+x + 100 < texels.length)texels[i+x + 100] = 0.0f;

			if(i+x + 101 < texels.length)texels[i+x + 101] = 0.75f;

			if(i+x + 102 < texels.length)texels[i+x + 102] = 0.5f;

			if(i+x + 103 < texels.length)texels[i+x + 103] = 0.75f;

			if(i+x + 104 < texels.length)texels[i+x + 104] = 1.0f;

			if(i+x + 105 < texels.length)texels[i+x + 105] = 0.75f;

			if(i+x + 106 < texels.length)texels[i+x + 106] = 0.5f;

			if(i+x + 107 < texels.length)texels[i+x + 107] = 0.75f;

			if(i+x + 108 < texels.length)texels[i+x + 108] = 0.0f;

			if(i+x + 109 < texels.length)texels[i+x + 109] = 0.75f;

			if(i+x + 110 < texels.length)texels[i+x + 110] = 0.5f;

			if(i+x + 111 < texels.length)texels[i+x + 111] = 0.75f;

			if(i+x + 112 < texels.length)texels[i+x + 112] = 1.0f;

			if(i+x + 113 < texels.length)texels[i+x + 113] = 0.75f;

			if(i+x + 114 < texels.length)texels[i+x + 114] = 0.5f;

			if(i+x + 115 < texels.length)texels[i+x + 115] = 0.75f;

			if(i+x + 116 < texels.length)texels[i+x + 116] = 0.0f;

			if(i+x + 117 < texels.length)texels[i+x + 117] = 0.75f;

			if(i+x + 118 < texels.length)texels[i+x + 118] = 1.0f;

			if(i+x + 119 < texels.length)texels[i+x + 119] = 0.75f;

			if(i+x + 120 < texels.length)texels[i+x + 120] = 0.0f;

			if(i+x + 121 < texels.length)texels[i+x + 121] = 0.5f;

			if(i+x + 122 < texels.length)texels[i+x + 122] = 0.5f;

			if(i+x + 123 < texels.length)texels[i+x + 123] = 0.5f;

			if(i+x + 124 < texels.length)texels[i+x + 124] = 1.0f;

			if(i+x + 125 < texels.length)texels[i+x + 125] = 0.5f;

			if(i+x + 126 < texels.length)texels[i+x + 126] = 0.5f;

			if(i+x + 127 < texels.length)texels[i+x + 127] = 0.5f;

			if(i+x + 128 < texels.length)texels[i+x + 128] = 0.0f;

			if(i+x + 129 < texels.length)texels[i+x + 129] = 0.5f;

			if(i+x + 130 < texels.length)texels[i+x + 130] = 0.5f;

			if(i+x + 131 < texels.length)texels[i+x + 131] = 0.5f;

			if(i+x + 132 < texels.length)texels[i+x + 132] = 1.0f;

			if(i+x + 133 < texels.length)texels[i+x + 133] = 0.5f;

			if(i+x + 134 < texels.length)texels[i+x + 134] = 0.5f;

			if(i+x + 135 < texels.length)texels[i+x + 135] = 0.5f;

			if(i+x + 136 < texels.length)texels[i+x + 136] = 0.0f;

			if(i+x + 137 < texels.length)texels[i+x + 137] = 0.5f;

			if(i+x + 138 < texels.length)texels[i+x + 138] = 1.0f;

			if(i+x + 139 < texels.length)texels[i+x + 139] = 0.5f;

			if(i+x + 140 < texels.length)texels[i+x + 140] = 0.0f;

			if(i+x + 141 < texels.length)texels[i+x + 141] = 0.25f;

			if(i+x + 142 < texels.length)texels[i+x + 142] = 0.5f;

			if(i+x + 143 < texels.length)texels[i+x + 143] = 0.25f;

			if(i+x + 144 < texels.length)texels[i+x + 144] = 1.0f;

			if(i+x + 145 < texels.length)texels[i+x + 145] = 0.25f;

			if(i+x + 146 < texels.length)texels[i+x + 146] = 0.5f;

			if(i+x + 147 < texels.length)texels[i+x + 147] = 0.25f;

			if(i+x + 148 < texels.length)texels[i+x + 148] = 0.0f;

			if(i+x + 149 < texels.length)texels[i+x + 149] = 0.25f;

			if(i+x + 150 < texels.length)texels[i+x + 150] = 0.5f;

			if(i+x + 151 < texels.length)texels[i+x + 151] = 0.25f;

			if(i+x + 152 < texels.length)texels[i+x + 152] = 1.0f;

			if(i+x + 153 < texels.length)texels[i+x + 153] = 0.25f;

			if(i+x + 154 < texels.length)texels[i+x + 154] = 0.5f;

			if(i+x + 155 < texels.length)texels[i+x + 155] = 0.25f;

			if(i+x + 156 < texels.length)texels[i+x + 156] = 0.0f;

			if(i+x + 157 < texels.length)texels[i+x + 157] = 0.25f;

			if(i+x + 158 < texels.length)texels[i+x + 158] = 1.0f;

			if(i+x + 159 < texels.length)texels[i+x + 159] = 0.25f;

		}
		
		// turn negative zeros into positive zeros
		for (int i = 0; i < (texels.length); i++) {
		// Each zero entry, whether signed or not, is stored again as positive 0.0f.
		if(texels[i] == -0)
			{
			texels[i] = 0;
			}
		}

		// Returns the texels field itself, which getTexels also returns until the next
		// reallocation.
		return texels;
		}

	

}
