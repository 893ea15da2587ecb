/*
 * Host stand-in, used only by the tests and the start: Robolectric's GLES20 shadow answers a
 * program's link status into params[0] whatever the offset; GlRenderer reads two programs' status
 * into one array at offsets 0 and 1. This one writes at the offset. The rest is Robolectric's.
 */
package hoststubs;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Offset extends ShadowGLES20 {
    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        // Only link status is answered, always as GL_TRUE; other queries leave params untouched.
        if (pname == GLES20.GL_LINK_STATUS) {
            params[offset] = GLES20.GL_TRUE;
        }
    }
}
