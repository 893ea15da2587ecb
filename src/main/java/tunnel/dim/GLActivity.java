/*
 * Runs a full-screen OpenGL ES 2.0 tunnel visual, with an overlay of player controls and a
 * settings button that a touch reveals and that hides itself after five seconds. Settings are read
 * from a private SharedPreferences file into public static fields that other classes read. Each
 * setter stores the raw value and then calls setDefaultValues, which swaps sentinel values for
 * built-in defaults. onCreate applies the preferences, measures the display, creates the music,
 * visual, phone and audio objects, and attaches a Visualizer whose captures land in static byte
 * arrays; onStart then rebuilds the GL view and overlay and wires the settings button.
 */
package tunnel.dim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Serves as key and touch listener of the GL view, and as the preference-change listener that
 * values() registers on the preferences file.
 */
public class GLActivity extends Activity implements View.OnKeyListener, View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener{

	
	// this is for the widget menu
	private Handler mHandler = new Handler();
	/**
	 * Hides the whole overlay; onResume and onTouch post it on mHandler with a 5000 ms delay.
	 */
	private Runnable mUpdateLayoutVisibility = new Runnable() {
		public void run() {
			relativelayout.setVisibility(View.GONE);
		}
	};
	private static boolean istouched = true;
	private static boolean isstopped = false;
	public GLSurfaceView glSurfaceView;
	private RelativeLayout relativelayout;

	private ImageButton aImageButtonPlayList;
	private ImageButton aImageButtonPlay;
	private ImageButton aImageButtonPrev;
	private ImageButton aImageButtonNext;
	
	private Button settingsButton; 

	/**
	 * Replaced with a new renderer each time onCreate or work() builds a GL view; it always wraps
	 * currentTVisual.
	 */
	public static AstralRenderer renderer;

	/**
	 * Name of the SharedPreferences file opened with MODE_PRIVATE in values(); the settings
	 * activity writes to the same file.
	 */
	public static final String PREFERENCES = "net.example.android.glwallpaperexample";
	public static final String PREFERENCE_SPEED = "speed";
	public static final String PREFERENCE_background = "background";
	/**
	 * The "thinness" key is parsed into fogMode, not into any field of its own.
	 */
	public static final String ThinnessAdjuster = "thinness";
	public static final String PREFERENCE_fog = "fog";
	public static final String PREFERENCE_textureDetail = "textureDetail";
	public static final String PREFERENCE_t1 = "t1";
	public static final String PREFERENCE_t2 = "t2";
	public static final String PREFERENCE_t3 = "t3";
	public static final String PREFERENCE_t4 = "t4";
	public static final String PREFERENCE_t5 = "t5";
	public static final String PREFERENCE_t6 = "t6";
	public static final String PREFERENCE_t7 = "t7";
	public static final String PREFERENCE_t8 = "t8";
	public static final String PREFERENCE_t9 = "t9";
	public static final String PREFERENCE_t10 = "t10";
	public static final String PREFERENCE_fade = "fade";
	public static final String PREFERENCE_cycleLength = "cycleLength";
	public static final String PREFERENCE_mcolors = "mcolors";
	public static final String PREFERENCE_enableVisualizer = "enableVisualizer";
	public static final String PREFERENCE_myMix = "myMix";
	public static final String PREFERENCE_repeat = "repeat";
	public static final String PREFERENCE_gyroscope = "gyroscope";
	public static MusicHandler musicHandler;
	
	public static boolean paid = true;
	public static boolean openGLTwo = false;
	public static boolean enableMusic = true;
	public static int factor = 10;
	public static boolean rightState = false;
	public static boolean enableGyroscope = true;
	
	private SensorHandler sensorHandler;
	private SettingsHandlerMT settingsHandler;
	private MediaPlayer mSilentPlayer;
	private PhoneListener phoneListener;
	public static AudioManager audiomanager;

	/**
	 * These starting values match the defaults that setDefaultValues assigns when a t value holds
	 * the sentinel 100.
	 */
	public static int t1 = 11;   
	public static int t2 = 17;
	public static int t3 = 20;
	public static int t4 = 14;
	public static int t5 = 0;
	public static int t6 = 18;
	public static int t7 = 7;
	public static int t8 = 9;
	public static int t9 = 21;
	public static int t10 = 3; 
	public static boolean myMix = false;
	public static boolean repeat = false;
	
