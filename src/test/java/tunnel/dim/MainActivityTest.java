/*
 * Builds MainActivity under Robolectric and checks where each control leads: the intents its
 * buttons, banner, menu items and view intents start, the RECORD_AUDIO answer and what it stores,
 * and the cast route chooser. withText and click are shared with the other tests, which use them
 * to find a view by its text and press it. The radio, MainActivity's flags and the
 * SettingsHandlerMT values live in static fields, so setUp resets the flags and registers the
 * radio streams before each test.
 */
package tunnel.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouter;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The stream links are registered first, so any test whose steps start the radio finds
        // them in Robolectric's media player.
        RadioTest.registerStreams();
        // Static flags outlive a test, so both are put back to false before each one.
        MainActivity.xendex = false;
        MainActivity.slideMe = false;
    }

    /**
     * Depth-first search in child order that returns the first TextView, Buttons included, whose
     * text equals the given string, or null if there is none. contentEquals compares against any
     * CharSequence, so styled text also matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent click(android.app.Activity activity, String text) {
        // If no view has the text, withText returns null and this throws NullPointerException.
        withText(activity.getWindow().getDecorView(), text).performClick();
        // The intent is removed from the shadow's queue; the result is null when the click started
        // nothing, for example when it only asked for a permission.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsSendTheirIntents() {
        // With the permission granted, Set Wallpaper and Visualizer start their screens at once
        // instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent videos = click(activity, "Videos");
        assertEquals(Intent.ACTION_VIEW, videos.getAction());
        assertEquals("https://www.youtube.com/user/ExampleUser/videos", videos.getDataString());
        assertEquals("https://plus.google.com/u/0/communities/100000000000000000000", click(activity, "Google+").getDataString());
        assertEquals("http://www.studio.example/", click(activity, "Homepage").getDataString());

        Intent share = click(activity, "Share");
        // Share and Email are sent through a chooser, so the real intent is read from its
        // EXTRA_INTENT.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=tunnel.dim", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Thank you for your continued support", ShadowToast.getTextOfLatestToast());

        Intent email = click(activity, "Email").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("contact@studio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The toast record is cleared so that the next check sees the toast shown by Rate, not the
        // one left by Share.
        ShadowToast.reset();
        assertEquals("market://details?id=tunnel.dim", click(activity, "Rate").getDataString());
        assertEquals("Thank you for your continued support", ShadowToast.getTextOfLatestToast());

        Intent chooser = click(activity, "Set Wallpaper");
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(GLActivity.class.getName(), click(activity, "Visualizer").getComponent().getClassName());
    }

    @Test
    public void bannerTapOpensThePromotedApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After setup the banner already has a drawable and pbrLoadImage is GONE.
        assertNotNull(((ImageView) activity.findViewById(R.id.banner)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.pbrLoadImage).getVisibility());
        activity.findViewById(R.id.banner).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=astral.teffexf",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largestScreenGetsItsLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.pbrLoadImage));
    }

    @Test
    public void grantStoresTheAnswerStartsTheRadioAndOpensTheWallpaperChooser() throws Exception {
        // No permission is granted here, so the click asks for RECORD_AUDIO and starts nothing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, "Set Wallpaper");
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The radio flags are set before the answer, because the grant path is expected to start
        // the radio from them.
        SettingsHandlerMT.radioOn = true;
        MainActivity.pressedPauseOnPaid = false;
        // Robolectric does not answer permission requests, so the result is delivered by hand.
        activity.onRequestPermissionsResult(200, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The default passed is false, so true can only come from the stored answer. The refusal
        // test uses a default of true for the same reason.
        assertTrue(app.getSharedPreferences(SettingsHandlerMT.PREFERENCES, 0).getBoolean("PREFERENCE_ALLOW", false));
        assertTrue(SettingsHandlerMT.musicAllowed);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        RadioTest.awaitState(MusicHandlerRadio.STARTED);
        // The radio is released so that its player thread does not carry into the next test.
        MainActivity.musicHandlerRadio.releasePlayer();
    }

    @Test
    public void refusalStoresTheAnswerAndOpensTheVisualizerWithoutMusic() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, "Visualizer");
        activity.onRequestPermissionsResult(200, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});

        assertFalse(app.getSharedPreferences(SettingsHandlerMT.PREFERENCES, 0).getBoolean("PREFERENCE_ALLOW", true));
        assertFalse(SettingsHandlerMT.musicAllowed);
        assertEquals(GLActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The stored refusal is what the next start reads.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(SettingsHandlerMT.musicAllowed);
    }

    @Test
    public void menuShowsTheCrystAndHelpDialogs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_cryst);
        Dialog cryst = ShadowDialog.getLatestDialog();
        assertNotNull(withText(cryst.getWindow().getDecorView(), app.getString(R.string.cryst)));
        // Pressing OK must dismiss the dialog.
        withText(cryst.getWindow().getDecorView(), "OK").performClick();
        assertFalse(cryst.isShowing());

        shadowOf(activity).clickMenuItem(R.id.menu_help);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.info)));

        shadowOf(activity).clickMenuItem(R.id.menu_moreWallpaper);
        assertEquals("https://play.google.com/store/apps/developer?id=Example%20Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void viewIntentIsAnsweredWithTheStorePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent delivers the view intent to the running activity, which answers with the store
        // page.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.test/tunnel")));
        assertEquals("market://details?id=tunnel.dim",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void castButtonListsTheDisplayAndDroppingTheRouteStopsTheService() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The cast display is added before the activity starts, so the media router already knows
        // one route when the menu is built.
        TestHost.addCastDisplay(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A MenuBuilder gives onCreateOptionsMenu a concrete menu to inflate into, and the cast
        // item's action provider is read from it.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        MediaRouteActionProvider provider = (MediaRouteActionProvider)
                MenuItemCompat.getActionProvider(menu.findItem(R.id.media_route_menu_item));
        Button cast = (Button) provider.onCreateActionView();
        assertEquals("Cast", cast.getText().toString());

        cast.performClick();
        AlertDialog routes = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser must list exactly one route, the display added above.
        assertEquals(1, routes.getListView().getAdapter().getCount());
        shadowOf(routes).clickOnItem(0);

        // Choosing that route opens CastRemoteDisplayActivity, carrying the selected CastDevice as
        // an extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastRemoteDisplayActivity.class.getName(), opened.getComponent().getClassName());
        CastDevice device = opened.getParcelableExtra(MainActivity.INTENT_EXTRA_CAST_DEVICE);
        assertNotNull(device);

        // Building that screen from the intent must leave a PresentationService running as the
        // remote display service.
        CastRemoteDisplayActivity castScreen = Robolectric.buildActivity(CastRemoteDisplayActivity.class, opened).setup().get();
        assertTrue(CastRemoteDisplayLocalService.getInstance() instanceof PresentationService);

        // With a route selected, the button again shows a dialog, and its first item drops the
        // route. Idling runs the posted work, after which the service is gone, the cast screen is
        // finishing and the default route is selected again.
        cast.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertNull(CastRemoteDisplayLocalService.getInstance());
        assertTrue(castScreen.isFinishing());
        assertEquals(MediaRouter.getInstance(app).getDefaultRoute(), MediaRouter.getInstance(app).getSelectedRoute());
    }
}
