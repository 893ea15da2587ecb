/*
 * Static helpers shared by the tests and Start. Two of them reach public static fields of the
 * no-op EGL class by reflection, and one registers a presentation display that the MediaRouter
 * stub offers as a Cast route.
 */
package tunnel.dim;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.shadows.ShadowDisplayManager;

/** What the tests and the start need of the host. */
final class TestHost {
    private TestHost() {
    }

    /**
     * Buffers swapped so far on the no-op GPU. The stand-in EGL lives in the class loader of
     * EGLContext (javax classes are not Robolectric's), so its counter is read there.
     */
    static int framesSwapped() throws ReflectiveOperationException {
        // Loading with initialize set to true runs the class's static setup in that loader.
        // getField needs swaps to be public, and get(null) works because the field is static.
        Class<?> egl = Class.forName("hoststubs.NoOpEgl", true, EGLContext.class.getClassLoader());
        return ((AtomicInteger) egl.getField("swaps").get(null)).get();
    }

    /** Makes the no-op GPU refuse window surfaces, as EGL does for a window that is gone. */
    static void setWindowSurfacesFail(boolean fail) throws ReflectiveOperationException {
        Class<?> egl = Class.forName("hoststubs.NoOpEgl", true, EGLContext.class.getClassLoader());
        // The flag is static, so it stays set across tests until it is set back. Callers reset it
        // in a finally block.
        egl.getField("windowSurfacesFail").setBoolean(null, fail);
    }

    /** Adds a presentation display, which the media router offers as a Cast device. */
    static Display addCastDisplay(Context context) {
        // The qualifier string gives the display's size in dp. TYPE_EXTERNAL marks it as a display
        // other than the built-in one.
        int id = ShadowDisplayManager.addDisplay("w480dp-h270dp", Display.TYPE_EXTERNAL);
        Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(id);
        // Only presentation displays are listed by getRoutes in the MediaRouter stub, so without
        // this flag no Cast route would appear.
        shadowOf(display).setFlags(Display.FLAG_PRESENTATION);
        return display;
    }
}
