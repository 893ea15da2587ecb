/*
 * Host stand-in, used only by the tests and the start: Robolectric's Visualizer shadow leaves the
 * statics getCaptureSizeRange() (null) and getMaxCaptureRate() unanswered; these give a device's
 * usual values. The rest is Robolectric's ShadowVisualizer.
 */
package hoststubs;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class ShadowVisualizerRange extends ShadowVisualizer {
    @Implementation
    protected static int[] getCaptureSizeRange() {
        // These are fixed values, where Android reads them from the device's audio effect.
        return new int[] {128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
