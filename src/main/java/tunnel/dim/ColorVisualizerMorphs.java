/*
 * Reduces each FFT capture to four smoothed band levels, builds three colour-wheel colours from
 * them, and paints ring colours into an RGBA array the caller supplies. Each frame calls
 * renderBaseMidTreble, then calculateBassMidTrebleColors, then one mode, in that order.
 * transcendent, hypno and infraColors read the cached bassColor, midColor and trebleColor;
 * shiningEctoplasma and mentalColors read frame, which only calculateBassMidTrebleColors advances.
 * Modes take the band levels as arguments instead of reading the fields. Every write goes through
 * put, which caps each channel at 1 and skips vertices beyond the array.
 */
package tunnel.dim;

import java.util.Random;

/**
 * Turns an FFT capture into four band levels, deepBass, lightBass, mid and lightTreble (each 0 to
 * 1), and paints the tunnel's vertex colours from them in several modes. A mode writes rows rings
 * of columns vertices, RGBA, into the array it is given.
 */
public class ColorVisualizerMorphs {

	float deepBass;
	float lightBass;
	float mid;
	float lightTreble;

	/** Degrees the hue swings with a full band. */
	private final float hueRange;
	/** Frames a band needs to fall back from full to silent. */
	private final int decay;
	/** Mean band magnitude that counts as a full level. */
	private final float fullLevel;
	/** Levels rise at once and fall over decay frames; without it they follow the capture. */
	private final boolean smooth;
	/**
	 * A random start on the colour wheel, fixed for the life of the object.
	 */
	private final float baseHue;
	/**
	 * Defaults to 0, so a silent band stays black until setStaticColor is called.
	 */
	private float staticColor;
	/**
	 * Counts calls to calculateBassMidTrebleColors; it drives the hue drift and the time-based
	 * pulses.
	 */
	private int frame;

	private final float[] bassColor = new float[3];
	private final float[] midColor = new float[3];
	private final float[] trebleColor = new float[3];

	public ColorVisualizerMorphs(Random rand, int hueRange, int decay, int fullLevel, boolean smooth) {
		this.hueRange = hueRange;
		// Clamped to 1 so the per-frame fall of 1 / decay never divides by zero.
		this.decay = Math.max(1, decay);
		this.fullLevel = fullLevel;
		this.smooth = smooth;
		baseHue = rand.nextFloat() * 360f;
	}

	/**
	 * The brightness a colour keeps when its band is silent.
	 */
	public void setStaticColor(float staticColor) {
		this.staticColor = staticColor;
	}

	/**
	 * Bytes come in pairs, real part then imaginary part, as the Visualizer delivers them; pair 0
	 * (the DC term) is skipped. Without a capture the levels stay as they are.
	 */
	public void renderBaseMidTreble(FFTData data) {
		if (data == null || data.bytes == null) {
			return;
		}
		int bins = data.bytes.length / 2;
		// Band edges scale with the capture size, and each edge is forced at least one bin past
		// the one before. A capture of 1024 bytes has 512 bins, so the bands are 1 to 4, 4 to 16,
		// 16 to 128 and 128 to 512. A capture of 128 bytes has 64 bins, and the bands become 1 to
		// 2, 2 to 3, 3 to 16 and 16 to 64.
		int b1 = Math.max(2, bins / 128);
		int b2 = Math.max(b1 + 1, bins / 32);
		int b3 = Math.max(b2 + 1, bins / 4);
		deepBass = follow(deepBass, band(data.bytes, 1, b1));
		lightBass = follow(lightBass, band(data.bytes, b1, b2));
		mid = follow(mid, band(data.bytes, b2, b3));
		lightTreble = follow(lightTreble, band(data.bytes, b3, Math.max(b3 + 1, bins)));
	}

	private float band(byte[] bytes, int from, int to) {
		float sum = 0;
		int count = 0;
		// The second bound stops at the end of the array, so a band that reaches past the capture
		// averages only the bins present.
		for (int k = from; k < to && 2 * k + 1 < bytes.length; k++) {
			float re = bytes[2 * k];
			float im = bytes[2 * k + 1];
			sum += (float) Math.sqrt(re * re + im * im);
			count++;
		}
		// Bytes are signed, so each part lies in -128 to 127. An empty band gives 0. Example:
		// fullLevel 50 and a mean magnitude of 25 give 0.5; a mean of 80 is capped at 1.
		return count == 0 ? 0 : Math.min(1f, sum / count / fullLevel);
	}

