/*
 * Main menu screen of the app: it picks a layout and menu by screen size and the xendex flag,
 * reads the saved music permission choice, and routes button and menu taps to the live wallpaper
 * picker, the GL visualizer, store pages, share and email choosers, or info dialogs. The wallpaper
 * and visualizer buttons go through PermissionHandler first, and MorphingTunnel.type records which
 * one was pressed, so onRequestPermissionsResult can finish the right action after the user
 * answers. Music belongs to the shared MusicHandlerRadio. While the activity is started, Cast
 * routes found by MediaRouter open CastRemoteDisplayActivity.
 */
package tunnel.dim;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;

public class MainActivity extends AppCompatActivity {

    private String appId="tunnel.dim";
    /**
     * Read in onCreateOptionsMenu and adjustScreenLayout to pick the x-suffixed menu and layouts
     * instead of the plain ones.
     */
    static boolean xendex=false;
    private String URL_BANNER="https://play.google.com/store/apps/details?id=astral.teffexf";

    private final String URL_YOUTUBE="https://www.youtube.com/user/ExampleUser/videos";
    private final String URL_TWITTER="https://twitter.com/example_studio";
    private final String URL_GPLUS="https://plus.google.com/u/0/communities/100000000000000000000";
    private final String URL_HOMEPAGE="http://www.studio.example/";
    private final String URL_MOREAPP="https://play.google.com/store/apps/developer?id=Example%20Studio";
    private final String URL_VIDEO="https://www.youtube.com/user/ExampleUser/videos";
    private final String URL_FB="https://www.facebook.com/pages/Example-Studio/100000000000000";
    /**
     * Opaque ARGB colours for the info dialog: white text on black, with black text on the button.
     */
    final static int colorWhite=0xFFFFFFFF;
    final static int colorBlack=0xFF000000;
    PermissionHandler permissionHandler;
    SharedPreferences settings;

    final static String APP_PNAME="tunnel.dim";

    final static String slideURL="market://search?q=Morphing Tunnels";
    final static String slideDeveloper="market://search?q=Example Studio";
    /**
     * When true, share, rate and more-apps use the market search links below instead of this
     * package's store page and the developer link.
     */
    static boolean slideMe=false;
    /**
     * Shared with MusicHandlerRadio: while true, a prepared stream is not started, and
     * changeChannel starts no player unless ambient is set. Losing audio focus sets it back to
     * true.
     */
    static boolean pressedPauseOnPaid=true;
    /**
     * Process-wide radio, fetched in onCreate. A granted permission starts it and onBackPressed
     * releases it.
     */
    static MusicHandlerRadio musicHandlerRadio;

    /**
     * ATTRIBUTES FOR "CAST" FUNCTIONALITY
     */
    private MediaRouter mMediaRouter;
    /**
     * Matches only routes in the Cast control category. It is built in onCreate and used both for
     * discovery in onStart and by the menu's route button.
     */
    private MediaRouteSelector mMediaRouteSelector;
    /**
     * Last selected Cast device. A route selection sets it and an unselection clears it.
     */
    private CastDevice castDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {




        super.onCreate(savedInstanceState);

        settings = getSharedPreferences(
                SettingsHandlerMT.PREFERENCES, Context.MODE_PRIVATE);

        // Defaults to true when nothing has been saved, so music counts as allowed until a refusal
        // is stored.
        SettingsHandlerMT.musicAllowed=settings.getBoolean(SettingsHandlerMT.PREFERENCE_ALLOW, true);

        // Runtime permissions only exist from API 23 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            SettingsHandlerMT.musicAllowed=true;
        }


        permissionHandler=new PermissionHandler(this);

        // Runs after super.onCreate and sets the content view, chosen by screen size bucket.
        adjustScreenLayout();

        // getMusicHandlerRadio builds the radio only on its first call, so a recreated activity
        // gets the instance that was built with the first activity passed in.
        musicHandlerRadio=MusicHandlerRadio.getMusicHandlerRadio(this);