	/**
	 * Starting values match the defaults setDefaultValues gives for the sentinels (speed 10
	 * becomes 4, background 30 becomes 100, and so on).
	 */
	public static int speed = 4;   
	public static int color = 6;
	public static int background = 100;
	public static int enableVisualizer = 1;
	
	public static int mcolors = 12;
	
	public static int textureDetail = 0;
	public static int fog = 0;
	public static int fogMode = 4;
	
	public static int fade = 50;
	public static int cycleLength = 1000;

	/**
	 * Derived from speed by setSpeed; the starting pair 0.1f and 0.45f matches case 4 only in
	 * speedIncr.
	 */
	public static float zspeed = 0.1f;
	public static float speedIncr = 0.45f;

	/**
	 * Copy of fade taken in values(); it is refreshed after setFade, so it holds the defaulted
	 * value.
	 */
	int ifade;

	/**
	 * Static so that link() can release any Visualizer left by an earlier instance before making a
	 * new one.
	 */
	public static Visualizer mVisualizer;
	/**
	 * Latest waveform and FFT captures, replaced on each Visualizer callback and read through
	 * these static fields.
	 */
	public static byte[] mBytes;
	public static byte[] mFFTBytes;
	
	public static MediaPlayer mPlayer;
	
	/**
	 * Set by calculateSize and used as the base unit for every size and margin in buildPlayerGUI.
	 */
	public int mCanvasHeight;
	
	public int mCanvasWidth;
	
	/**
	 * Returns the display height and, as a side effect, stores the width in mCanvasWidth, so one
	 * call fills both fields.
	 */
	private int calculateSize() {
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    mCanvasWidth = size.x;
	    return size.y;
	}
	public static ThreeDVisual currentTVisual;  
	/**
	 * Builds everything in a fixed order: preferences first, so the static settings are already
	 * defaulted when the visual and renderer are made; then display size, because the overlay is
	 * sized from it; then the GL view with the overlay layered on top.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){     
		super.onCreate(savedInstanceState);    
		// set to full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Reads every key and registers this activity for later changes before settingsHandler
		// takes its own pass.
		values();
		settingsHandler = new SettingsHandlerMT(this, this);
		settingsHandler.valuesOnCreate();


		
		// Must run before buildPlayerGUI, which divides mCanvasHeight and mCanvasWidth for every
		// dimension.
		mCanvasHeight = calculateSize();
		musicHandler = new MusicHandler(this);
		currentTVisual = new MorphingTunnelVisualizer(this, audiomanager);  
        phoneListener = new PhoneListener(this);
        
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
        // Call-state updates go to phoneListener until onDestroy switches them off with
        // LISTEN_NONE.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        audiomanager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Created once per activity and released in onDestroy.
        mSilentPlayer = createSilentMediaPlayer();
        // Attaches the Visualizer so that mBytes and mFFTBytes start filling before the renderer
        // runs.
        link();
		
		glSurfaceView = new GLSurfaceView(this);
		// request an OpenGL ES 2.0 context.
		glSurfaceView.setEGLContextClientVersion(2);    
		glSurfaceView.setOnTouchListener(this);     
		glSurfaceView.setOnKeyListener(this);      
		// set our renderer to be the main renderer with the current active scenario.
		renderer = new AstralRenderer(currentTVisual); 
		glSurfaceView.setRenderer(renderer);    
		// apply the view
		this.setContentView(glSurfaceView);
		// Assigns the relativelayout field as a side effect; addContentView then stacks that
		// overlay above the GL view set just before.
		RelativeLayout.LayoutParams layoutparams = buildPlayerGUI();

		addContentView(relativelayout, layoutparams);
		
		// The handler is given to the visual here, but its listeners are registered only in
		// onResume and dropped in onPause.
		sensorHandler = new SensorHandler(getPackageManager(),(SensorManager) getSystemService(Context.SENSOR_SERVICE));
         // currentTVisual is the currently displayed tunnel
			currentTVisual.setSensorHandler(sensorHandler);
		

	}

	/**
	 * Each string key is parsed with Integer.parseInt, so a non-numeric stored value throws
	 * NumberFormatException. A missing key yields its sentinel default ("10", "30" or "100"),
	 * which the setters then turn into the real default.
	 */
	private void values(){
		SharedPreferences prefs = this.getSharedPreferences(PREFERENCES, MODE_PRIVATE);

		// From here on, every edit to this file triggers onSharedPreferenceChanged, which
		// re-applies all settings.
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Example: with no speed stored, "10" parses to 10, setSpeed calls setDefaultValues, speed
		// becomes 4, and case 4 sets speedIncr 0.45, sleepTime 20 and zspeed 0.08.
		int speed_l =Integer.parseInt(prefs.getString(PREFERENCE_SPEED, "10"));  
		int background_l =Integer.parseInt(prefs.getString(PREFERENCE_background, "30"));  
		boolean _enableVisualizer = prefs.getBoolean(PREFERENCE_enableVisualizer, true);
		int fog =Integer.parseInt(prefs.getString(PREFERENCE_fog, "10"));  
		int fogMode =Integer.parseInt(prefs.getString(ThinnessAdjuster, "10"));
		int _textureDetail = Integer.parseInt(prefs.getString(PREFERENCE_textureDetail, "10"));
		int _t1 = Integer.parseInt(prefs.getString(PREFERENCE_t1, "100"));
		int _t2 = Integer.parseInt(prefs.getString(PREFERENCE_t2, "100"));
		int _t3= Integer.parseInt(prefs.getString(PREFERENCE_t3, "100"));
		int _t4 = Integer.parseInt(prefs.getString(PREFERENCE_t4, "100"));
		int _t5 = Integer.parseInt(prefs.getString(PREFERENCE_t5, "100"));
		int _t6 = Integer.parseInt(prefs.getString(PREFERENCE_t6, "100"));
		int _t7= Integer.parseInt(prefs.getString(PREFERENCE_t7, "100"));
		int _t8= Integer.parseInt(prefs.getString(PREFERENCE_t8, "100"));
		int _t9= Integer.parseInt(prefs.getString(PREFERENCE_t9, "100"));
		int _t10= Integer.parseInt(prefs.getString(PREFERENCE_t10, "100"));
		int _fade = Integer.parseInt(prefs.getString(PREFERENCE_fade, "10"));
		ifade = fade;
		int _cycleLength = Integer.parseInt(prefs.getString(PREFERENCE_cycleLength, "10"));
		myMix = prefs.getBoolean(PREFERENCE_myMix,false);
		repeat= prefs.getBoolean(PREFERENCE_repeat, false);
		enableGyroscope = prefs.getBoolean(PREFERENCE_gyroscope, true);
		
		int _mcolors = Integer.parseInt(prefs.getString(PREFERENCE_mcolors, "100"));
		
		// The order matters only for setSpeed, which reads speed after defaulting; every other
		// setter just stores its value and re-runs the whole sentinel check.
		setSpeed(speed_l);
		setBackground(background_l);
		if (_enableVisualizer)
			setenableVisualizer(1);
		else 
			setenableVisualizer(0);
		
		setFog(fog);
		setfogMode(fogMode);
		settextureDetail(_textureDetail);   
		t1 (_t1);  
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
		ifade = fade;
		setCycleLength(_cycleLength);

		setMusicColors(_mcolors);

	}

