/*
 * Adapts GlRenderer to the Drawer interface. Each drawLT call copies the current settings and
 * audio capture into MyWallpaperService's static fields, then draws one frame through onDrawFrame.
 * The copy has to come first, because the frame reads those fields.
 */
package tunnel.dim;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * The wallpaper's tunnel drawn as a visual. GlRenderer reads MyWallpaperService's settings and
 * capture, so before each frame this hands it SettingsHandlerMT's settings and the latest FFT
 * capture. The audio manager comes from the context, as GlRenderer takes it.
 */
public class MorphingTunnel extends GlRenderer implements Drawer {

	/**
	 * What the launcher asked for: 3 the wallpaper chooser, 1 the visualizer.
	 */
	static int type;

	/**
	 * Starts at -1, so the first frame hands the speed over whenever the setting is anything else.
	 */
	private int handedSpeed = -1;

	public MorphingTunnel(Context context, AudioManager am, boolean video) {
		super(context);
		// video is stored in the field inherited from GlRenderer.
		this.video = video;
	}

	@Override
	public void drawLT(GL10 gl) {
		// Settings are copied on every frame, so a change in SettingsHandlerMT shows on the next
		// frame.
		handSettings();
		onDrawFrame(gl);
	}

	private void handSettings() {
		MyWallpaperService.background = SettingsHandlerMT.background;
		MyWallpaperService.enableVisualizer = SettingsHandlerMT.enableVisualizer;
		MyWallpaperService.textureDetail = SettingsHandlerMT.textureDetail;
		MyWallpaperService.fog = SettingsHandlerMT.fog;
		MyWallpaperService.fogMode = SettingsHandlerMT.fogMode;
		MyWallpaperService.fade = SettingsHandlerMT.fade;
		MyWallpaperService.cycleLength = SettingsHandlerMT.cycleLength;
		MyWallpaperService.mcolors = SettingsHandlerMT.mcolors;
		MyWallpaperService.myMix = SettingsHandlerMT.myMix;
		MyWallpaperService.repeat = SettingsHandlerMT.repeat;
		MyWallpaperService.t1 = SettingsHandlerMT.t1;
		MyWallpaperService.t2 = SettingsHandlerMT.t2;
		MyWallpaperService.t3 = SettingsHandlerMT.t3;
		MyWallpaperService.t4 = SettingsHandlerMT.t4;
		MyWallpaperService.t5 = SettingsHandlerMT.t5;
		MyWallpaperService.t6 = SettingsHandlerMT.t6;
		MyWallpaperService.t7 = SettingsHandlerMT.t7;
		MyWallpaperService.t8 = SettingsHandlerMT.t8;
		MyWallpaperService.t9 = SettingsHandlerMT.t9;
		MyWallpaperService.t10 = SettingsHandlerMT.t10;
		MyWallpaperService.speedIncr = SettingsHandlerMT.speedIncr;
		// GlRenderer varies zspeed per camera leg, so it is handed on only when the speed changes.
		if (handedSpeed != SettingsHandlerMT.speed) {
			handedSpeed = SettingsHandlerMT.speed;
			MyWallpaperService.speed = SettingsHandlerMT.speed;
			MyWallpaperService.zspeed = SettingsHandlerMT.zspeed;
		}
		// The wallpaper visualizer's capture takes precedence; GLActivity's capture is used only
		// when VisualizerHandler has none.
		MyWallpaperService.mFFTBytes = VisualizerHandler.mFFTBytes != null ? VisualizerHandler.mFFTBytes : GLActivity.mFFTBytes;
	}
}
