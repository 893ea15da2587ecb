/*
 * Runs the EGL setup, the surface life cycle and the frame loop of one wallpaper engine on its own
 * thread. Engine callbacks arrive on another thread; they only set flags under this object's lock
 * and call notifyAll. run waits on the same lock until a frame may be drawn, then does all EGL and
 * renderer work outside the lock. Once made, the EGL context lasts across surfaces, and only the
 * window surface is rebuilt. requestExitAndWait ends the loop and blocks until run's finally block
 * has released everything.
 */
package tunnel.dim;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The wallpaper's render thread. It waits until it has a surface with a size and is visible, sets
 * EGL up, then hands each frame to the renderer and swaps, pausing sleepTime ms between frames.
 */
class GLThread extends Thread {

	/**
	 * Pause between frames in ms; the speed setting sets it.
	 */
	static long sleepTime = 20;

	private final GLWallpaperService.Renderer renderer;
	private final EGLConfigChooser configChooser;
	private final EGLContextFactory contextFactory;
	private final EGLWindowSurfaceFactory windowSurfaceFactory;
	private final int clientVersion;

	private SurfaceHolder holder;
	private boolean hasSurface;
	private boolean surfaceLost;
	private boolean paused;
	private boolean done;
	/**
	 * Starts true so the first frame is drawn even in RENDERMODE_WHEN_DIRTY.
	 */
	private boolean requestRender = true;
	private boolean sizeChanged;
	/**
	 * True while createWindowSurface runs outside the lock, which tells requestExitAndWait that an
	 * interrupt can end it.
	 */
	private boolean creatingSurface;
	private int width;
	private int height;
	private int renderMode = GLWallpaperService.GLEngine.RENDERMODE_CONTINUOUSLY;

	private EGL10 egl;
	private EGLDisplay display;
	private EGLConfig config;
	private EGLContext context;
	private EGLSurface surface;

	GLThread(GLWallpaperService.Renderer renderer, EGLConfigChooser configChooser,
			EGLContextFactory contextFactory, EGLWindowSurfaceFactory windowSurfaceFactory,
			int clientVersion) {
		super("GLThread");
		this.renderer = renderer;
		this.configChooser = configChooser;
		this.contextFactory = contextFactory;
		this.windowSurfaceFactory = windowSurfaceFactory;
		this.clientVersion = clientVersion;
	}

	@Override
	public void run() {
		try {
			GL10 gl = null;
			while (true) {
				boolean createSurface;
				boolean changeSize;
				int w;
				int h;
				synchronized (this) {
					while (true) {
						// A lost surface is released before the readiness check, so a new surface
						// is never made while the old one is still current.
						if (surfaceLost) {
							destroySurface();
							surfaceLost = false;
						}
						if (done || readyToDraw()) {
							break;
						}
						wait();
					}
					if (done) {
						return;
					}
					createSurface = surface == null;
					// A new surface always gets onSurfaceChanged as well, even without a resize.
					changeSize = sizeChanged || createSurface;
					sizeChanged = false;
					// Clearing the request here makes a WHEN_DIRTY thread draw one frame per
					// request.
					requestRender = false;
					// Width and height are copied under the lock, because callbacks may change
					// them while the frame draws.
					w = width;
					h = height;
				}
				if (createSurface) {
					// The loop passes the lock the first time only with surface null, so gl is set
					// here before the first draw.
					gl = startSurface();
					renderer.onSurfaceCreated(gl, config);
				}
				if (changeSize) {
					renderer.onSurfaceChanged(gl, w, h);
				}
				renderer.onDrawFrame(gl);
				egl.eglSwapBuffers(display, surface);
				synchronized (this) {
					// Uses wait instead of sleep, so a notifyAll, for example from
					// requestExitAndWait, cuts the pause short. A sleepTime of 0 skips the pause.
					if (!done && sleepTime > 0) {
						wait(sleepTime);
					}
				}
			}
		} catch (InterruptedException e) {
			// ends the thread
		} finally {
			// Runs on every exit, whether by done, interrupt or exception. It releases the
			// surface, the context and the display, then sets done and wakes any waiting thread.
			synchronized (this) {
				destroySurface();
				if (context != null) {
					contextFactory.destroyContext(egl, display, context);
					egl.eglTerminate(display);
					context = null;
				}
				done = true;
				notifyAll();
			}
		}
	}

	private boolean readyToDraw() {
		// The thread is not ready without a surface, while paused, before it has a non-zero size,
		// or in WHEN_DIRTY with no pending request.
		return hasSurface && !paused && width > 0 && height > 0
				&& (requestRender || renderMode == GLWallpaperService.GLEngine.RENDERMODE_CONTINUOUSLY);
	}

	private GL10 startSurface() throws InterruptedException {
		// EGL is initialised only once; later calls reuse the display, config and context.
		if (context == null) {
			egl = (EGL10) EGLContext.getEGL();
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			config = configChooser.chooseConfig(egl, display);
			context = contextFactory.createContext(egl, display, config, clientVersion);
		}
		SurfaceHolder target;
		// The holder is read under the lock, but the factory then runs without it, so engine
		// callbacks are not blocked while the surface is made.
		synchronized (this) {
			target = holder;
			creatingSurface = true;
		}
		surface = windowSurfaceFactory.createWindowSurface(egl, display, config, target);
		synchronized (this) {
			creatingSurface = false;
		}
		if (surface == null) {
			// the factory gave up because this thread is exiting
			throw new InterruptedException();
		}
		egl.eglMakeCurrent(display, surface, surface, context);
		return (GL10) context.getGL();
	}

	private void destroySurface() {
		if (surface != null) {
			// Unbinds the context first, so the surface is never destroyed while it is current.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			windowSurfaceFactory.destroySurface(egl, display, surface);
			surface = null;
		}
	}

	synchronized void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		hasSurface = true;
		notifyAll();
	}

	synchronized void surfaceDestroyed() {
		hasSurface = false;
		surfaceLost = true;
		notifyAll();
	}

	synchronized void onWindowResize(int w, int h) {
		width = w;
		height = h;
		sizeChanged = true;
		notifyAll();
	}

	synchronized void onPause() {
		paused = true;
		notifyAll();
	}

	synchronized void onResume() {
		paused = false;
		requestRender = true;
		notifyAll();
	}

	synchronized void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		notifyAll();
	}

	void requestExitAndWait() {
		synchronized (this) {
			done = true;
			// ends a surface creation that is still retrying
			if (creatingSurface) {
				// An interrupt is sent only during surface creation. Otherwise notifyAll alone
				// wakes the loop, which sees done and returns.
				interrupt();
			}
			notifyAll();
		}
		try {
			join();
		} catch (InterruptedException e) {
			// Catching the exception cleared the caller's interrupt status, so it is restored
			// here.
			Thread.currentThread().interrupt();
		}
	}
}