	/**
	 * Checks every field on each call, not just the one a setter changed. A field equal to its
	 * sentinel is treated as unset, so a real stored value of 100 for a t value, or 10 for fade,
	 * is replaced the same way as a missing key. Example: fade 10 becomes 50, and cycleLength 10
	 * becomes 1000.
	 */
	public void setDefaultValues(){
		if (t1 == 100)
			t1 = 11;  
		if (t2 == 100)
			t2= 17;
		if (t3 == 100)
			t3 = 20;
		if (t4 == 100)
			t4 = 14;
		if (t5 == 100) 
			t5 = 0;
		if (t6 == 100)
			t6 = 18;
		if (t7 == 100) 
			t7 = 7;  
		if (t8 == 100) 
			t8 = 9;  
		if (t9 == 100) 
			t9 = 21;
		if (t10 == 100) 
			t10 = 3;  
		
		if (fade == 10)
			fade = 50;
		if (cycleLength==10)
			cycleLength = 1000;
		
		if (enableVisualizer==10)
			enableVisualizer = 1;
		if (speed == 10)
			speed = 4;
		if (color == 10)
			color = 6;
		// Background uses 30 as its sentinel, matching the "30" default passed to getString.
		if (background == 30)
			background = 100;
		if (textureDetail == 10)
			textureDetail = 0;
		if (fog == 10)
			fog = 0;
		if (fogMode == 10)
			fogMode = 4;
		
		if (mcolors == 100)
			mcolors = 12;
		
	} 
	
