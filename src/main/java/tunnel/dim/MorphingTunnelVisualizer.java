/*
 * Adapts MorphingTunnel to the ThreeDVisual frame loop used by the in-app visualizer. Surface and
 * draw calls go to one tunnel, and drawVisual also paces frames. In video mode it changes the
 * shared SettingsHandlerMT.mcolors on a timeline counted from the first drawn frame. initialize
 * sets up the tunnel and sets the inherited inited flag.
 */
package tunnel.dim;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MorphingTunnelVisualizer extends ThreeDVisual {
    MorphingTunnel morphingTunnel;

    public MorphingTunnelVisualizer(Context context, AudioManager am) {
        this.context = context;
        // The wallpaper renderer builds its tunnel the same way but passes false here.
        morphingTunnel = new MorphingTunnel(context, am, true);

        if(morphingTunnel.video){
            // Starting colour count for video mode: 12 with background 100, otherwise 4.
            // drawVisual changes it later.
            if(SettingsHandlerMT.background==100){SettingsHandlerMT.mcolors=12;}else{SettingsHandlerMT.mcolors=4;}

        }
    }

    @Override
    public void initialize(String message) {
        morphingTunnel.initialize();
        inited = true;
    }

    @Override
    public void surfaceChanged(GL10 gl, int width, int height) {
        morphingTunnel.onSurfaceChanged(gl, width, height);
    }
    /**
     * Each flag lets its colour change happen only once. firstTime is taken on the first
     * drawVisual call.
     */
    boolean firstChange=true;
    boolean secondChange=true;
    long firstTime;
    boolean firstDraw=true;
    @Override
    public void drawVisual(GL10 gl) {

        if(firstDraw){firstTime=System.currentTimeMillis();firstDraw=false;}
        loopStartTime = System.currentTimeMillis();


        morphingTunnel.drawLT(gl);

        loopEndTime = System.currentTimeMillis();
        loopTime = (int)(loopEndTime - loopStartTime);
        // In video mode the colour count changes at fixed times after the first frame
        if(morphingTunnel.video){
            // With background 100 the count starts at 12, becomes 4 once more than 4000 ms have
            // passed since the first frame, then 2 after 8000 ms. Other backgrounds start at 4,
            // become 2 after 6000 ms, then 12 after 15000 ms.
            if(SettingsHandlerMT.background==100){
                if(loopEndTime-firstTime>4000 && firstChange){SettingsHandlerMT.mcolors=4; firstChange=false;}
                if(loopEndTime-firstTime>8000 && secondChange){SettingsHandlerMT.mcolors=2; secondChange=false;}
            }else{
                if(loopEndTime-firstTime>6000 && firstChange){SettingsHandlerMT.mcolors=2; firstChange=false;}
                if(loopEndTime-firstTime>15000 && secondChange){SettingsHandlerMT.mcolors=12; secondChange=false;}
            }

        }
        // Sleeps away the rest of the frame budget. With a loopDelay of 30, a 12 ms draw sleeps 18
        // ms. A frame that takes at least loopDelay does not sleep.
        if (loopTime < loopDelay) {
            try {
                Thread.sleep(loopDelay - loopTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(GL10 gl, EGLConfig config) {
        morphingTunnel.onSurfaceCreated(gl, config);
    }

    @Override
    public void garbageCollect() {

    }
}
