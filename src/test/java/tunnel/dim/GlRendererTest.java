/*
 * Builds a GlRenderer the way the wallpaper service does and calls its GL callbacks directly, then
 * checks the arrays and fields that a frame leaves behind. Settings reach the renderer through
 * static fields of MyWallpaperService, which each test sets before drawing.
 */
package tunnel.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tunnel as MyWallpaperService builds it, driven through its GL callbacks on Robolectric's GLES20. */
@RunWith(RobolectricTestRunner.class)
public class GlRendererTest {

    private GlRenderer renderer;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // These are static, so they are set before the renderer is built and stay set for later
        // tests.
        MyWallpaperService.enableVisualizer = 1;
        MyWallpaperService.background = 100;
        renderer = new GlRenderer(app);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
    }

    @Test
    public void stripJoinsEachRingToTheNextWithIndicesInRange() {
        renderer.onDrawFrame(null);
        short[] indices = renderer.indices;
        // 299 × 22 = 6578 indices. Each even and odd pair joins vertex n to vertex n + 10, which
        // is one ring's vertex and the same vertex on the next ring, and no index reaches 3000.
        assertEquals(299 * 22, indices.length);
        for (int i = 0; i < indices.length; i += 2) {
            assertTrue(indices[i] >= 0 && indices[i + 1] < 3000);
            assertEquals(10, indices[i + 1] - indices[i]);
        }
        // The eight shapes are rings of 10 vertices, RGBA each.
        assertEquals(12000, renderer.colors1.length);
        // 12000 colour floats / 4 = 3000 vertices, and 9000 position floats / 3 = 3000, the same
        // bound the indices stay under.
        assertEquals(9000, renderer.positions1.length);
    }

    @Test
    public void cameraIntervalsStartAtTheirLowerBound() {
        // A fixed seed makes the 1000 draws repeatable; every value must lie in 5..10, both ends
        // included.
        Random random = new Random(3);
        for (int i = 0; i < 1000; i++) {
            int value = RandomLibrary.Intervall(random, 5, 10);
            assertTrue(value + " below 5..10", value >= 5 && value <= 10);
        }
        assertEquals(4, RandomLibrary.Intervall(random, 4, 4));
    }

    @Test
    public void aShapeBuiltAgainKeepsItsGeometry() {
        RoundShape shape = new RoundShape(120, 6, 0.5f, 2, 0.3f, 38, 1);
        shape.create(null, null, null, null, 1, 0);
        // Cloned, so the comparison still means something if getVertices returns the same array
        // that the second create rewrites.
        float[] first = shape.getVertices().clone();
        shape.create(null, null, null, null, 1, 0);
        assertTrue(Arrays.equals(first, shape.getVertices()));
    }

    private static byte[] capture(int bassLevel) {
        // The capture holds one real and imaginary byte pair per bin, at 2*bin and 2*bin+1. Bins 1
        // to 3 carry bassLevel in both bytes and bins 20 to 199 carry a fixed real 20. A level
        // above 127 would wrap negative in the byte cast, so 120 is used.
        byte[] fft = new byte[1024];
        for (int bin = 1; bin < 4; bin++) {
            fft[2 * bin] = (byte) bassLevel;
            fft[2 * bin + 1] = (byte) bassLevel;
        }
        for (int bin = 20; bin < 200; bin++) {
            fft[2 * bin] = 20;
        }
        return fft;
    }

    /** One frame of a colour mode from a fresh colour visualizer, so only the capture differs. */
    private float[] colours(int mode, byte[] fft) {
        MyWallpaperService.mcolors = mode;
        MyWallpaperService.mFFTBytes = fft;
        // A new visualizer with the same seed on every call makes two calls of one mode start from
        // the same state.
        renderer.colorVisualizer = new ColorVisualizerMorphs(new Random(7), 180, 7, 99, true);
        renderer.colorVisualizer.setStaticColor(0.2f);
        renderer.onDrawFrame(null);
        if (mode == 0) {
            return new float[] {renderer.fdens, renderer.redf};
        }
        // The clone keeps this frame's values even if the renderer writes into the same array
        // later.
        return renderer.morphedColors.clone();
    }

    @Test
    public void eachMusicColourModeFollowsTheBass() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        List<float[]> loud = new ArrayList<>();
        for (int mode = 0; mode <= 14; mode++) {
            float[] quiet = colours(mode, capture(0));
            float[] bass = colours(mode, capture(120));
            // Quiet and bass frames must differ, and each bass frame must differ from every
            // earlier mode above 0. Mode 0 returns fdens and redf instead of colours, so it is not
            // kept for that comparison.
            assertFalse("mode " + mode, Arrays.equals(quiet, bass));
            for (float[] other : loud) {
                assertFalse("mode " + mode + " repeats another", Arrays.equals(other, bass));
            }
            if (mode > 0) {
                loud.add(bass);
            }
        }

        // Before the first capture the colours keep their levels.
        float[] before = colours(5, null);
        assertNotEquals(0f, before[3], 0f);
    }
}
