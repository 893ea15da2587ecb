package tunnel.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The second launcher screen. Its web host resolves to this machine (src/test/resources/hosts),
 * where a small server stands in for it on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {

    /**
     * The link every fallback case expects a banner tap to open.
     */
    private static final String MORE_APPS = "https://play.google.com/store/apps/developer?id=Example%20Studio";
    private HttpServer server;

    @After
    public void tearDown() {
        // Stays null in tests that never start a server, or when binding the port failed.
        if (server != null) {
            // Every test binds the same port 80, so the server must be stopped here. Without this,
            // the next create would fail with a BindException. Zero means stop at once rather than
            // waiting for open exchanges.
            server.stop(0);
        }
    }

    private void serve(String link) throws IOException {
        // The path is relative to the working directory, so this only works when tests run from
        // the module folder.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/bg.png"));
        // A backlog of 0 lets the system choose the queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/appbannerTest.jpg", exchange -> respond(exchange, image));
        server.createContext("/latestapp.txt", exchange -> respond(exchange, link.getBytes(StandardCharsets.UTF_8)));
        // No executor is set, so HttpServer's default runs every handler on its own dispatcher
        // thread, one request at a time.
        server.start();
    }

    private static void respond(HttpExchange exchange, byte[] body) throws IOException {
        // The Content-Length is taken from the array, so the client knows where the body ends.
        exchange.sendResponseHeaders(200, body.length);
        // Closing the response stream is what ends the exchange; without it the client would wait
        // for more bytes.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * performClick runs the click listener synchronously. getNextStartedActivity then removes and
     * returns the most recent queued intent, and gives null if the tap started nothing, which
     * would fail here with a NullPointerException.
     */
    private static String bannerTap(Activity activity) {
        activity.findViewById(R.id.banner).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * 0 covers a banner with no drawable yet. The cast assumes a loaded banner is a
     * BitmapDrawable.
     */
    private static int servedWidth(ImageView banner) {
        return banner.getDrawable() == null ? 0 : ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void bannerImageAndLinkComeFromTheWebAndTheTapOpensTheLink() throws Exception {
        // The served text holds a line break. The expected tap link below has none, so the break
        // is dropped before the link is used.
        serve("https://example.test/\nnew-app");
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
        ImageView banner = activity.findViewById(R.id.banner);
        // The served image (16 px square) replaces the placeholder.
        for (int i = 0; i < 500 && servedWidth(banner) != 16; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(16, servedWidth(banner));
        // Once the image is in, the loading spinner is hidden rather than just made invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.pbrLoadImage).getVisibility());
        assertEquals("https://example.test/new-app", bannerTap(activity));
    }

    @Test
    public void bannerOpensMoreAppsWhenTheLinkIsMissingOrNotAWebLink() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connected state can be restored for the later cases.
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network is how the shadow reports being offline.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(MORE_APPS, bannerTap(Robolectric.buildActivity(SetWallpaperActivity.class).setup().get()));

        shadowOf(network).setActiveNetworkInfo(connected);
        // Nothing answers: the fetch fails.
        assertEquals(MORE_APPS, bannerTap(Robolectric.buildActivity(SetWallpaperActivity.class).setup().get()));

        // A link with a non-http scheme is served, and the tap still falls back.
        serve("ftp://example.test/app");
        assertEquals(MORE_APPS, bannerTap(Robolectric.buildActivity(SetWallpaperActivity.class).setup().get()));
    }

    @Test
    public void aServerTooSlowToAnswerHoldsTheScreenOnlyUntilTheFetchGivesUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // A pooled executor keeps the sleeping handler from blocking the server's dispatcher
        // thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/latestapp.txt", exchange -> {
            try {
                // Ten seconds is longer than the activity waits. If the thread is interrupted, it
                // returns without answering.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                return;
            }
            respond(exchange, "https://example.test/late".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        // setup() has returned and the tap already opens the fallback, so the activity stopped
        // waiting for the late link well before the handler answers.
        assertEquals(MORE_APPS, bannerTap(Robolectric.buildActivity(SetWallpaperActivity.class).setup().get()));
    }

    @Test
    public void menuAndVisualizerButton() {
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_setwp);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.menu_videos);
        assertEquals("https://www.youtube.com/user/ExampleUser/videos", shadowOf(activity).getNextStartedActivity().getDataString());

        // 100 is a marker value, so the assertion of 11 proves the Visualizer press wrote t1.
        MyWallpaperService.t1 = 100;
        MainActivityTest.click(activity, "Visualizer");
        assertEquals(11, MyWallpaperService.t1);

        // No store app to take the rating link: the screen goes on to its thanks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves. The toast below shows the activity catches it.
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        assertTrue(ShadowToast.showedToast("Thank you for your continued support"));
    }
}
