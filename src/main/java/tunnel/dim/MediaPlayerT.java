/*
 * Keeps one lazily made, shared MediaPlayer. removePlayer only drops the static reference, so the
 * next getMediaPlayerT builds a fresh player.
 */
package tunnel.dim;

import android.media.MediaPlayer;

import java.io.Serializable;

public class MediaPlayerT extends MediaPlayer implements Serializable{
    private MediaPlayerT(){
    }
    private static MediaPlayerT mediaPlayerT=null;

    static synchronized MediaPlayerT getMediaPlayerT(){
        if(mediaPlayerT==null){
            mediaPlayerT=new MediaPlayerT();
        }
        return mediaPlayerT;
    }

    void removePlayer(){
        mediaPlayerT=null;
    }
}
