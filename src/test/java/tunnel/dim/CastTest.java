/*
 * Robolectric tests of the cast screen. Each test builds a launcher with a fake second display and
 * fake radio streams, then selects the second media route to get the CastRemoteDisplayActivity
 * intent the launcher starts. It then builds that screen and checks the presentation service, the
 * stored preferences, the radio state and the teardown. tearDown stops the cast service, so no
 * service is left running for the next test.
 */
package tunnel.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v7.media.MediaRouter;
import android.view.Display;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The cast screen, opened from MainActivity by choosing the second display's route. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    private Context app;
    private SharedPreferences prefs;
    private Display castDisplay;
    private ActivityController<MainActivity> launcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same preference file the settings screen and SettingsHandlerMT use, so values
        // written here reach the app.
        prefs = app.getSharedPreferences(SettingsHandlerMT.PREFERENCES, 0);
        // The display is added before the launcher is built, so its route exists when a test
        // selects route 1.
        castDisplay = TestHost.addCastDisplay(app);
        RadioTest.registerStreams();
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        CastRemoteDisplayLocalService.stopService();
    }

    /** Chooses the cast route as the cast button does, and returns the screen MainActivity opens. */
    private ActivityController<CastRemoteDisplayActivity> chooseRoute() {
        MediaRouter router = MediaRouter.getInstance(app);
        // Index 0 is the default route, and index 1 is the cast display's route.
        router.selectRoute(router.getRoutes().get(1));
        Intent opened = shadowOf(launcher.get()).getNextStartedActivity();
        // The launcher is paused and stopped, as it would be when the new screen covers it.
        launcher.pause().stop();
        return Robolectric.buildActivity(CastRemoteDisplayActivity.class, opened).setup();
    }

    /** The cast screen with the radio on: its player thread plays the channel. */
    private ActivityController<CastRemoteDisplayActivity> chooseRouteWithRadioPlaying() throws Exception {
        prefs.edit().putBoolean("radioOn", true).commit();
        MainActivity.pressedPauseOnPaid = false;
        ActivityController<CastRemoteDisplayActivity> screen = chooseRoute();
        // Blocks until the radio's player thread reports STARTED, so the test begins with a
        // playing radio.
        RadioTest.awaitState(MusicHandlerRadio.STARTED);
        return screen;
    }

    @Test
    public void castScreenStartsThePresentationWhichDrawsTheStoredTunnel() throws Exception {
        // With the permission granted, the screen skips its permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        prefs.edit().putString("background", "4").commit();
        CastRemoteDisplayActivity screen = chooseRoute().get();

        assertNotNull(screen.getSupportActionBar());
        screen.findViewById(R.id.button4).performClick();
        assertEquals(LiveWallpaperSettings.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        assertTrue(CastRemoteDisplayLocalService.getInstance() instanceof PresentationService);
        // The presentation's GL view must sit on the cast display, not on the phone's.
        assertEquals(castDisplay.getDisplayId(), FirstScreenPresentation.glSurfaceView.getDisplay().getDisplayId());
        assertTrue(FirstScreenPresentation.currentTVisual.inited);
        assertEquals(4, SettingsHandlerMT.background);

        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        // A fake 1280 by 720 surface lets the GL thread start drawing. awaitFrames waits for three
        // frames before the tunnel's texture choice is read.
        FirstScreenPresentation.glSurfaceView.surfaceCreated(holder);
        FirstScreenPresentation.glSurfaceView.surfaceChanged(holder, 0, 1280, 720);
        GLActivityTest.awaitFrames(3);
        assertEquals(20, FirstScreenPresentation.currentTVisual.morphingTunnel.chooserTexture1);
    }

    @Test
    public void refusalOnTheCastScreenIsStoredWhereTheLauncherReadsIt() {
        CastRemoteDisplayActivity screen = chooseRoute().get();
        // Without the permission, the screen asks for RECORD_AUDIO as it opens, and the test
        // answers with a denial.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(200, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});

        // The default of true makes this pass only if the refusal was actually written.
        assertFalse(prefs.getBoolean("PREFERENCE_ALLOW", true));
        // The screen still opens, and the presentation's settings keep the music refused.
        assertNotNull(screen.findViewById(R.id.button4));
        assertTrue(CastRemoteDisplayLocalService.getInstance() instanceof PresentationService);
        assertFalse(SettingsHandlerMT.musicAllowed);
    }

    @Test
    public void theScreenClosesWhileItsPermissionQuestionIsStillOpen() {
        ActivityController<CastRemoteDisplayActivity> screen = chooseRoute();
        // Destroying the screen while the request is unanswered must not throw.
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void sessionErrorToastsResetsTheRouteAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MediaRouter router = MediaRouter.getInstance(app);
        MediaRouter.RouteInfo route = router.getRoutes().get(1);
        router.selectRoute(route);
        Intent opened = shadowOf(launcher.get()).getNextStartedActivity();
        launcher.pause().stop();
        // With the cast display gone, the session cannot start and reports an error.
        ShadowDisplayManager.removeDisplay(castDisplay.getDisplayId());

        CastRemoteDisplayActivity screen = Robolectric.buildActivity(CastRemoteDisplayActivity.class, opened).setup().get();
        // Runs the posted error callback, which shows the toast, resets the route and finishes the
        // screen.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("init error"));
        assertEquals(router.getDefaultRoute(), router.getSelectedRoute());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backAndADroppedRouteEachPauseTheRadioStopTheServiceAndClose() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<CastRemoteDisplayActivity> first = chooseRouteWithRadioPlaying();
        CastRemoteDisplayActivity screen = first.get();
        screen.onBackPressed();
        assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
        assertFalse(MainActivity.musicHandlerRadio.mediaPlayer.isPlaying());
        // getInstance returning null shows that the service was stopped.
        assertEquals(null, CastRemoteDisplayLocalService.getInstance());
        assertTrue(screen.isFinishing());
        // Cleans up the first screen and brings the launcher back so it can start a second one.
        // The route is reset to the default so that selecting route 1 again counts as a change.
        first.pause().stop().destroy();
        launcher.restart().resume();
        MediaRouter router = MediaRouter.getInstance(app);
        router.selectRoute(router.getDefaultRoute());

        screen = chooseRouteWithRadioPlaying().get();
        // Dropping the route must have the same effect as pressing back.
        router.selectRoute(router.getDefaultRoute());
        assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
        assertEquals(null, CastRemoteDisplayLocalService.getInstance());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsChangesReachTheRadio() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chooseRouteWithRadioPlaying();

        prefs.edit().putString("channel", "5").commit();
        ShadowLooper.idleMainLooper();
        // The preference listener turns channel 5 into its stream link on the main looper.
        assertEquals(RadioTest.CHANNEL_5, SettingsHandlerMT.radioLink);
        RadioTest.awaitState(MusicHandlerRadio.STARTED);
        // The player thread switches source in the background, so this polls for up to 500 × 10 ms
        // = 5 s until the data source is channel 5's.
        for (int i = 0; i < 500 && !shadowOf(MainActivity.musicHandlerRadio.mediaPlayer).getDataSource().toString()
                .equals(org.robolectric.shadows.util.DataSource.toDataSource(RadioTest.CHANNEL_5).toString()); i++) {
            Thread.sleep(10);
        }
        // Waits for the restarted stream to reach STARTED again.
        RadioTest.awaitState(MusicHandlerRadio.STARTED);

        // Turning the radio off through the preferences must pause it.
        prefs.edit().putBoolean("radioOn", false).commit();
        ShadowLooper.idleMainLooper();
        assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
        assertFalse(MainActivity.musicHandlerRadio.mediaPlayer.isPlaying());
    }
}
