/*
 * Runs the phone-side screen of a cast session and keeps a CastRemoteDisplayLocalService running
 * PresentationService on the chosen Cast device. onCreate loads settings and, once audio is
 * allowed, starts the shared radio player and calls proceed. proceed lays out the screen, builds a
 * route selector for the cast application id, takes the device from the selected route or from the
 * launching intent, and starts the service. State is shared through statics:
 * MainActivity.musicHandlerRadio, MusicHandlerRadio.state and SettingsHandlerMT.musicAllowed.
 * Back, a route unselect and a session error each clear mCastDevice and finish, stopping the
 * service where it is running.
 */
package tunnel.dim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.common.api.Status;

public class CastRemoteDisplayActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{

    /**
     * Tag for the Log.d calls made from the service callbacks.
     */
    private final String TAG = "CastRDisplayActivity";

    /**
     * Width and height in pixels of the default display's app area, filled by calculateSize at the
     * start of proceed; the height scales every size and margin in buildPlayerGUI.
     */
    int mCanvasWidth;
    int mCanvasHeight;

    /**
     * Static, so one set of buttons is shared by all instances of this activity; each call to
     * buildPlayerGUI replaces them.
     */
    private static ImageButton aImageButtonPrev;
    private static ImageButton aImageButtonPlayList;
    private static ImageButton aImageButtonNext;
    private static ImageButton aImageButtonPlay;

    private static TextView aTextView;
    private static TextView bTextView;
    private static boolean isstopped;
    private static boolean istouched = true;

    /**
     * Opened in onCreate; onRequestPermissionsResult writes the audio permission outcome into it.
     */
    SharedPreferences settingsreal;
    private RelativeLayout relativelayout;
    /**
     * Both are set only in proceed, so they stay null until proceed has run.
     */
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter mMediaRouter;
    /**
     * Device the remote display targets; startCastService is given it, and it is set back to null
     * on back, route unselect and session error.
     */
    private CastDevice mCastDevice;

    private CheckBox chkWindows;
    private CheckBox chkAndroid;
    private CheckBox chkIos;
    PermissionHandler permissionHandler;

    SettingsHandlerMT settingsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        int currentapiVersion = Build.VERSION.SDK_INT;

        // Settings are loaded first, before the permission check decides whether music runs.
        settingsHandler = new SettingsHandlerMT(this, CastRemoteDisplayActivity.this);
        settingsHandler.valuesOnCreate();

        // The preference file every reader opens, so PREFERENCE_ALLOW written here is what
        // MainActivity and SettingsHandlerMT read.
        settingsreal = getSharedPreferences(SettingsHandlerMT.PREFERENCES, Context.MODE_PRIVATE);
        permissionHandler = new PermissionHandler(CastRemoteDisplayActivity.this);