	private float follow(float level, float target) {
		// A rise is taken at once, and with smooth off every change is. A fall moves at most 1 /
		// decay per frame: with decay 10, a level falls from 1 to 0.3 in 7 frames unless the
		// target is higher.
		if (!smooth || target >= level) {
			return target;
		}
		return Math.max(target, level - 1f / decay);
	}

	/**
	 * One colour for the bass, one for the mids and one for the treble, a third of the colour
	 * wheel apart and turned by their bands; hueOffset turns all three. Each call is one frame
	 * further, and the wheel drifts slowly with the frames.
	 */
	public void calculateBassMidTrebleColors(int hueOffset) {
		frame++;
		// The wheel drifts half a degree per frame, one full turn every 720 frames.
		float hue = baseHue + hueOffset + frame * 0.5f;
		hsv(hue + hueRange * deepBass, 1f, lit(Math.max(deepBass, lightBass)), bassColor);
		hsv(hue + 120f + hueRange * mid * 0.5f, 0.8f, lit(mid), midColor);
		hsv(hue + 240f + hueRange * lightTreble * 0.5f, 0.6f, lit(lightTreble), trebleColor);
	}

	private float lit(float level) {
		// Maps a level from 0 to 1 onto the range staticColor to 1. Example: staticColor 0.2 and
		// level 0.5 give 0.6.
		return staticColor + (1f - staticColor) * level;
	}

	/** Red glow from the bass at the near end, the treble's blue toward the far end. */
	public void moreInfra(float deepBass, float lightBass, float mid, float lightTreble, int rows, int columns, float alpha, float[] out) {
		for (int row = 0; row < rows; row++) {
			// t runs from 0 at the first ring to (rows - 1) / rows at the last. Red shifts from
			// deepBass toward lightBass, and green and blue grow along the tunnel.
			float t = row / (float) rows;
			float r = lit(deepBass * (1f - t) + lightBass * t);
			float g = 0.4f * mid * t;
			float b = lightTreble * t;
			fillRing(out, row, columns, r, g, b, alpha);
		}
	}

	/** Waves of the bass colour melting into the mid colour, shifted along the tunnel by the bass. */
	public void transcendent(float deepBass, float lightBass, float mid, int rows, int columns, float alpha, float[] out) {
		for (int row = 0; row < rows; row++) {
			float w = 0.5f + 0.5f * (float) Math.sin(row * 0.05f + deepBass * Math.PI + lightBass);
			fillRing(out, row, columns, mix(bassColor[0], midColor[0], w), mix(bassColor[1], midColor[1], w),
					mix(bassColor[2], midColor[2], w) * lit(mid), alpha);
		}
	}

	/** Rings striped in the bass and mid colours; louder bass makes the stripes wider. */
	public void hypno(float deepBass, float lightBass, float mid, int rows, int columns, float alpha, float[] out) {
		// Rings per stripe: silent bands give 2, and deepBass 0.5 with lightBass 0.5 give 2 + 5 +
		// 2 = 9.
		int stripe = 2 + (int) (deepBass * 10) + (int) (lightBass * 4);
		for (int row = 0; row < rows; row++) {
			float[] c = ((row / stripe) % 2 == 0) ? bassColor : midColor;
			float k = lit(mid);
			fillRing(out, row, columns, c[0] * k, c[1] * k, c[2] * k, alpha);
		}
	}

