/*
 * Drives GLActivity the way a user reaches it: MainActivity is started, its Visualizer button is
 * clicked, and the screen is built from the intent that click started. The tests then check the
 * stored background on the GL thread, the touch overlay's timeout, the gyroscope listener across
 * pause and resume, release of the old audio capture, and pausing the song on a ringing call. Much
 * of the checked state sits in static fields of GLActivity and SettingsHandlerMT, so assertions
 * read those fields after launch.
 */
package tunnel.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** The visualizer, started after MainActivity's visualizer button with the permission granted. */
@RunWith(RobolectricTestRunner.class)
public class GLActivityTest {

    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted before any launch so that the Visualizer click starts GLActivity
        // at once and launch has an intent to build from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        prefs = app.getSharedPreferences(SettingsHandlerMT.PREFERENCES, 0);
    }

    private ActivityController<GLActivity> launch() {
        // setup() takes MainActivity through create, start and resume, so its buttons exist before
        // one is clicked by its text.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.click(launcher, "Visualizer");
        // getNextStartedActivity removes the intent from the shadow's queue, and GLActivity is
        // built with that exact intent. The controller is returned so that tests can pause, resume
        // or destroy the screen.
        return Robolectric.buildActivity(GLActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    private GLActivity startFromLauncher() {
        return launch().get();
    }

    /**
     * Polls TestHost's swap counter every 10 ms, at most 1000 times (about ten seconds), until
     * `more` frames past the count at entry have been swapped, then asserts it. With start 5 and
     * more 3 it returns once the count reaches 8. Fields read afterwards then come from frames
     * drawn after the call.
     */
    static void awaitFrames(int more) throws Exception {
        int start = TestHost.framesSwapped();
        for (int i = 0; i < 1000 && TestHost.framesSwapped() < start + more; i++) {
            Thread.sleep(10);
        }
        assertTrue(TestHost.framesSwapped() >= start + more);
    }

    @Test
    public void tunnelDrawsWithTheStoredBackgroundAndFollowsAChange() throws Exception {
        // commit writes synchronously, so the value is stored before the activity reads it during
        // launch.
        prefs.edit().putString("background", "3").commit();
        GLActivity activity = startFromLauncher();
        // currentTVisual is a static field filled during launch; the cast assumes it holds a
        // MorphingTunnelVisualizer.
        MorphingTunnel tunnel = ((MorphingTunnelVisualizer) GLActivity.currentTVisual).morphingTunnel;
        assertTrue(GLActivity.currentTVisual.inited);

        // Robolectric creates no real surface, so the GL view is given a fake holder and a 480 by
        // 800 size by hand before frames are awaited.
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        activity.glSurfaceView.surfaceCreated(holder);
        activity.glSurfaceView.surfaceChanged(holder, 0, 480, 800);
        awaitFrames(3);
        // Background 3 pins texture 13 on both units.
        assertEquals(13, tunnel.chooserTexture1);
        assertEquals(13, tunnel.chooserTexture2);

        prefs.edit().putString("background", "16").commit();
        // Idling the main looper delivers the preference change to its listener; the next line
        // checks that by the static background now being 16.
        ShadowLooper.idleMainLooper();
        assertEquals(16, SettingsHandlerMT.background);
        // Three more frames let the GL thread draw with the new background before its texture
        // choice is read.
        awaitFrames(3);
        assertEquals(0, tunnel.chooserTexture1);
        activity.finish();
    }

    @Test
    public void touchShowsTheOverlayForFiveSecondsAndItsButtonOpensTheSettings() {
        GLActivity activity = startFromLauncher();
        View settings = MainActivityTest.withText(activity.getWindow().getDecorView(), "Settings");
        assertFalse(settings.isShown());

        long now = SystemClock.uptimeMillis();
        activity.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(settings.isShown());
        // 4900 ms keeps the overlay shown and a further 200 ms (5100 in all) hides it, so the
        // five-second timeout is bracketed from both sides.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertTrue(settings.isShown());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(settings.isShown());

        // performClick runs the click listener whether or not the view is shown, so the hidden
        // button still opens the settings screen.
        settings.performClick();
        assertEquals(LiveWallpaperSettings.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gyroscopeSettingDecidesTheSensorListenerOnResume() {
        // The gyroscope feature and sensor must exist before launch, because the listener is
        // registered while launch resumes the activity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        ActivityController<GLActivity> visualizer = launch();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        visualizer.pause();
        // The preference is switched off while paused, so the following resume is the one that
        // reads it.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        prefs.edit().putBoolean("gyroscope", false).commit();
        visualizer.resume();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    private MediaPlayer playingSong() throws Exception {
        MediaPlayer player = GLActivity.mPlayer;
        // The song is registered as 600000 ms long with no preparation delay, so prepare completes
        // at once and start leaves GLActivity's static player playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///song.mp3"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        player.setDataSource("file:///song.mp3");
        player.prepare();
        player.start();
        return player;
    }

    @Test
    public void aNewVisualizerScreenReleasesTheCaptureOfTheOldOne() {
        startFromLauncher();
        Visualizer old = GLActivity.mVisualizer;
        startFromLauncher();
        // A released Visualizer throws IllegalStateException from getEnabled, so the throw shows
        // that the second launch released the first capture.
        assertThrows(IllegalStateException.class, old::getEnabled);
        assertTrue(GLActivity.mVisualizer.getEnabled());
    }

    @Test
    public void ringingCallPausesTheSongAndIdleResumesIt() throws Exception {
        ActivityController<GLActivity> visualizer = launch();
        MediaPlayer player = playingSong();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // The shadow TelephonyManager hands each call state straight to the registered listeners,
        // so the effect shows on the next line.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.isPlaying());

        // A song the user had paused stays paused after the call.
        player.pause();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(player.isPlaying());

        // Once the screen is gone, calls no longer reach it.
        visualizer.pause().stop().destroy();
        player.start();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(player.isPlaying());
    }
}