        // From API 23 runtime permissions apply; when checkPermissions returns false nothing more
        // happens here, and proceed is reached later through onRequestPermissionsResult.
        if (currentapiVersion >= Build.VERSION_CODES.M)
        {
            if (permissionHandler.checkPermissions())
            {
                SettingsHandlerMT.musicAllowed = true;
                MainActivity.musicHandlerRadio.startPlayer();
                proceed();
            }
        }
        else
        {
            // Below API 23 permissions are granted at install time, so audio is allowed at once.
            SettingsHandlerMT.musicAllowed = true;
            MainActivity.musicHandlerRadio.startPlayer();
            proceed();
        }
    }

    /**
     * Measures the display before any layout work; the toolbar and button4 lookups need
     * setContentView to have run first, so these steps keep their order.
     */
    private void proceed()
    {
        mCanvasHeight = calculateSize();

        setContentView(R.layout.relativecast);

        // Called after setContentView so the flags apply to the decor view of the inflated layout.
        setFullScreen();

        setupActionBar();

        Button button4 = (Button)findViewById(R.id.button4);
        button4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens LiveWallpaperSettings from the application context; the cast session keeps
                // running underneath.
                Intent myIntent = new Intent(getApplicationContext(), LiveWallpaperSettings.class);
                startActivity(myIntent);
            }
        });

        mMediaRouter = MediaRouter.getInstance(getApplicationContext());
        // Only routes that support the Cast application with this id match; the same id string is
        // passed to startService in startCastService.
        mMediaRouteSelector = new MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast("CAST_APP_ID_PLACEHOLDER"))
            .build();

        // When the service is already running, for example after this activity is opened again
        // from the service notification, the device is read from the selected route's extras
        // rather than the intent.
        if (isRemoteDisplaying())
        {
            mCastDevice = CastDevice.getFromBundle(mMediaRouter.getSelectedRoute().getExtras());
        }
        else
        {
            Bundle extras = getIntent().getExtras();
            // With no extras or no INTENT_EXTRA_CAST_DEVICE entry, mCastDevice stays null and no
            // service is started.
            if (extras != null)
            {
                mCastDevice = (CastDevice) extras.getParcelable(MainActivity.INTENT_EXTRA_CAST_DEVICE);
            }
        }

        // The discovery flag keeps the router actively scanning for matching routes while the
        // callback stays registered.
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);

        // The service is started only when none is running, so reopening the activity never starts
        // a second session.
        if (!isRemoteDisplaying() && (mCastDevice != null))
        {
            startCastService(mCastDevice);
        }
    }

    /**
     * Builds in code a RelativeLayout with a grey strip at the top and, centred at the bottom, a
     * row of previous, play, next and playlist buttons above a small text line. Every size is a
     * fraction of mCanvasHeight, so calculateSize must have run first. For a height of 1920, the
     * bottom wrapper is 640 px tall, the button row 240 and the text row 192, and the margins come
     * to 19 (/100), 38 (/50) and 24 (/80). The returned params (full width, content height) are
     * for whoever attaches relativelayout; the method adds it nowhere itself.
     */
    private RelativeLayout.LayoutParams buildPlayerGUI()
    {
        relativelayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativelayout.setVisibility(View.VISIBLE);

        LinearLayout aboveGUIwrapper = new LinearLayout(this);
        aboveGUIwrapper.setOrientation(LinearLayout.HORIZONTAL);
        aboveGUIwrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        aboveGUIwrapper.setBackgroundResource(R.drawable.dark_grey_patch);
        LinearLayout.LayoutParams aTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        aTextViewParams.leftMargin = mCanvasHeight / 80;

        aTextView = new TextView(this);
        aTextView.setTextSize(15);
        aTextView.setTextColor(Color.WHITE);
        aTextView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams aboveGUIwrapperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        aboveGUIwrapperParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        relativelayout.addView(aboveGUIwrapper, aboveGUIwrapperParams);

        LinearLayout belowGUIwrapper = new LinearLayout(this);

        int toolBoxHeight = mCanvasHeight / 3;

        belowGUIwrapper.setOrientation(LinearLayout.VERTICAL);
        belowGUIwrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, toolBoxHeight));

        LinearLayout innerBelowToolBoxWrapper = new LinearLayout(this);

        int lnrInnerHeight = mCanvasHeight / 8;

        innerBelowToolBoxWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, lnrInnerHeight));
        innerBelowToolBoxWrapper.setBackgroundResource(R.drawable.bg);
        LinearLayout.LayoutParams lnrFirstParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lnrFirstParams.leftMargin = mCanvasHeight / 100;

        aImageButtonPrev = new ImageButton(this);
        aImageButtonPrev.setBackgroundResource(R.drawable.btn_previous);
        innerBelowToolBoxWrapper.addView(aImageButtonPrev, lnrFirstParams);
        // This params object is reused for the next button and for bTextView, so all three get the
        // same 1/50 left margin.
        LinearLayout.LayoutParams lnrSecondParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lnrSecondParams.leftMargin = mCanvasHeight / 50;
        aImageButtonPlay = new ImageButton(this);
        innerBelowToolBoxWrapper.addView(aImageButtonPlay, lnrSecondParams);
        aImageButtonPlay.setBackgroundResource(R.drawable.btn_play);
        aImageButtonNext = new ImageButton(this);
        aImageButtonNext.setBackgroundResource(R.drawable.btn_next);
        innerBelowToolBoxWrapper.addView(aImageButtonNext, lnrSecondParams);
        LinearLayout.LayoutParams lnrThirdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lnrThirdParams.leftMargin = mCanvasHeight / 50;
        lnrThirdParams.rightMargin = mCanvasHeight / 100;

        aImageButtonPlayList = new ImageButton(this);
        aImageButtonPlayList.setBackgroundResource(R.drawable.btn_playlist);
        innerBelowToolBoxWrapper.addView(aImageButtonPlayList, lnrThirdParams);
        innerBelowToolBoxWrapper.setGravity(Gravity.CENTER);

        LinearLayout parentBelowToolBoxWrapper = new LinearLayout(this);

        int upperLnrInnerHeight = mCanvasHeight / 10;

        parentBelowToolBoxWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, upperLnrInnerHeight));
        LinearLayout.LayoutParams lnr1FirstParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lnr1FirstParams.leftMargin = mCanvasHeight / 100;
        lnr1FirstParams.rightMargin = mCanvasHeight / 100;

        bTextView = new TextView(this);
        bTextView.setText("");
        bTextView.setTextSize(10);
        bTextView.setTextColor(Color.WHITE);
        bTextView.setGravity(Gravity.CENTER_HORIZONTAL);

        parentBelowToolBoxWrapper.addView(bTextView, lnrSecondParams);
        parentBelowToolBoxWrapper.setGravity(Gravity.CENTER);

        // One params object serves both rows of the bottom wrapper, giving each the same top and
        // bottom margin.
        LinearLayout.LayoutParams toolBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        toolBoxParams.topMargin = mCanvasHeight /50;
        toolBoxParams.bottomMargin = mCanvasHeight /20;

        belowGUIwrapper.addView(innerBelowToolBoxWrapper, toolBoxParams);
        belowGUIwrapper.addView(parentBelowToolBoxWrapper, toolBoxParams);
        belowGUIwrapper.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams belowGUIwrapperparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        belowGUIwrapperparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        belowGUIwrapperparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        relativelayout.addView(belowGUIwrapper, belowGUIwrapperparams);

        return relativeParams;
    }

    /**
     * Shows a short toast and selects the default route, which moves the router off the cast
     * route, so the registered callback then gets onRouteUnselected.
     */
    private void initError()
    {
        Context context = getApplicationContext();
        CharSequence text = "init error";
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(context, text, duration);
        mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
        toast.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Whatever the request code, proceed runs at the end, so the screen is built whether audio
        // was granted or not.
        switch (requestCode)
        {
            case PermissionHandler.MY_REQUEST_CODE:

                // An empty grantResults, as when the request is cancelled, counts as denied; only
                // the first result is checked.
                boolean allowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                // commit writes synchronously, so the stored value is in place before proceed
                // runs.
                SharedPreferences.Editor editor = settingsreal.edit();
                if (allowed)
                {
                    SettingsHandlerMT.musicAllowed = true;
                    editor.putBoolean(SettingsHandlerMT.PREFERENCE_ALLOW, true); // value to store
                    editor.commit();
                    // Only a grant starts the radio player; a denial just stores false.
                    MainActivity.musicHandlerRadio.startPlayer();
                }
                else
                {
                    SettingsHandlerMT.musicAllowed = false;
                    editor.putBoolean(SettingsHandlerMT.PREFERENCE_ALLOW, false); // value to store
                    editor.commit();
                }
                break;
        }
        proceed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menucast, menu);

        // The cast button lists only routes that match mMediaRouteSelector, which is assigned in
        // proceed; the toolbar proceed sets up builds this menu again with it.
        MediaRouteActionProvider mediaRouteActionProvider =
            (MediaRouteActionProvider) MenuItemCompat.getActionProvider(
                menu.findItem(R.id.media_route_menu_item)
            );
        // The selector is null before proceed has run, and in that case it is not set on the
        // provider.
        if (mMediaRouteSelector != null)
            mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);

        return true;
    }
    /**
     * Pauses the shared radio player, stops the remote display service if it is running, and
     * finishes; clearing mCastDevice makes isCurrentDevice return false afterwards.
     */
    @Override
    public void onBackPressed()
    {
        // Each link is checked because the player may not exist yet, or audio may have been
        // denied.
        if (MainActivity.musicHandlerRadio != null && MainActivity.musicHandlerRadio.mediaPlayer != null && SettingsHandlerMT.musicAllowed)
        {
            // The player is paused only from STARTED, which is then set to PAUSED. If pause throws
            // IllegalStateException, state becomes ERROR instead.
            if (MusicHandlerRadio.state == MusicHandlerRadio.STARTED)
            {
                try
                {
                    MainActivity.musicHandlerRadio.mediaPlayer.pause();
                    MusicHandlerRadio.state = MusicHandlerRadio.PAUSED;
                }
                catch (IllegalStateException ise)
                {
                    MusicHandlerRadio.state = MusicHandlerRadio.ERROR;
                }
            }
        }
        if (isRemoteDisplaying())
        {
            CastRemoteDisplayLocalService.stopService();
        }
        mCastDevice = null;
        finish();
    }
    /**
     * The empty title hides the app name; setSupportActionBar makes the toolbar host the options
     * menu built in onCreateOptionsMenu.
     */
    private void setupActionBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }
    private void setFullScreen()
    {
        // LAYOUT_STABLE and LAYOUT_FULLSCREEN let content extend under the status bar without a
        // relayout when it hides, and IMMERSIVE_STICKY lets a swipe show the bars briefly before
        // they hide again.
        final int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Ends the discovery requested in proceed; the router is null if proceed never ran.
        if (mMediaRouter != null)
            mMediaRouter.removeCallback(mMediaRouterCallback);

        // Also stops the service when the activity is destroyed without passing through
        // onBackPressed.
        if (isRemoteDisplaying())
        {
            CastRemoteDisplayLocalService.stopService();
        }
    }

    /**
     * True while the local service has a live instance; getInstance is static, so this does not
     * depend on which activity started it.
     */
    boolean isRemoteDisplaying()
    {
        return (CastRemoteDisplayLocalService.getInstance() != null);
    }
    /**
     * Matches a route to mCastDevice by device id; returns false when no device is held.
     */
    private boolean isCurrentDevice(MediaRouter.RouteInfo route)
    {
        if (mCastDevice == null)
        {
            return false;
        }

        String deviceId = CastDevice.getFromBundle(route.getExtras()).getDeviceId();
        if (!deviceId.equals(mCastDevice.getDeviceId()))
        {
            return false;
        }
        return true;
    }

    /**
     * Hands the session to CastRemoteDisplayLocalService with PresentationService as the service
     * class; tapping the service notification reopens this activity.
     */
    private void startCastService(CastDevice castDevice)
    {
        Intent notificationIntent = new Intent(this, CastRemoteDisplayActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance to the front and delivers the
        // intent to it, rather than stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // Start the service to show our presentation UI on the external display.
        CastRemoteDisplayLocalService.startService(this, PresentationService.class, "CAST_APP_ID_PLACEHOLDER", castDevice,
            new CastRemoteDisplayLocalService.NotificationSettings.Builder()
                .setNotificationPendingIntent(pendingIntent)
                .build(),
            new CastRemoteDisplayLocalService.Callbacks()
            {
                @Override
                public void onServiceCreated(CastRemoteDisplayLocalService service)
                {
                    Log.d(TAG, "onServiceCreated");
                }

                @Override
                public void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service)
                {
                    Log.d(TAG, "onServiceStarted");
                }

                @Override
                public void onRemoteDisplaySessionError(Status status)
                {
                    // The status code is only logged; initError drops to the default route, and
                    // then the device is cleared and the activity finishes.
                    int code = status.getStatusCode();
                    Log.d(TAG, "onServiceError: " + code);
                    initError();
                    mCastDevice = null;
                    finish();
                }

                @Override
                public void onRemoteDisplaySessionEnded(CastRemoteDisplayLocalService service)
                {

                }
            });
    }

    /**
     * Only unselect has behaviour; selecting a route does nothing here, because proceed takes the
     * device from the intent or from the selected route.
     */
    private final MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback()
    {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route)
        {

        }
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route)
        {
            // Music is paused only from STARTED, as in onBackPressed. The service is stopped only
            // if it is still running, but the activity finishes on every unselect.
            if (isRemoteDisplaying())
            {
                if (MainActivity.musicHandlerRadio != null && MainActivity.musicHandlerRadio.mediaPlayer != null && SettingsHandlerMT.musicAllowed)
                {
                    if (MusicHandlerRadio.state == MusicHandlerRadio.STARTED)
                    {
                        MainActivity.musicHandlerRadio.mediaPlayer.pause();
                        MusicHandlerRadio.state = MusicHandlerRadio.PAUSED;
                    }
                }
                CastRemoteDisplayLocalService.stopService();
            }
            mCastDevice = null;
            finish();
        }
    };
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        // Forwards every change to SettingsHandlerMT, which reads its values from prefs; the
        // changed key is not used.
        settingsHandler.valuesOnChange(prefs);
    }

    /**
     * Display.getSize gives the app area of the device's own default display. A 1080x1920 area
     * stores 1080 in mCanvasWidth and returns 1920, which the caller stores in mCanvasHeight.
     */
    private int calculateSize()
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        mCanvasWidth = size.x;
        return size.y;
    }
}
