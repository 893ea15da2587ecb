/*
 * Shows a tunnel visual on the Cast display. On creation it loads settings, measures the device's
 * default display and builds a MorphingTunnelVisualizer from the AudioManager, which an
 * AstralRenderer draws into an OpenGL ES 2.0 GLSurfaceView. The gyroscope setting decides whether
 * SensorHandler's listeners are registered, both at start and on each preference change, and
 * onStop unregisters them. The surface view, renderer, visualizer and audio manager are static, so
 * each new presentation replaces them.
 */
package tunnel.dim;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.cast.CastPresentation;

public class FirstScreenPresentation extends CastPresentation implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public static GLSurfaceView glSurfaceView;
    public static AstralRenderer renderer;
    /**
     * Kept from the constructor; the services and the preference file are all taken from it.
     */
    Context context;
    static AudioManager audiomanager;
    SettingsHandlerMT settingsHandler;
    SharedPreferences settings;
    private SensorHandler sensorHandler;
    static MorphingTunnelVisualizer currentTVisual;

    int mCanvasHeight;
    int mCanvasWidth;

    public FirstScreenPresentation(Context context, Display display)
    {
        super(context, display);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The preference file every reader opens, as CastRemoteDisplayActivity does.
        settings = context.getSharedPreferences(SettingsHandlerMT.PREFERENCES, Context.MODE_PRIVATE);
        proceed();

    }

    private void proceed()
    {
        settingsHandler = new SettingsHandlerMT(FirstScreenPresentation.this, context);
        settingsHandler.valuesOnCreate();

        // Measures the phone's own default display, not the Cast display this presentation runs
        // on.
        mCanvasHeight = calculateSize();
        audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        PackageManager pm = context.getPackageManager();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorHandler = new SensorHandler(pm, sensorManager);

        currentTVisual = new MorphingTunnelVisualizer(context, audiomanager);

        glSurfaceView = new GLSurfaceView(context);
        // The ES version must be set before setRenderer, as GLSurfaceView requires.
        glSurfaceView.setEGLContextClientVersion(2);

        setContentView(glSurfaceView);

        // Asks GLSurfaceView to keep the EGL context across a pause so GL resources need not be
        // rebuilt; some devices may still lose it.
        glSurfaceView.setPreserveEGLContextOnPause(true);

        renderer = new AstralRenderer(currentTVisual);

        glSurfaceView.setRenderer(renderer);
        setContentView(glSurfaceView);

        if (currentTVisual != null)
        {
            if (!currentTVisual.inited)
            {
                currentTVisual.initialize("t");
            }
        }
        if (sensorHandler != null)
        {
            if (SettingsHandlerMT.enableGyroscope)
            {
                sensorHandler.registerSensorListeners();
            }
            else
            {
                sensorHandler.unRegisterSensorListeners();
            }
        }
    }

    private int calculateSize()
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        mCanvasWidth = size.x;
        return size.y;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        // Settings are updated first, so the enableGyroscope check below follows the new value.
        settingsHandler.valuesOnChange(prefs);

        if (sensorHandler != null)
        {
            if (SettingsHandlerMT.enableGyroscope)
            {
                sensorHandler.registerSensorListeners();
            }
            else
            {
                sensorHandler.unRegisterSensorListeners();
            }
        }
    }


    @Override
    protected void onStop()
    {
        super.onStop();

        if (sensorHandler != null)
        {
            sensorHandler.unRegisterSensorListeners();
        }
    }
}