        // Configure Cast device discovery
        mMediaRouter = MediaRouter.getInstance(getApplicationContext());
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent
                        .categoryForCast("YOUR_CAST_APP_ID"))
                .build();
    }



    /**
     * Discovery runs only between onStart and onStop. The callback is added here with the selector
     * from onCreate and removed again in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Start media router discovery
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
                MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // End media router discovery
        mMediaRouter.removeCallback(mMediaRouterCallback);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case PermissionHandler.MY_REQUEST_CODE:
                // An empty result array counts as a refusal.
                boolean allowed = (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED);
                // Either way the choice is saved and the action that asked for permission still
                // runs. Only a grant also starts the radio. type 3 means the wallpaper button was
                // pressed; any other value opens the visualizer.
                SharedPreferences.Editor editor = settings.edit();
                if(allowed){
                    SettingsHandlerMT.musicAllowed=true;
                    editor.putBoolean(SettingsHandlerMT.PREFERENCE_ALLOW, true);
                    // commit writes synchronously, so the choice is stored before the next screen
                    // starts.
                    editor.commit();
                    musicHandlerRadio.startPlayer();
                    if(MorphingTunnel.type==3){
                        setWallpaper();
                    }else{
                        launchVisualizer();
                    }
                }else{
                    SettingsHandlerMT.musicAllowed = false;
                    editor.putBoolean(SettingsHandlerMT.PREFERENCE_ALLOW, false);
                    editor.commit();
                    if(MorphingTunnel.type==3){
                        setWallpaper();
                    }else{
                        launchVisualizer();
                    }
                }
                break;
        }
    }

    /**
     * onCreateOptionsMenu(Menu menu)
     * Inflates the options menu and attaches the cast route selector
     * to the media route menu item.
     *
     * @param menu The options menu in which you place your items.
     * @return true so that the menu is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Whichever menu is inflated, the media route item is looked up in it below and given the
        // Cast selector.
        if(xendex){
            getMenuInflater().inflate(R.menu.menu_mainx, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        // Get the media route menu item
        MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);

        // Get the provider and hold onto it to set/change the route selector
        MediaRouteActionProvider mediaRouteActionProvider =
                (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);

        // Gives the route button the same Cast-only selector that onStart uses for discovery, so
        // it lists those devices.
        mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);

        return true;
    }

    /**
     * onOptionsItemSelected(MenuItem item)
     * Handles the selection of an options menu item; unknown items are
     * passed on to the base class.
     *
     * @param item The menu item that was selected.
     * @return boolean true if the item was handled here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // menu_cryst and menu_help share one dialog builder; the flag picks the title and text
            // strings.
            case R.id.menu_cryst:
                launchInfoDialog(true);
                return true;
            case R.id.menu_help:
                launchInfoDialog(false);
                return true;
            case R.id.menu_moreWallpaper:
                moreApp();
                return true;
            case R.id.menu_rate:
                rateThisApp();
                return true;
            case R.id.menu_share:
                shareIt();
                return true;
            case R.id.menu_videos:
                goInternet(URL_VIDEO);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the dialog's view in code: a vertical black layout with the white text and an OK
     * button below it.
     */
    private void launchInfoDialog(boolean bCryst){
        // Declared final so the OK button's listener can dismiss this dialog.
        final Dialog dialog=new Dialog(this);
        LinearLayout ll=new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(colorBlack);
        TextView tv = new TextView(this);
        tv.setTextColor(colorWhite);
        tv.setBackgroundColor(colorBlack);
        tv.setPadding(4, 0, 4, 10);
        if(bCryst){
            dialog.setTitle(getResources().getString(R.string.menu_cryst));
            tv.setText(getResources().getString(R.string.cryst));
        }else{
            dialog.setTitle(getResources().getString(R.string.menu_help));
            tv.setText(getResources().getString(R.string.info));
        }
        ll.addView(tv);
        Button b=new Button(this);
        b.setTextColor(colorBlack);
        b.setText(getResources().getString(R.string.ok));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b);
        dialog.setContentView(ll);
        dialog.show();
    }

    private void setWallpaper(){

        // Opens the system live wallpaper preview with MyWallpaperService preselected. If no
        // activity handles it, the ActivityNotFoundException is only logged.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaperService.class));
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a subject and a link as plain text through the system chooser. The thank-you toast
     * appears whether or not anything was shared.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Morphing Tunnels Music Visualizer: Experience 24 different tunnels!");
        if(slideMe){
            sharingIntent.putExtra(Intent.EXTRA_TEXT, slideURL);
        }else{
            sharingIntent.putExtra(Intent.EXTRA_TEXT,  "https://play.google.com/store/apps/details?id="+APP_PNAME);
        }
        try {
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
        toastTHANKMSG();
    }
    /**
     * The message/rfc822 type makes the chooser offer mail apps, with the recipient, subject and
     * opening line already filled in.
     */
    private void emailIntent(){
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Morphing Tunnels Free Live wallpaper");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi, I would like to tell you");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@studio.example"});
        try {
            startActivity(Intent.createChooser(emailIntent, "Choose an Email client"));
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens any URI, web or market:, with whatever app handles ACTION_VIEW. If no app does, the
     * failure is only logged and the user sees nothing.
     */
    private void goInternet(String URL){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void rateThisApp() {
        if(slideMe){
            goInternet(slideURL);
        }else{
            goInternet("market://details?id=" + APP_PNAME);
        }
        toastTHANKMSG();
    }

    private void bannerPromote(){
        goInternet(URL_BANNER);
    }


    private void moreApp(){
        if(slideMe){
            goInternet(slideDeveloper);
        }else{
            goInternet(URL_MOREAPP);
        }
    }

    /**
     * Masks the size bits out of screenLayout and sets the layout for that bucket. For example,
     * SCREENLAYOUT_SIZE_LARGE gives main_large, or main_largex when xendex is set. The four tests
     * exclude each other, so at most one setContentView runs.
     */
    private void adjustScreenLayout(){
        if(xendex){
            if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                setContentView(R.layout.main_smallx);
            }
            if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                setContentView(R.layout.main_normalx);
            }
            if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                setContentView(R.layout.main_largex);
            }
            if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                setContentView(R.layout.main_extralargex);
            }
        }else{
            if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                setContentView(R.layout.main_small);
            }
            if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                setContentView(R.layout.main_normal);
            }
            if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                setContentView(R.layout.main_large);
            }
            if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                setContentView(R.layout.main_extralarge);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        final String action = intent.getAction();
        final String data = intent.getDataString();
        // Reacts only to a VIEW intent that carries data. It opens this package's store page,
        // trying the market: scheme first and falling back to the web page when no app handles
        // market:.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
            }
        }
    }

    private void toastTHANKMSG(){
        Toast.makeText(getApplicationContext(),
                "Thank you for your continued support", Toast.LENGTH_SHORT)
                .show();
    }

    private void launchVisualizer(){
        Intent intent = new Intent(this, GLActivity.class);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setWP_Click(View view){
        // type is set before the permission check, so if a request is shown,
        // onRequestPermissionsResult still knows to open the wallpaper picker.
        MorphingTunnel.type=3;
        prepareWallpaper();
    }
    public void vis_Click(View view){
        // type 1 sends a later permission result to the visualizer. When checkPermissions returns
        // false, nothing starts here.
        MorphingTunnel.type=1;
        if(permissionHandler.checkPermissions()){
            launchVisualizer();
        }
    }
    public void moreApp_Click(View view){
        moreApp();
    }
    public void video_Click(View view){
        goInternet(URL_VIDEO);
    }
    public void rate_Click(View view){
        rateThisApp();
    }
    public void share_Click(View view){
        shareIt();
    }
    public void banner_Click(View view){
        bannerPromote();
    }
    public void gplus_Click(View view){
        goInternet(URL_GPLUS);
    }
    public void youtube_Click(View view){
        goInternet(URL_YOUTUBE);
    }
    public void email_Click(View view){
        emailIntent();
    }
    public void twitter_Click(View view){
        goInternet(URL_TWITTER);
    }
    public void fb_Click(View view){
        goInternet(URL_FB);
    }
    public void browser_Click(View view){
        goInternet(URL_HOMEPAGE);
    }


    private void prepareWallpaper(){
        // The wallpaper picker opens here only when checkPermissions returns true.
        if(permissionHandler.checkPermissions()){
            setWallpaper();
        }
    }
    @Override
    public void onBackPressed(){
        // Stops the stream and frees the visualizer only when a player exists and music is
        // allowed. Otherwise the player is left as it is.
        if (musicHandlerRadio.mediaPlayer!=null && SettingsHandlerMT.musicAllowed) {
            musicHandlerRadio.releasePlayer();
            if(musicHandlerRadio.visualizerHandler!=null){
                musicHandlerRadio.visualizerHandler.release();
            }
        }
        super.onBackPressed();
    }





    /**
     * CALLBACKS FOR SELECTING AND UNSELECTING A CAST ROUTE
     */
    private final MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {
        // Reads the CastDevice from the route's extras. A route that carries none is ignored.
        // Otherwise the device is passed to CastRemoteDisplayActivity under
        // INTENT_EXTRA_CAST_DEVICE.
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            CastDevice castDevice = CastDevice.getFromBundle(info.getExtras());
            MainActivity.this.castDevice = castDevice;
            if(MainActivity.this.castDevice!=null){
                // Start cast activity
                Intent intent=new Intent(MainActivity.this, CastRemoteDisplayActivity.class);
                // Send selected device as extra to new activity
                intent.putExtra(MainActivity.INTENT_EXTRA_CAST_DEVICE, castDevice);
                // Start activity
                try{
                    startActivity(intent);
                }catch (android.content.ActivityNotFoundException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        // Forgets the device and stops the local remote display service.
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
            castDevice = null;
            CastRemoteDisplayLocalService.stopService();
        }
    };

    protected static final String INTENT_EXTRA_CAST_DEVICE = "CastDevice";
}