	/**
	 * Each t setter stores its argument unchecked and then defaults any field still holding a
	 * sentinel.
	 */
	public void t1(int _t1)
	{   
		t1 = _t1;     
		setDefaultValues();
	}
	
	public void t2(int _t2)
	{
		t2 = _t2;
		setDefaultValues();
	}
	
	public void t3(int _t3)
	{
		t3 = _t3;
		setDefaultValues();
	}
	
	public void t4(int _t4)
	{
		t4 = _t4;
		setDefaultValues();
	}
	
	public void t5(int _t5)
	{
		t5 = _t5;
		setDefaultValues();
	}
	
	public void t6(int _t6)
	{
		t6 = _t6;
		setDefaultValues();
	}
	
	public void t7(int _t7)
	{
		t7 = _t7;
		setDefaultValues();
	}
	
	public void t8(int _t8)
	{
		t8 = _t8;
		setDefaultValues();
	}

	public void t9(int _t9)
	{
		t9 = _t9;
		setDefaultValues();
	}
	
	public void t10(int _t10)
	{
		t10 = _t10;
		setDefaultValues();
	}
 

	
	
	public void settextureDetail(int _textureDetail){        
		textureDetail = _textureDetail;
		setDefaultValues();

	}


	public void setfogMode(int _fogMode){

		fogMode = _fogMode;  
		setDefaultValues();


	}

		
	/**
	 * Fog is pushed to MorphingTunnel only after defaulting, so a stored "10" reaches the tunnel
	 * as 0.
	 */
	public void setFog(int _fog)
	{          
		fog = _fog;    
		setDefaultValues();   
		MorphingTunnel.setFog(fog);
	}
	
	
	public void setenableVisualizer(int _enableVisualizer)
	{
		enableVisualizer = _enableVisualizer;
		setDefaultValues();
	}

	public void setFade(int _fade)
	{
		fade = _fade;
		setDefaultValues();
	}

	public void setCycleLength(int _cycleLength)
	{
		cycleLength = _cycleLength;  
		setDefaultValues();
	}

	
	public void setBackground(int _background)
	{
		background = _background;
		setDefaultValues();
	}
	
	/**
	 * Maps levels 0 to 8 to three globals: speedIncr, the GL thread's sleepTime in milliseconds,
	 * and zspeed. A higher level shortens the sleep and raises both increments.
	 */
	public void setSpeed(int _speed){
		speed = _speed;
		setDefaultValues();
		// Runs after defaulting, so the sentinel 10 arrives here as 4. A level outside 0 to 8,
		// such as 12, matches no case and leaves the previous three values in place.
		switch (speed)
		{   
		// Level 0 stops the motion with zero increments and a 2000 ms sleep.
		case 0:
			speedIncr = 0;
			GLThread.sleepTime = 2000;
			zspeed = 0;
			break;
		case 1: 
			speedIncr = .1f;
			GLThread.sleepTime = 60;
			zspeed =.04f;
			break;
		case 2:
			speedIncr = .2f;
			GLThread.sleepTime = 45;
			zspeed =.06f;
			break;
		case 3: 
			speedIncr = .3f;
			GLThread.sleepTime = 30;
			zspeed = .08f;
			break;   
		case 4: 
			speedIncr = .45f;
			GLThread.sleepTime = 20;
			zspeed = .08f;
			break;  
			
		case 5: 
			speedIncr = .65f;
			GLThread.sleepTime = 5; 
			zspeed =.15f;
			break;   
			
		// From level 6 up, sleepTime is 0 and only speedIncr and zspeed keep growing, to 8.45 and
		// 0.9 at level 8.
		case 6:
			speedIncr = 1.25f;
			GLThread.sleepTime = 0;
			zspeed = .3f;
			break;
		case 7: 
			speedIncr = 4.45f;
			GLThread.sleepTime = 0;
			zspeed = .5f;
			break;
		case 8:
			speedIncr = 8.45f;
			GLThread.sleepTime = 0;
			zspeed = .9f;
			break;
		}
	}

	public void setMusicColors(int _mcolors)
	{
		mcolors = _mcolors;  
		setDefaultValues();
	}
	


