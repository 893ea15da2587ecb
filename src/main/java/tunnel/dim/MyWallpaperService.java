/*
 * Runs a live wallpaper whose engines each draw through their own GlRenderer while sharing
 * settings kept in static fields of the service. Each engine loads every setting from the shared
 * preferences at construction, and again on any preference change, sending each through a setter
 * that stores it and then swaps sentinel values for defaults. The speed setter also derives the
 * movement step, the GL thread's sleep time and the z speed. link() starts an audio Visualizer
 * whose callbacks keep the latest waveform and FFT bytes in static arrays.
 */
package tunnel.dim;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;

public class MyWallpaperService extends GLWallpaperService {

	class MyEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
		// Each engine's own renderer, so destroying one engine releases only its own.
		GlRenderer renderer;

		/**
		 * Order matters here: settings are applied before the renderer exists, context is set
		 * before createSilentMediaPlayer reads assets, and link() comes last.
		 */
		public MyEngine() {
			super();
			SharedPreferences prefs = MyWallpaperService.this
					.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(this);
			// Preferences are stored as strings, and each fallback is the sentinel its setter
			// maps, so "10" for speed ends up as 4. Integer.parseInt throws on a value that is not
			// a decimal integer, which aborts engine construction.
			int speed_l = Integer.parseInt(prefs.getString(PREFERENCE_SPEED, "10"));
			int background_l = Integer.parseInt(prefs.getString(PREFERENCE_background,
					"30"));
			boolean _enableVisualizer =prefs.getBoolean(PREFERENCE_enableVisualizer, true);
			int fog = Integer.parseInt(prefs.getString(PREFERENCE_fog, "10"));
			// The "thinness" key feeds fogMode.
			int fogMode = Integer.parseInt(prefs.getString(ThinnessAdjuster, "10"));
			int _textureDetail = Integer.parseInt(prefs.getString(PREFERENCE_textureDetail, "10"));
			int _t1 = Integer.parseInt(prefs.getString(PREFERENCE_t1, "100"));
			int _t2 = Integer.parseInt(prefs.getString(PREFERENCE_t2, "100"));
			int _t3 = Integer.parseInt(prefs.getString(PREFERENCE_t3, "100"));
			int _t4 = Integer.parseInt(prefs.getString(PREFERENCE_t4, "100"));
			int _t5 = Integer.parseInt(prefs.getString(PREFERENCE_t5, "100"));
			int _t6 = Integer.parseInt(prefs.getString(PREFERENCE_t6, "100"));
			int _t7 = Integer.parseInt(prefs.getString(PREFERENCE_t7, "100"));
			int _t8 = Integer.parseInt(prefs.getString(PREFERENCE_t8, "100"));
			int _t9 = Integer.parseInt(prefs.getString(PREFERENCE_t9, "100"));
			int _t10 = Integer.parseInt(prefs.getString(PREFERENCE_t10, "100"));
			int _fade= Integer.parseInt(prefs.getString(PREFERENCE_fade, "10"));
			// Here ifade copies fade as earlier setters or engines left it. It is copied again
			// after setFade, so it ends with the newly loaded value.
			ifade=fade;
			int _cycleLength= Integer.parseInt(prefs.getString(PREFERENCE_cycleLength, "10"));
			int _mcolors= Integer.parseInt(prefs.getString(PREFERENCE_mcolors, "100"));
			myMix = prefs.getBoolean(PREFERENCE_myMix, false);
			repeat = prefs.getBoolean(PREFERENCE_repeat, false);
			setSpeed(speed_l);
			setBackground(background_l);
			// The boolean preference becomes 1 or 0, so the sentinel 10 never arrives by this
			// path.
			if (_enableVisualizer) {setenableVisualizer(1);} else setenableVisualizer(0);
			setFog(fog);
			setfogMode(fogMode);
			setMusicColors(_mcolors);
			settextureDetail(_textureDetail);
			t1(_t1);
			t2(_t2);
			t3(_t3);
			t4(_t4);
			t5(_t5);
			t6(_t6);
			t7(_t7);
			t8(_t8);
			t9(_t9);
			t10(_t10);
			setFade(_fade);
			ifade=fade;
			setCycleLength(_cycleLength);
			
			// Check if the system supports OpenGL ES 2.0.
			final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
			final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
			
			// Create an OpenGL ES 2.0 context when supported; render continuously
			if (supportsEs2)
			{
				renderer = new GlRenderer(MyWallpaperService.this);
				// Only this branch requests client version 2. Both branches use the same renderer
				// class and continuous rendering.
				this.setEGLContextClientVersion(2);
				setRenderer(renderer);
				setRenderMode(RENDERMODE_CONTINUOUSLY);
			}
			else // ES 1.0
			{
				renderer = new GlRenderer(MyWallpaperService.this);
				setRenderer(renderer);
				setRenderMode(RENDERMODE_CONTINUOUSLY);
			}
			
			// createSilentMediaPlayer opens its asset through context, so this assignment must
			// come first.
			context = MyWallpaperService.this;
			mSilentPlayer = createSilentMediaPlayer();
			// Replaces the static visualizer, releasing the previous one, so the most recently
			// created engine owns the capture session.
			link();
		}

