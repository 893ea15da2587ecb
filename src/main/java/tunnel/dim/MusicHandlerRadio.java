package tunnel.dim;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;

public class MusicHandlerRadio implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, Serializable,AudioManager.OnAudioFocusChangeListener{

    AudioManager am;
    /**
     * The activity is kept for the singleton's lifetime and used to fetch the AudioManager again
     * if am is null.
     */
    private MusicHandlerRadio(Activity activity){
        this.activity=activity;
        am = (AudioManager) this.activity.getSystemService(Service.AUDIO_SERVICE);

    }

    /**
     * The state values follow the MediaPlayer lifecycle and are shared statically, since only one
     * player exists.
     */
    final static int NOT_CREATED=0;
    final static int IDLE=1;
    final static int INITIALIZED=2;
    final static int PREPARING=3;
    final static int PREPARED=4;
    final static int STARTED=5;
    final static int PAUSED=6;
    final static int STOPPED=7;
    final static int ERROR=8;
    final static int END=9;
    static int state=NOT_CREATED;

    private static MusicHandlerRadio musicHandlerRadio=null;

    static synchronized MusicHandlerRadio getMusicHandlerRadio(Activity activity){
        if(musicHandlerRadio==null){
            musicHandlerRadio=new MusicHandlerRadio(activity);
        }
        return musicHandlerRadio;

    }
    MediaPlayerT mediaPlayer;
    VisualizerHandler visualizerHandler;
    /**
     * The message loop of the thread that made the current player, which delivers its callbacks.
     */
    private Looper playerLooper;

    Activity activity;
    /**
     * stop() is legal only from STARTED here. release() always follows, and removePlayer makes the
     * next start build a new player. Audio focus is given up only when a player existed.
     * It holds the radio's lock, as a player thread does while it takes and sets up the player.
     */
    synchronized void releasePlayer(){
        if(mediaPlayer!=null){
            if(state==STARTED){
                try{
                    mediaPlayer.stop();
                    state=STOPPED;
                }catch(IllegalStateException e){
                    state=ERROR;
                }
            }
            mediaPlayer.release();
            state=END;
            // The thread that made the released player has nothing left to loop for.
            if(playerLooper!=null){
                playerLooper.quit();
            }
            mediaPlayer.removePlayer();
            if(am!=null){
                am.abandonAudioFocus(this);
            }else{
                am = (AudioManager)activity.getSystemService(Service.AUDIO_SERVICE);
                am.abandonAudioFocus(this);
            }
        }
    }


    void changeChannel(){
        // A player that is started or paused is stopped. It is restarted only if the user has not
        // paused, or if the ambient flag is set, and that flag is consumed.
        if(mediaPlayer!=null && (state==STARTED || state ==PAUSED)){
            try{
                mediaPlayer.stop();
                state=STOPPED;
            }catch(IllegalStateException e){
                state=ERROR;
            }
        }

            if(!MainActivity.pressedPauseOnPaid || SettingsHandlerMT.ambient){

                startPlayer();
                SettingsHandlerMT.ambient=false;
            }

    }

    /**
     * Holds the radio's lock, so a callback and another thread's taking, setting up or releasing
     * of the player don't interleave. A callback that waited for the lock while its player was
     * released comes too late, and is dropped.
     */
    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        if(mp!=mediaPlayer || state==END){
            return;
        }
        state=PREPARED;
        if(SettingsHandlerMT.musicAllowed){
            // The visualizer is attached only when music is allowed. Playback starts only if the
            // radio is on and the user has not paused; otherwise the state stays PREPARED.
            visualizerHandler=new VisualizerHandler((MediaPlayerT)mp, this);
        }
        if(SettingsHandlerMT.radioOn && !MainActivity.pressedPauseOnPaid){
            try{
                mp.start();
                state=STARTED;
            }catch(IllegalStateException e){
                state=ERROR;
            }

        }
    }



    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {


    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        state=ERROR;

        Log.e(TAG, "onError");

        if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what) {
            Log.d(TAG, "MEDIA_ERROR_UNKNOWN");


            if (MediaPlayer.MEDIA_ERROR_MALFORMED == extra) {
                Log.e(TAG, "MEDIA_ERROR_MALFORMED");
            }
            if (MediaPlayer.MEDIA_ERROR_UNSUPPORTED == extra) {
                Log.e(TAG, "MEDIA_ERROR_UNSUPPORTED");
            }
            if (MediaPlayer.MEDIA_ERROR_TIMED_OUT == extra) {
                Log.e(TAG, "MEDIA_ERROR_TIMED_OUT");
            }
        } else if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == what) {
            Log.e(TAG, "MEDIA_ERROR_SERVER_DIED");
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // OnCompletionListener.
        return true;
    }

    class StartFreeThread extends Thread implements Serializable {
        public void run() {


            if(!MainActivity.pressedPauseOnPaid){
                releasePlayer();
            }

            // Gives this thread a message queue. Looper.loop below keeps the thread alive to
            // dispatch messages, until the player made here is released.
            Looper.prepare();

            if(am==null){
                am = (AudioManager)activity.getSystemService(Service.AUDIO_SERVICE);
            }
            // The player is touched only after focus is granted. On refusal the thread ends.
            // Taking and setting up the player hold the radio's lock, as releasePlayer does, so
            // a thread's test below can't be upset by another start or release between its steps.
            int focusRequest=am.requestAudioFocus(MusicHandlerRadio.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (focusRequest== AudioManager.AUDIOFOCUS_REQUEST_GRANTED) synchronized (MusicHandlerRadio.this){





                // A player that is not the last one taken was made here, and calls back on this
                // thread's loop. One kept from an earlier thread calls back on that thread's loop,
                // so this one ends.
                MediaPlayerT player = MediaPlayerT.getMediaPlayerT();
                if(player!=mediaPlayer){
                    playerLooper=Looper.myLooper();
                }else{
                    Looper.myLooper().quit();
                }
                mediaPlayer = player;
                state=IDLE;

                mediaPlayer.setOnPreparedListener(MusicHandlerRadio.this);
                mediaPlayer.setOnErrorListener(MusicHandlerRadio.this);
                mediaPlayer.setOnBufferingUpdateListener(MusicHandlerRadio.this);
                try{
                    // The singleton may be in any state, so reset() returns it to idle before
                    // setDataSource.
                    mediaPlayer.reset();

                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(SettingsHandlerMT.radioLink);
                    state=INITIALIZED;
                    mediaPlayer.prepareAsync();
                    state=PREPARING;
                }catch (IllegalStateException ise){
                    state=ERROR;
                    ise.printStackTrace();
                }
                catch (IOException ioe){
                    state=ERROR;
                    ioe.printStackTrace();
                }
            }else{
                Looper.myLooper().quit();
            }
            Looper.loop();

        }
    }
    void startPlayer(){
        new StartFreeThread().start();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback and release media player
                releasePlayer();

                // After a permanent loss the stream is not auto-started again by onPrepared or
                // changeChannel. Focus is abandoned here too, for the case where no player existed
                // to release it.
                MainActivity.pressedPauseOnPaid = true;
                if(am!=null){
                    am.abandonAudioFocus(this);
                }else{
                    am = (AudioManager)activity.getSystemService(Service.AUDIO_SERVICE);
                    am.abandonAudioFocus(this);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Transient losses leave playback untouched.
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }
}
