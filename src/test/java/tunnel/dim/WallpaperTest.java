/*
 * Runs MyWallpaperService's engine through the calls the wallpaper host makes. The GL thread is
 * measured by counting buffer swaps on the no-op EGL across real sleeps, so the frame thresholds
 * are loose. Settings are written with commit(), and the assertions right after each write show
 * that the service and renderers have already taken the change. tearDown destroys whatever engine
 * is left in the field, so tests that destroy it themselves set the field to null first.
 */
package tunnel.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.media.audiofx.Visualizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** The live wallpaper as the picker runs it: engine, surface, visibility, its GL thread. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private SharedPreferences prefs;
    private MyWallpaperService service;
    private MyWallpaperService.MyEngine engine;

    @Before
    public void setUp() {
        // Mode 0 is MODE_PRIVATE; this is the file the service follows.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(MyWallpaperService.PREFERENCES, 0);
    }

    @After
    public void tearDown() {
        if (engine != null) {
            engine.onDestroy();
        }
    }

    /**
     * Each call builds a new service. The two-engine test therefore reuses the service field to
     * create its second engine.
     */
    private void showEngine() {
        service = Robolectric.buildService(MyWallpaperService.class).create().get();
        engine = (MyWallpaperService.MyEngine) service.onCreateEngine();
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 1080, 1920);
        engine.onVisibilityChanged(true);
    }

    /**
     * Counts swaps as a difference, because the counter keeps growing across the whole run.
     */
    private int framesIn(long millis) throws Exception {
        int start = TestHost.framesSwapped();
        Thread.sleep(millis);
        return TestHost.framesSwapped() - start;
    }

    @Test
    public void engineRendersAtTheSpeedsPauseStopsWhileHiddenAndEndsItsThread() throws Exception {
        // Written before the engine starts, so the first frames already use speed 0.
        prefs.edit().putString("speed", "0").commit();
        showEngine();
        // Speed 0 gives a 2000 ms pause between frames.
        assertEquals(2000, GLThread.sleepTime);
        GLActivityTest.awaitFrames(1);
        // Speed 0 pauses two seconds between frames.
        assertTrue(framesIn(1000) <= 1);

        // The assertion right after this line shows the change reaches GLThread during the commit,
        // with no looper idle.
        prefs.edit().putString("speed", "8").commit();
        assertEquals(0, GLThread.sleepTime);
        // 2100 ms outlasts a pause of up to 2000 ms begun under speed 0, so the count below sees
        // only the new speed.
        Thread.sleep(2100);
        assertTrue(framesIn(500) >= 5);
        // Frames have advanced the renderer's position away from 0.
        assertTrue(engine.renderer.zplace != 0);

        engine.onVisibilityChanged(false);
        // Lets a frame already in progress finish before the 300 ms that must show no swaps.
        Thread.sleep(200);
        assertEquals(0, framesIn(300));
        engine.onVisibilityChanged(true);
        GLActivityTest.awaitFrames(1);

        // The thread is kept before onDestroy. Checking isAlive right after shows onDestroy
        // returns only once the thread has ended.
        GLThread thread = engine.glThread;
        engine.onDestroy();
        // Nulled so that tearDown does not destroy the engine a second time.
        engine = null;
        assertFalse(thread.isAlive());
    }

    @Test
    public void myMixChangeRestartsTheTextureSequence() throws Exception {
        showEngine();
        GlRenderer renderer = engine.renderer;
        // Preset to values the reset must change, so the assertions below prove the reset
        // happened.
        renderer.video = false;
        renderer.videoCounter = 12;

        // One commit writes all three keys, and the engine takes them together.
        prefs.edit().putBoolean("myMix", true).putBoolean("repeat", true).putString("t1", "7").commit();
        assertTrue(MyWallpaperService.myMix);
        assertEquals(7, MyWallpaperService.t1);
        assertTrue(renderer.video);
        assertEquals(0, renderer.videoCounter);
        // With the counter back at 0, video() gives the t1 value of 7.
        assertEquals(7, renderer.video());
    }

    @Test
    public void aSecondEngineTakesTheCaptureAndEachFollowsChangesOnItsOwnRenderer() {
        showEngine();
        MyWallpaperService.MyEngine first = engine;
        // The first engine's capture is kept to check it after the second engine is created.
        Visualizer firstCapture = MyWallpaperService.mVisualizer;
        engine = (MyWallpaperService.MyEngine) service.onCreateEngine();
        try {
            // Android's Visualizer throws IllegalStateException once it is no longer initialized,
            // so the first capture was given up when the second engine took over.
            assertThrows(IllegalStateException.class, firstCapture::getEnabled);
            assertTrue(MyWallpaperService.mVisualizer.getEnabled());

            // Another setting changes while myMix was never stored: it stays off, as at startup.
            prefs.edit().putString("speed", "3").commit();
            assertFalse(MyWallpaperService.myMix);

            // Both renderers are preset so that the repeat change below must reset each one.
            for (MyWallpaperService.MyEngine each : new MyWallpaperService.MyEngine[] {first, engine}) {
                each.renderer.video = false;
                each.renderer.videoCounter = 12;
            }
            prefs.edit().putBoolean("repeat", true).commit();
            assertTrue(first.renderer.video);
            assertEquals(0, first.renderer.videoCounter);
            assertTrue(engine.renderer.video);
        } finally {
            // The first engine is destroyed even if an assertion fails, so its GL thread does not
            // run on into later tests. The second is left to tearDown.
            first.onDestroy();
        }
    }

    @Test
    public void destroyingTheEngineEndsItsThreadWhileNoWindowSurfaceCanBeMade() throws Exception {
        // Set before the engine starts, so the GL thread's very first window surface already
        // fails.
        TestHost.setWindowSurfacesFail(true);
        try {
            showEngine();
            // Gives the GL thread time to reach the failed surface.
            Thread.sleep(100);
            GLThread thread = engine.glThread;
            // onDestroy runs on a daemon thread joined for at most 3 s. If it hangs, the test
            // fails on isAlive instead of hanging, and the stuck thread cannot keep the JVM
            // running.
            Thread destroy = new Thread(engine::onDestroy);
            destroy.setDaemon(true);
            destroy.start();
            destroy.join(3000);
            engine = null;
            assertFalse(thread.isAlive());
        } finally {
            // The flag is static on the EGL class and would otherwise carry into later tests.
            TestHost.setWindowSurfacesFail(false);
        }
    }
}