	// here we preform a check againts the parameters passed by the settings activity to update them
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Ignores key and re-reads the whole file, so a change to any key re-applies every
		// setting, including the sensor, mix and repeat flags.
		int speed_l =Integer.parseInt(sharedPreferences.getString(PREFERENCE_SPEED, "10"));
		int background_l =Integer.parseInt(sharedPreferences.getString(PREFERENCE_background, "30"));
		boolean _enableVisualizer = sharedPreferences.getBoolean(PREFERENCE_enableVisualizer, true);
		int fog =Integer.parseInt(sharedPreferences.getString(PREFERENCE_fog, "10"));  
		int fogMode =Integer.parseInt(sharedPreferences.getString(ThinnessAdjuster, "10"));
		int _textureDetail = Integer.parseInt(sharedPreferences.getString(PREFERENCE_textureDetail, "10"));
		int _t1 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t1, "100"));
		int _t2 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t2, "100"));
		int _t3= Integer.parseInt(sharedPreferences.getString(PREFERENCE_t3, "100"));
		int _t4 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t4, "100"));
		int _t5 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t5, "100"));
		int _t6 = Integer.parseInt(sharedPreferences.getString(PREFERENCE_t6, "100"));
		int _t7= Integer.parseInt(sharedPreferences.getString(PREFERENCE_t7, "100"));
		int _t8= Integer.parseInt(sharedPreferences.getString(PREFERENCE_t8, "100"));
		int _t9= Integer.parseInt(sharedPreferences.getString(PREFERENCE_t9, "100"));
		int _t10= Integer.parseInt(sharedPreferences.getString(PREFERENCE_t10, "100"));
		int _fade = Integer.parseInt(sharedPreferences.getString(PREFERENCE_fade, "10"));
		int _cycleLength = Integer.parseInt(sharedPreferences.getString(PREFERENCE_cycleLength, "10"));
		int _mcolors = Integer.parseInt(sharedPreferences.getString(PREFERENCE_mcolors, "100"));
		
		// Re-reads every key whatever key changed, in the same order as values(), and with its
		// defaults.
		myMix = sharedPreferences.getBoolean(PREFERENCE_myMix,false);
		repeat= sharedPreferences.getBoolean(PREFERENCE_repeat, false);
		enableGyroscope = sharedPreferences.getBoolean(PREFERENCE_gyroscope, true);
		
		// Setters run in the same order as in values(), each re-defaulting sentinels before
		// settingsHandler sees the change.
		setSpeed(speed_l);
		setBackground(background_l);
		if (_enableVisualizer)
			setenableVisualizer(1);
		else 
			setenableVisualizer(0);
		setFog(fog);
		setfogMode(fogMode);
		settextureDetail(_textureDetail);
		t1 (_t1);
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
		// Called last, so settingsHandler observes the statics already updated and defaulted.
		settingsHandler.valuesOnChange(sharedPreferences);

	}

	/**
	 * Needs calculateSize to have run first. Example with 1080 by 1920: buttonSize 87, header row
	 * 128, footer column 640, button row 240, settings row 192, settings button 540 by 160, header
	 * left margin 24, row margins 38 top and 96 bottom.
	 */
	private RelativeLayout.LayoutParams buildPlayerGUI() {  
		
		int buttonSize = mCanvasHeight/22;

		
		// Now create a RelativeLayout to keep the majority of the widgets  
		relativelayout = new RelativeLayout(this);
		// Layout params for the whole overlay: full width, wrapped height; the caller passes them
		// to addContentView.
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// hide the layout
		relativelayout.setVisibility(View.GONE);

		// set a transparent background
		relativelayout.setBackgroundColor(Color.TRANSPARENT);

		// =================Create the widget's header==================

		// create a horizontal layout to hold the title and the back button
		LinearLayout llHeader = new LinearLayout(this);
		llHeader.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams llllHeaderparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llHeader.setLayoutParams(llllHeaderparms);
		llHeader.setBackgroundResource(R.drawable.dark_grey_patch);

		// the variable is needed to organize the layout with the back button on the left side.
		LinearLayout llImageButtonBack = new LinearLayout(this);

		// The header's spacer and centered cell share this height, one fifteenth of the display
		// height.
		int llImageButtonBackheight =  mCanvasHeight/15;
		LinearLayout.LayoutParams llImageButtonBackparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, llImageButtonBackheight);
		llImageButtonBack.setLayoutParams(llImageButtonBackparms);


		LinearLayout.LayoutParams llllHeaderViewsparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llllHeaderViewsparms.leftMargin = mCanvasHeight/80;

		// this is the text view
		LinearLayout llTextView = new LinearLayout(this);

		LinearLayout.LayoutParams llTextViewparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, llImageButtonBackheight);
		llTextView.setLayoutParams(llTextViewparms);
		llTextView.setGravity(Gravity.CENTER);



		// add all inside header layout
		llHeader.addView(llImageButtonBack);
		llHeader.addView(llTextView);

		// add header to the OpenGlContainer.
		RelativeLayout.LayoutParams llHeaderparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llHeaderparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		llHeader.setBackgroundColor(Color.TRANSPARENT);

		relativelayout.addView(llHeader, llHeaderparams);




		// ================Create all the footers widgets=====================

		// this will hold all the footer widgets
		LinearLayout llFooterAll = new LinearLayout(this);

		// Vertical column holding the button row, the second row and the settings button, capped
		// at a third of the display height.
		int llFooterheightAll =  mCanvasHeight/3;
		llFooterAll.setOrientation(LinearLayout.VERTICAL );

		LinearLayout.LayoutParams llFooterAllparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, llFooterheightAll);
		llFooterAll.setLayoutParams(llFooterAllparms);


		// holds all the widgets of the footer
		LinearLayout llFooter = new LinearLayout(this);


		int llFooterheight =  mCanvasHeight/8;
		LinearLayout.LayoutParams llFooterparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, llFooterheight);
		llFooter.setLayoutParams(llFooterparms);
		// The drawable set here is replaced by the transparent color on the next line, so the row
		// has no visible background.
		llFooter.setBackgroundResource(R.drawable.bg);
		llFooter.setBackgroundColor(Color.TRANSPARENT);

		    
		LinearLayout.LayoutParams margingparmsPrev = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		margingparmsPrev.leftMargin = mCanvasHeight/100;
		// The four media buttons are added but set INVISIBLE, so they keep their space in the row
		// without being shown.
		aImageButtonPrev = new ImageButton(this);
		aImageButtonPrev.setMinimumHeight(buttonSize);
		aImageButtonPrev.setMinimumWidth(buttonSize);
		aImageButtonPrev.setBackgroundResource(R.drawable.btn_previous);
		llFooter.addView(aImageButtonPrev,margingparmsPrev);
		aImageButtonPrev.setVisibility(View.INVISIBLE);

		LinearLayout.LayoutParams margingparmsPlay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		margingparmsPlay.leftMargin = mCanvasHeight/50;
		aImageButtonPlay = new ImageButton(this);
		aImageButtonPlay.setMinimumHeight(buttonSize);
		aImageButtonPlay.setMinimumWidth(buttonSize);
		llFooter.addView(aImageButtonPlay,margingparmsPlay);
		aImageButtonPlay.setVisibility(View.INVISIBLE);
		
		aImageButtonPlay.setBackgroundResource(R.drawable.btn_play);


		aImageButtonNext = new ImageButton(this);
		aImageButtonNext.setMinimumHeight(buttonSize);
		aImageButtonNext.setMinimumWidth(buttonSize);
		aImageButtonNext.setBackgroundResource(R.drawable.btn_next);
		// Reuses the Play button's params, so Next gets the same left margin of height/50.
		llFooter.addView(aImageButtonNext,margingparmsPlay);
		aImageButtonNext.setVisibility(View.INVISIBLE);


		LinearLayout.LayoutParams margingparmsPlayList = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		margingparmsPlayList.leftMargin = mCanvasHeight/50;
		margingparmsPlayList.rightMargin = mCanvasHeight/100;
		aImageButtonPlayList = new ImageButton(this);
		aImageButtonPlayList.setMinimumHeight(buttonSize);
		aImageButtonPlayList.setMinimumWidth(buttonSize);
		aImageButtonPlayList.setBackgroundResource(R.drawable.btn_playlist);
		llFooter.addView(aImageButtonPlayList,margingparmsPlayList);
		aImageButtonPlayList.setVisibility(View.INVISIBLE);
		

		// centralize all the widgets;
		llFooter.setGravity(Gravity.CENTER);
		
		// settings button
		 settingsButton = new Button(this);
		 settingsButton.setText("Settings");
		 settingsButton.setWidth(mCanvasWidth/2);
		 settingsButton.setHeight(mCanvasHeight/12);
		 
		 LinearLayout llFooter1 = new LinearLayout(this);
		 int llFooter1height =  mCanvasHeight/10;
			LinearLayout.LayoutParams llFooter1parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, llFooter1height);
			llFooter1.setLayoutParams(llFooter1parms);
			LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			parms2.leftMargin = mCanvasHeight/100;
			parms2.rightMargin = mCanvasHeight/100;
			llFooter1.setGravity(Gravity.CENTER);
			// adding all things in footer 
		LinearLayout.LayoutParams llFooterAllparms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 // Both rows share this params object, so each gets a height/50 top margin and a
			 // height/20 bottom margin.
			 llFooterAllparms1.topMargin = mCanvasHeight/50;
			 llFooterAllparms1.bottomMargin = mCanvasHeight/20;
			llFooterAll.addView(llFooter,llFooterAllparms1);
			llFooterAll.addView(llFooter1,llFooterAllparms1); 
			llFooterAll.setGravity(Gravity.CENTER);
			// add all footering to the footer layout by rules
			 RelativeLayout.LayoutParams llFooterparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			 // Pins the footer column to the bottom of the overlay, centered horizontally.
			 llFooterparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			llFooterparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			 llFooterAll.addView(settingsButton);
		// add content to the OpenGlContainer.
		relativelayout.addView(llFooterAll, llFooterparams);


		// ==================finished creating the widgets for the OSR=====================


		return layoutparams;
	}
	
	protected void onRestart(){
		
		super.onRestart();
		
	}
	
	/**
	 * Runs after onCreate and on every return from a stopped state, so each start rebuilds the
	 * view through work().
	 */
	protected void onStart(){   
		
		super.onStart();
		work();  
	 } 
 
		
	/**
	 * Repeats the view setup from onCreate: a new GLSurfaceView, renderer, overlay and
	 * SensorHandler replace the current content view.
	 */
	private void work(){
		
	
		glSurfaceView = new GLSurfaceView(this);
		// request an OpenGL ES 2.0 context.
		glSurfaceView.setEGLContextClientVersion(2);    
		glSurfaceView.setOnTouchListener(this);     
		glSurfaceView.setOnKeyListener(this);      
		// set our renderer to be the main renderer with the current active scenario.
		renderer = new AstralRenderer(currentTVisual); 
		glSurfaceView.setRenderer(renderer);    
		// apply the view
		this.setContentView(glSurfaceView);
		RelativeLayout.LayoutParams layoutparams = buildPlayerGUI();

		addContentView(relativelayout, layoutparams);
		
		sensorHandler = new SensorHandler(getPackageManager(),(SensorManager) getSystemService(Context.SENSOR_SERVICE));
         // currentTVisual is the currently displayed tunnel
			currentTVisual.setSensorHandler(sensorHandler);
	
		// The listener is attached to the button made by this call's buildPlayerGUI, so the
		// settings button works from the first onStart on.
		settingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				   	// launch settings Actvivity
            		Intent i = new Intent (getApplicationContext(),LiveWallpaperSettings.class);     			
         			startActivity(i);          
				
			}
		});
 


	}

	
	protected void onStop()
	{

		super.onStop();
	}

	/**
	 * Initializes the visual once, then schedules the overlay to hide and registers or unregisters
	 * the sensors according to enableGyroscope.
	 */
	protected void onResume()
	{

		super.onResume();
		Thread.yield();
		if (!currentTVisual.inited) {
			currentTVisual.initialize("t");
		}

		// Removes any hide still pending before posting a new one, so only one five-second timer
		// runs after each resume.
		mHandler.removeCallbacks(mUpdateLayoutVisibility);
		mHandler.postDelayed(mUpdateLayoutVisibility, 5000);


		// Follows the preference on every resume, so turning the gyroscope setting off takes
		// effect the next time the activity resumes.
		if (sensorHandler != null) {
			if (enableGyroscope)
				sensorHandler.registerSensorListeners();
			else
				sensorHandler.unRegisterSensorListeners();
		}

	}

	/**
	 * Tears down what onCreate set up outside the view: the sensor handler, call-state listening
	 * and the silent player, all before the framework's own teardown.
	 */
	@Override public void onDestroy(){

		if (sensorHandler != null) 
			sensorHandler.destroyThis();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		if (mSilentPlayer != null)
			mSilentPlayer.release();
		
		super.onDestroy();
	}

	/**
	 * Unregisters the sensors so they stop delivering while the activity is not in the foreground;
	 * onResume registers them again.
	 */
	protected void onPause()
	{

		super.onPause();
		Thread.yield();
		
		if (sensorHandler != null) 
			sensorHandler.unRegisterSensorListeners();
	}

	protected void onPostResume()
	{
		super.onPostResume();

	}
	/**
	 * Result code 999 carries a chosen song: the music handler's visualizer is disabled, the
	 * "songIndex" extra becomes the current index, and playback starts from it.
	 */
	protected void onActivityResult(
		    int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    if (resultCode == 999){
		    	
		    	MusicHandler.mVisualizer.setEnabled(false);
		    	MusicHandler.currentSongIndex = data.getExtras().getInt("songIndex");
		    	musicHandler.startPlayer(MusicHandler.currentSongIndex, true);
		
		    }

		}


	/**
	 * Returns false, so every key event goes on to default handling.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}


	/**
	 * A touch on the GL view shows a hidden overlay and schedules it to hide after 5000 ms. A
	 * touch while the overlay is already visible changes nothing.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (relativelayout.getVisibility() == View.GONE){
			relativelayout.setVisibility(View.VISIBLE);
			// hide the menu a few seconds later
			mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
		}

		// Returns false so the touch is not consumed and the GL view still receives it.
		return false;
	}
  
	
	
	/**
	 * Prepares a MediaPlayer on the music stream from a bundled MP3 asset. An IOException or
	 * RuntimeException is logged and the player is released in finally, and the asset descriptor
	 * is closed whether setup succeeds or fails.
	 */
	private MediaPlayer createSilentMediaPlayer() { 
        boolean result = false;
        MediaPlayer mp = null;
        AssetFileDescriptor afd = null;
        try {
            mp = new MediaPlayer();
            afd = getAssets().openFd("workaround_1min.mp3");
            FileDescriptor fileDescriptor = afd.getFileDescriptor();
            long startOffset = afd.getStartOffset();
            long lengthFile = afd.getLength();
            // An asset is a section of the APK file, so the descriptor's start offset and length
            // are needed to read just that section.
            mp.setDataSource(fileDescriptor, startOffset, lengthFile);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.prepare();
            result = true;
        } catch (IOException e) {
        	Log.v("ioe ", "--  ");
        } catch (RuntimeException e) {
        	Log.v("rte ", "--  ");
        }
        finally {
            if (!result) {
                try {
                    if (mp != null) {
                        mp.release();
                    }
                } catch (IllegalStateException e) {
                    Log.v("ise ", "--  ");
                } 
            }
            try {
                if (afd != null) {
                    afd.close();
                }
            } catch (IOException e) {
               Log.v("ioe2 ", "--  ");
            }
        }
        return mp;
    }
	
	 /**
	  * Builds a Visualizer on audio session 0, the global output mix, and routes its waveform and
	  * FFT captures into the static byte arrays.
	  */
	 public void link() { 
	        	            
		 	if (mVisualizer != null)
		 		mVisualizer.release();
		 	mVisualizer = null;
	        mVisualizer = new Visualizer(0);
	        // The capture size can be changed only while the Visualizer is disabled, so it is
	        // disabled before setCaptureSize and enabled again at the end.
	        mVisualizer.setEnabled(false); // disable in case we're still listening
	            
	        // Index 1 of the capture size range is the largest size allowed, giving the most
	        // samples for each callback.
	        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
	        Visualizer.OnDataCaptureListener captureListener = 
	                new Visualizer.OnDataCaptureListener()
	        {            
	            public void onWaveFormDataCapture(Visualizer visualizer,
	                    byte[] bytes, int samplingRate)
	            {      
	            	updateVisualizer(bytes);
	            }      
	            public void onFftDataCapture(Visualizer visualizer,
	                    byte[] bytes, int samplingRate)
	            {
	            	updateVisualizerFFT(bytes);
	            	
	            }        
	        };  
	        // Requests both waveform and FFT data at half the maximum capture rate, which the API
	        // gives in millihertz.
	        mVisualizer.setDataCaptureListener(captureListener,
	            Visualizer.getMaxCaptureRate() / 2, true, true);  
	        mVisualizer.setEnabled(true);
	    }
	 
		/**
		 * Stores the array from the callback in the shared static field; readers see whichever
		 * capture arrived last.
		 */
		public void updateVisualizer(byte[] bytes) { 
								        
			mBytes =  bytes;
		}    
		
		public void updateVisualizerFFT(byte[] bytes) { 
	         
			 
			mFFTBytes = bytes;
		}

	

}