		/**
		 * Builds a MediaPlayer on the bundled asset and prepares it on the music stream; this
		 * method does not start it. The descriptor's start offset and length limit reading to that
		 * asset's bytes within the package. IO and runtime failures are caught, and the finally
		 * block releases the player if preparation did not finish and closes the asset descriptor
		 * whenever it was opened.
		 */
		private MediaPlayer createSilentMediaPlayer() {
			MediaPlayer mp = null;
			boolean success = false;

			AssetFileDescriptor afd = null;
			try {
			    mp = new MediaPlayer();
			    afd = context.getAssets().openFd("workaround_1min.mp3");
			    FileDescriptor fileDescriptor = afd.getFileDescriptor();
			    long startOffset = afd.getStartOffset();
			    long lengthFile = afd.getLength();
			    mp.setDataSource(fileDescriptor, startOffset, lengthFile );

			    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			    mp.prepare();

			    // This is set only after prepare() returns, so any earlier exception leaves it
			    // false and triggers the release below.
			    success = true;
			}
			catch (IOException e)
			{
			}
			catch (RuntimeException e)
			{
			}
			finally
			{
			    if (!success && mp != null)
			    {
			        try {
			        	mp.release();
					} catch (IllegalStateException e) {
					}
			    }
			    if (afd != null)
			    {
			        try {
			        	afd.close();
					} catch (IOException e) {
					}
			    }
			}

			return mp;
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Unregistering stops preference changes from reaching this engine once it is gone.
			// Only this engine's renderer is released; the static visualizer and settings remain.
			getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
			if(renderer!=null) {
				renderer.release();
			}
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
				// The changed key is ignored. Every setting is reread and pushed through the same
				// setters as in the constructor, so absent keys fall back to sentinels and then to
				// defaults.
				int speed_l = Integer.parseInt(sharedPreferences.getString(PREFERENCE_SPEED, "10"));
				int background_l = Integer.parseInt(sharedPreferences.getString(PREFERENCE_background, "30"));
				boolean _enableVisualizer = sharedPreferences.getBoolean(PREFERENCE_enableVisualizer, true);
				int fog = Integer.parseInt(sharedPreferences.getString(PREFERENCE_fog, "10"));
				int fogMode = Integer.parseInt(sharedPreferences.getString(ThinnessAdjuster, "10"));
				int _textureDetail = Integer.parseInt(sharedPreferences.getString(PREFERENCE_textureDetail, "10"));
				int _t1 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t1, "100"));
				int _t2 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t2, "100"));
				int _t3 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t3, "100"));
				int _t4 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t4, "100"));
				int _t5 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t5, "100"));
				int _t6 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t6, "100"));
				int _t7 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t7, "100"));
				int _t8 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t8, "100"));
				int _t9 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t9, "100"));
				int _t10 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t10, "100"));
				int _fade =Integer.parseInt(sharedPreferences.getString(PREFERENCE_fade, "10"));
				int _cycleLength =Integer.parseInt(sharedPreferences.getString(PREFERENCE_cycleLength, "10"));
				int _mcolors= Integer.parseInt(sharedPreferences.getString(PREFERENCE_mcolors, "100"));
				myMix = sharedPreferences.getBoolean(PREFERENCE_myMix, false);
				repeat = sharedPreferences.getBoolean(PREFERENCE_repeat, false);
				setSpeed(speed_l);
				setBackground(background_l);
				if (_enableVisualizer) {setenableVisualizer(1);} else setenableVisualizer(0);
				setFog(fog);
				setfogMode(fogMode);
				settextureDetail(_textureDetail);
				t1(_t1);
				t2(_t2);
				t3(_t3);
				t4(_t4);
				t5(_t5);
				t6(_t6);
				t7(_t7);
				t8(_t8);
				t9(_t9);
				t10(_t10);
				setFade(_fade);
				setCycleLength(_cycleLength);
				setMusicColors(_mcolors);
				// myMix and repeat act on this engine's renderer only. repeat also wraps
				// videoCounter to 0 once it passes 9: 10 becomes 0, while 9 is kept.
				if(myMix) renderer.video();
				if(repeat) {renderer.video=true; if(renderer.videoCounter>9) renderer.videoCounter=0;}
		}
	}
	
	/**
	 * These three are static, so all engines share one capture session and one latest pair of
	 * buffers.
	 */
	public static Visualizer mVisualizer;
	public static byte[] mBytes;
	public static byte[] mFFTBytes;
	Resources resources;
	Context context;
	public static float zspeed=0.1f;
	public static boolean enableGyroscope=true;
	/**
	 * The initial t1 to t10 values equal the defaults that setDefaultValues substitutes for the
	 * sentinel 100.
	 */
	public static int t1=11;
	public static int t2=17;
	public static int t3=20;
	public static int t4=14;
	public static int t5=0;
	public static int t6=18;
	public static int t7=7;
	public static int t8=9;
	public static int t9=21;
	public static int t10=3;
	public static boolean myMix=false;
	public static boolean repeat=false;
	/**
	 * speed, color, background, enableVisualizer, textureDetail, fog, fogMode, fade, cycleLength
	 * and mcolors likewise start at their substituted defaults.
	 */
	public static int speed=4;
	public static int color=6;
	public static int background=100;
	public static int enableVisualizer=1; //enable visualizer
	public static int textureDetail=0;
	public static int fog=0;
	public static int fogMode=4;
	public static int fade=25;
	public static int cycleLength=1000;
	private MediaPlayer mSilentPlayer;
	public static int mcolors=12;
	/**
	 * Starts at the value setSpeed assigns for speed 4.
	 */
	public static float speedIncr=0.45f;
	public static final String PREFERENCES = "net.example.android.glwallpaperexample";

	public static final String PREFERENCE_SPEED = "speed";
	public static final String PREFERENCE_background = "background";
	public static final String PREFERENCE_gyroscope= "gyroscope";
	public static final String PREFERENCE_enableVisualizer = "enableVisualizer";
	public static final String PREFERENCE_fog = "fog";
	public static final String ThinnessAdjuster = "thinness";
	public static final String PREFERENCE_textureDetail = "textureDetail";
	public static final String PREFERENCE_t1="t1";
	public static final String PREFERENCE_t2="t2";
	public static final String PREFERENCE_t3="t3";
	public static final String PREFERENCE_t4="t4";
	public static final String PREFERENCE_t5="t5";
	public static final String PREFERENCE_t6="t6";
	public static final String PREFERENCE_t7="t7";
	public static final String PREFERENCE_t8="t8";
	public static final String PREFERENCE_t9="t9";
	public static final String PREFERENCE_t10="t10";
	public static final String PREFERENCE_fade="fade";
	public static final String PREFERENCE_cycleLength="cycleLength";
	public static final String PREFERENCE_myMix="myMix";
	public static final String PREFERENCE_repeat="repeat";
	public static final String PREFERENCE_mcolors="mcolors";
	// replaces "unset" sentinel values with the defaults
	public void setDefaultValues() {
		// Every call checks all fields, not just the one just set, so any field equal to its
		// sentinel is replaced. For example, t1 of 100 becomes 11 and background of 30 becomes
		// 100. A stored choice equal to a sentinel, such as speed 10, is replaced as well.
		if(t1==100) t1=11; if(t2==100) t2=17;if(t3==100) t3=20;if(t4==100) t4=14;if(t5==100) t5=0;if(t6==100) t6=18;
		if(t7==100) t7=7;if(t8==100) t8=9;if(t9==100) t9=21;if(t10==100) t10=3;
		if(fade==10) fade=25; if(cycleLength==10) cycleLength=1000; if(enableVisualizer==10) enableVisualizer=1;
		if(speed==10) speed=4; if(color==10) color=6;
		if(background==30) background=100;  if(textureDetail==10) textureDetail=0;
		if(fog==10) fog=0; if(fogMode==10) fogMode=4; if(mcolors==100) mcolors=12;
	}

	/**
	 * Each setter stores its argument in the shared static field and then reruns setDefaultValues,
	 * so callers can pass a preference sentinel directly.
	 */
	public void t1(int _t1){t1= _t1; setDefaultValues();}
	public void t2(int _t2){t2= _t2; setDefaultValues();}
	public void t3(int _t3){t3= _t3; setDefaultValues();}
	public void t4(int _t4){t4= _t4; setDefaultValues();}
	public void t5(int _t5){t5= _t5; setDefaultValues();}
	public void t6(int _t6){t6= _t6; setDefaultValues();}
	public void t7(int _t7){t7= _t7; setDefaultValues();}
	public void t8(int _t8){t8= _t8; setDefaultValues();}
	public void t9(int _t9){t9= _t9; setDefaultValues();}
	public void t10(int _t10){t10= _t10; setDefaultValues();}
	public void setMusicColors(int _mcolors){
		mcolors=_mcolors; setDefaultValues();
	}
	public void settextureDetail(int _textureDetail){textureDetail=_textureDetail; setDefaultValues();}
	public void setfogMode(int _fogMode){fogMode=_fogMode;setDefaultValues();}
	/**
	 * The renderer receives fog only after the sentinel swap, so a preference of "10" reaches it
	 * as 0.
	 */
	public void setFog(int _fog) {fog=_fog;setDefaultValues();GlRenderer.setFog(fog);}
	public void setenableVisualizer(int _enableVisualizer){enableVisualizer=_enableVisualizer;setDefaultValues();}
	public void setFade(int _fade) {fade=_fade;setDefaultValues();}
	public void setCycleLength(int _cycleLength) {cycleLength=_cycleLength;setDefaultValues();}
	public void setBackground(int _background){background= _background; setDefaultValues();}
	/**
	 * setDefaultValues runs before the switch, so the sentinel 10 is first mapped to 4, giving
	 * speedIncr 0.45, sleepTime 20 and zspeed 0.08. Speeds outside 0 to 8 leave all three values
	 * unchanged.
	 */
	public void setSpeed(int _speed) {
		speed = _speed; setDefaultValues(); 
		switch (speed) {
		// Speed 0 zeroes both increments and sets the longest sleep time. From speed 6 up, the
		// sleep time is 0 and only the increments grow.
		case 0:  speedIncr = 0.0f;
		GLThread.sleepTime =2000;
		zspeed=0.0f;
		break;
		case 1: speedIncr = 0.1f;
		GLThread.sleepTime =60;
		zspeed=0.04f;
		break;
		case 2: speedIncr = 0.2f;
		GLThread.sleepTime =45;
		zspeed=0.06f;
		break;
		case 3: speedIncr = 0.3f;
		GLThread.sleepTime =30;
		zspeed=0.08f;
		break;
		case 4: speedIncr = 0.45f;
		GLThread.sleepTime =20;
		zspeed=0.08f;
		break;
		case 5: speedIncr = 0.65f;
		GLThread.sleepTime =5;
		zspeed=0.15f;
		break;
		case 6: speedIncr = 1.25f;
		GLThread.sleepTime =0;
		zspeed=0.3f;
		break;
		case 7: speedIncr = 4.45f;
		GLThread.sleepTime =0;
		zspeed=0.5f;
		break;
		case 8: speedIncr = 8.45f;
		GLThread.sleepTime =0;
		zspeed=0.9f;
		break;
		}
	}
	
	@Override
    public WallpaperService.Engine onCreateEngine()
    {
        // The system calls this for each engine it needs. Each one gets its own renderer and,
        // through its constructor, restarts the shared visualizer.
        return new MyEngine();
    }
	/**
	 * Copy of fade taken during engine construction.
	 */
	int ifade;
	
	/**
	 * Any previous visualizer is released before a new one is made on audio session 0, the output
	 * mix, so only one capture session is held at a time.
	 */
	public void link() {
		  if (mVisualizer != null) mVisualizer.release();
		  mVisualizer= null;
		  mVisualizer = new Visualizer(0);
		  // The capture size can be set only while the visualizer is disabled, so it is disabled
		  // first and re-enabled once the listener is attached. Index 1 of the range is the
		  // largest size.
		  mVisualizer.setEnabled(false);
	      mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

	      Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
	          @Override
	          public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,  int samplingRate)
	          {
	              updateVisualizer(bytes);
	          }

	          @Override
	          public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

	              updateVisualizerFFT(bytes);
	          }
	      };

	      // Requests half the maximum capture rate, with both the waveform and FFT callbacks
	      // turned on.
	      mVisualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate() / 2, true, true);
	      mVisualizer.setEnabled(true);
	     
		
	}
	
	/**
	 * Each callback replaces the static array reference with the newest capture rather than
	 * copying it, so readers see the latest buffer.
	 */
	public void updateVisualizer(byte[] bytes) {
		mBytes = bytes;
	}
	public void updateVisualizerFFT(byte[] bytes) {

		mFFTBytes = bytes;
	}



}
