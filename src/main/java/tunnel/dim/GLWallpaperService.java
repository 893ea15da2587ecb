/*
 * Gives each wallpaper engine a GLThread and forwards the engine's visibility, surface and destroy
 * callbacks to it. setRenderer builds the thread with the default config chooser, context factory
 * and surface factory, then starts it. The surface callbacks use glThread without a null check, so
 * setRenderer must run before the engine's surface is created.
 */
package tunnel.dim;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper service whose engines draw with OpenGL ES on their own GLThread.
 */
public abstract class GLWallpaperService extends WallpaperService {

	/**
	 * The GL callbacks an engine's renderer gets, the same as GLSurfaceView's.
	 */
	public interface Renderer extends GLSurfaceView.Renderer {
	}

	public class GLEngine extends Engine {
		/**
		 * These values match GLThread's render mode check: WHEN_DIRTY draws only when a frame has
		 * been requested, while CONTINUOUSLY draws on every loop.
		 */
		public static final int RENDERMODE_WHEN_DIRTY = 0;
		public static final int RENDERMODE_CONTINUOUSLY = 1;

		GLThread glThread;
		private int mEGLContextClientVersion;

		public GLEngine() {
			super();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (glThread != null) {
				// A hidden wallpaper pauses the thread, which waits without drawing until the
				// wallpaper is shown again.
				if (visible) {
					glThread.onResume();
				} else {
					glThread.onPause();
				}
			}
			super.onVisibilityChanged(visible);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (glThread != null) {
				// Blocks until the GL thread has released its EGL objects.
				glThread.requestExitAndWait();
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			glThread.onWindowResize(width, height);
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			glThread.surfaceCreated(holder);
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			glThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		/**
		 * Must come before setRenderer, which builds the context with this version.
		 */
		public void setEGLContextClientVersion(int version) {
			mEGLContextClientVersion = version;
		}

		public void setRenderer(Renderer renderer) {
			if (glThread != null) {
				// setRenderer may run only once per engine, since each call would start another
				// thread.
				throw new IllegalStateException("setRenderer has already been called for this instance.");
			}
			glThread = new GLThread(renderer, new SimpleEGLConfigChooser(mEGLContextClientVersion),
					new DefaultContextFactory(), new DefaultWindowSurfaceFactory(), mEGLContextClientVersion);
			glThread.start();
		}

		public void setRenderMode(int renderMode) {
			glThread.setRenderMode(renderMode);
		}
	}
}
