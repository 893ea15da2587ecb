/*
 * Captures the waveform and FFT of an audio session with Android's Visualizer and keeps the latest
 * buffers in static fields for other code to read. The constructor clears both buffers. When a
 * player is given and music is allowed, it calls link, which sets up capture, enables it and hooks
 * the player's completion and error events. release frees the Visualizer.
 */
package tunnel.dim;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import java.io.Serializable;

public class VisualizerHandler implements Serializable{

    MusicHandlerRadio musicHandlerRadio;
    MediaPlayerT mediaPlayerT;
    Visualizer mVisualizer;

    /**
     * Null until the first capture after construction, so readers must allow for null.
     */
    public static byte[] mBytes;
    public static byte[] mFFTBytes;
    /**
     * link builds the Visualizer on this static id, so it must be set before link runs; the player
     * passed to link only gets listeners.
     */
    public static int sessionId;

    public VisualizerHandler (MediaPlayerT mediaPlayerT, MusicHandlerRadio musicHandlerRadio){
        this.mediaPlayerT = mediaPlayerT;
        this.musicHandlerRadio = musicHandlerRadio;

        mBytes = null;
        mFFTBytes = null;

        if (this.mediaPlayerT != null && SettingsHandlerMT.musicAllowed){

            link(this.mediaPlayerT);
        }

    }

    public void link(MediaPlayer mediaPlayer) {

        mVisualizer = null;
        mVisualizer = new Visualizer(sessionId);

        try {
            mVisualizer.setEnabled(false);
            // The capture size can be changed only while the Visualizer is disabled, hence the
            // disable first; index 1 of the range is the largest size.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                updateVisualizer(bytes);
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                updateVisualizerFFT(bytes);
            }
        };

        // Asks for both waveform and FFT data at half the maximum capture rate.
        mVisualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate() / 2, true, true);

        mVisualizer.setEnabled(true); /* Enabled Visualizer */



        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    mVisualizer.setEnabled(false);
                }
            });
        }

        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return false;
                }
            });
        }

    }

    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
    }

    public void updateVisualizerFFT(byte[] bytes) {
        mFFTBytes = bytes;
    }

    public void release() { if (mVisualizer != null) mVisualizer.release();}

}