	/** Around each ring the bass colour turns into the treble colour, brighter with the bass. */
	public void infraColors(float deepBass, float lightBass, float mid, float lightTreble, int rows, int columns, float alpha, float[] out) {
		float k = lit(Math.max(deepBass, mid));
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				// w runs from 0 toward 1 around the ring. The last column is nearly the treble
				// colour, and it meets the bass colour of column 0 at the seam.
				float w = column / (float) columns;
				put(out, row * columns + column, mix(bassColor[0], trebleColor[0], w) * k,
						mix(bassColor[1], trebleColor[1], w) * k + 0.2f * lightBass,
						mix(bassColor[2], trebleColor[2], w) * k + 0.2f * lightTreble, alpha);
			}
		}
	}

	/** A green glow that pulses with the bass, lit in places by the mids and treble. */
	public void shiningEctoplasma(float deepBass, float lightBass, float mid, float lightTreble, int rows, int columns, float alpha, float[] out) {
		for (int row = 0; row < rows; row++) {
			// pulse advances by 0.1 rad per frame, so the glow travels along the rings even when
			// the bands hold still.
			float pulse = 0.5f + 0.5f * (float) Math.sin(row * 0.2f + frame * 0.1f);
			fillRing(out, row, columns, lightTreble * pulse, lit(deepBass) * (0.6f + 0.4f * pulse),
					0.5f * (mid + lightBass) * (1f - pulse), alpha);
		}
	}

	/** Sand and gold bands whose light follows the bass and whose hue follows the mids. */
	public void underThePyramids(float deepBass, float lightBass, float mid, float lightTreble, int rows, int columns, float alpha, float[] out) {
		float[] c = new float[3];
		for (int row = 0; row < rows; row++) {
			// Rings alternate in groups of 12. Odd groups dim to 0.6 unless the treble is up.
			float band = ((row / 12) % 2 == 0) ? 1f : 0.6f + 0.4f * lightTreble;
			hsv(30f + 30f * mid + 10f * lightBass, 0.8f, lit(deepBass) * band, c);
			fillRing(out, row, columns, c[0], c[1], c[2], alpha);
		}
	}

	/**
	 * The colour wheel laid along the tunnel in stripes (rings per turn), turning once every
	 * huePeriod frames and breathing every lightPeriod frames; the bass turns the wheel further
	 * and lights it. Without fullWheel each stripe covers a quarter of the wheel.
	 */
	public void mentalColors(float deepBass, float lightBass, float mid, float lightTreble, int rows, int columns, int stripes, float alpha,
			float[] out, int huePeriod, int lightPeriod, boolean fullWheel) {
		// huePeriod, lightPeriod and stripes must be positive, because the integer remainders
		// throw on 0. Example: huePeriod 200 at frame 250 gives turn = 360 * 50 / 200 = 90
		// degrees.
		float turn = 360f * (frame % huePeriod) / huePeriod;
		// breath swings between 0.5 and 1, scaling the lit value.
		float breath = 0.75f + 0.25f * (float) Math.sin(2 * Math.PI * (frame % lightPeriod) / lightPeriod);
		float span = fullWheel ? 360f : 90f;
		float value = lit(0.5f * deepBass + 0.3f * mid + 0.2f * lightTreble) * breath;
		float[] c = new float[3];
		for (int row = 0; row < rows; row++) {
			// Example: with stripes 4 and a quarter wheel, ring 6 sits 90 * (6 % 4) / 4 = 45
			// degrees past turn.
			float hue = turn + span * (row % stripes) / stripes + hueRange * deepBass + 30f * lightBass;
			hsv(hue, 1f, value, c);
			fillRing(out, row, columns, c[0], c[1], c[2], alpha);
		}
	}

	private static float mix(float a, float b, float w) {
		return a * (1f - w) + b * w;
	}

	private static void fillRing(float[] out, int row, int columns, float r, float g, float b, float alpha) {
		for (int column = 0; column < columns; column++) {
			put(out, row * columns + column, r, g, b, alpha);
		}
	}

	private static void put(float[] out, int vertex, float r, float g, float b, float alpha) {
		int i = vertex * 4;
		// A vertex past the end of the array is skipped, not reported, so rows * columns may
		// exceed what out holds.
		if (i + 3 >= out.length) {
			return;
		}
		out[i] = Math.min(1f, r);
		out[i + 1] = Math.min(1f, g);
		out[i + 2] = Math.min(1f, b);
		out[i + 3] = alpha;
	}

	private static void hsv(float hue, float saturation, float value, float[] rgb) {
		// Wraps any hue, negative ones too, into 0 to 360 before splitting it into six 60-degree
		// sectors. Example: -30 becomes 330, which is sector 5.
		float h = ((hue % 360f) + 360f) % 360f / 60f;
		int sector = (int) h;
		float f = h - sector;
		float p = value * (1f - saturation);
		float q = value * (1f - saturation * f);
		float t = value * (1f - saturation * (1f - f));
		// Example: hue 90, saturation 1 and value v give h = 1.5, sector 1 and f = 0.5, so rgb =
		// (0.5v, v, 0). The default branch covers sector 5.
		switch (sector) {
			case 0: rgb[0] = value; rgb[1] = t; rgb[2] = p; break;
			case 1: rgb[0] = q; rgb[1] = value; rgb[2] = p; break;
			case 2: rgb[0] = p; rgb[1] = value; rgb[2] = t; break;
			case 3: rgb[0] = p; rgb[1] = q; rgb[2] = value; break;
			case 4: rgb[0] = t; rgb[1] = p; rgb[2] = value; break;
			default: rgb[0] = value; rgb[1] = p; rgb[2] = q; break;
		}
	}
}
