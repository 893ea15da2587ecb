/*
 * Draws the same MorphingTunnel inside a GLWallpaperService renderer. The tunnel is built and
 * initialized in the constructor, and surface calls are passed straight to it. Each frame clears
 * the colour and depth buffers before drawing.
 */
package tunnel.dim;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MorphingTunnelWallpaper implements GLWallpaperService.Renderer, Wallpaper {

    private Context context;

    MorphingTunnel morphingTunnel;

    public MorphingTunnelWallpaper(Context context, AudioManager am) {
        this.context = context;
        morphingTunnel = new MorphingTunnel(context, am, false);
        initialize();
    }

    private final void initialize() {
        morphingTunnel.initialize();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        morphingTunnel.onSurfaceChanged(gl,width,height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        morphingTunnel.onSurfaceCreated(gl,config);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );

        morphingTunnel.drawLT(gl);
        // Blocks until GL has finished all of this frame's drawing before onDrawFrame returns.
        gl.glFinish();

    }

    @Override
    public void release() {

    }
}
