/*
 * A hand-run launcher rather than a check: it asserts nothing and chooses its target from the
 * system property "start", defaulting to MainActivity. Activities are built with setup() and the
 * main looper is idled. The decor view's visible texts are then walked depth-first, and the whole
 * window is drawn at the default display's size. MyWallpaperService has no window, so it goes
 * instead through the engine calls on a fake surface and reports the buffers swapped by the no-op
 * GPU. Native graphics mode makes Canvas drawing produce real pixels for the PNG.
 */
package tunnel.dim;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.support.v7.media.MediaRouter;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts one entry point the way Android would and shows what it shows: the texts on screen are
 * printed and the window is written to target/start-NAME.png. Run with
 * mvn -q test -Dtest=Start -Dstart=NAME, NAME being MainActivity, SetWallpaperActivity,
 * GLActivity, LiveWallpaperSettings, CastRemoteDisplayActivity or MyWallpaperService.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "MainActivity");
        Application app = RuntimeEnvironment.getApplication();
        // On Android, Visualizer capture needs RECORD_AUDIO. Granting it up front keeps a
        // permission check from changing what is shown.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The radio's streams are Robolectric's media player, told of the channels' links.
        RadioTest.registerStreams();
        // The wallpaper is a service with no window to print or draw, so it takes its own path and
        // returns.
        if (name.equals("MyWallpaperService")) {
            startWallpaper();
            return;
        }
        // A null intent lets Robolectric build a plain launch intent for the class.
        Intent intent = null;
        if (name.equals("CastRemoteDisplayActivity")) {
            // A second display stands for the Cast receiver; the launcher screen comes first.
            TestHost.addCastDisplay(app);
            // The launcher screen is only started here; its controller is not kept.
            Robolectric.buildActivity(MainActivity.class).setup();
            MediaRouter router = MediaRouter.getInstance(app);
            intent = new Intent(app, CastRemoteDisplayActivity.class);
            intent.putExtra(MainActivity.INTENT_EXTRA_CAST_DEVICE,
                    CastDevice.getFromBundle(router.getRoutes().get(1).getExtras()));
        }
        // An unknown name throws ClassNotFoundException, and a class that is not an Activity
        // throws ClassCastException from asSubclass.
        Class<? extends Activity> type = Class.forName("tunnel.dim." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work the activity posted during setup, so the printed texts and the drawing reflect
        // it.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        writePng(root, name);
    }

    /**
     * These calls come in the same order the wallpaper host uses: create, surface created, surface
     * sized to 1080 × 1920, then shown.
     */
    private void startWallpaper() throws Exception {
        MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().get();
        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 1080, 1920);
        engine.onVisibilityChanged(true);
        // Gives the GL thread a second of wall-clock time to draw, so the count depends on the
        // machine.
        Thread.sleep(1000);
        System.out.println("MyWallpaperService: frames drawn in 1 s: " + TestHost.framesSwapped());
        // Ends the engine so its GL thread does not outlive the run.
        engine.onDestroy();
    }

    private void printTexts(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels print too. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private void writePng(View root, String name) throws IOException {
        Display display = ((DisplayManager) root.getContext().getSystemService(android.content.Context.DISPLAY_SERVICE))
                .getDisplay(Display.DEFAULT_DISPLAY);
        int width = display.getWidth();
        int height = display.getHeight();
        // The view is measured and laid out explicitly at the exact display size, so draw has
        // bounds even if the window was never laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if the target
        // folder does not exist.
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + file.getAbsolutePath());
    }
}
