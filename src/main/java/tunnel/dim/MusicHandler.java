/*
 * Plays one song from the device's music library through a shared MediaPlayer and keeps a
 * Visualizer on that player's audio session. The constructor creates both. startPlayer looks a
 * song up by its position and reuses the same player, so the visualizer stays bound to its session
 * across songs.
 */
package tunnel.dim;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * GLActivity's player of the device's own music. The player is GLActivity.mPlayer, so that
 * PhoneListener pauses and resumes it on a call; mVisualizer listens to its session.
 */
public class MusicHandler {
	static Visualizer mVisualizer;
	static int currentSongIndex;

	private final Activity activity;

	public MusicHandler(Activity activity) {
		this.activity = activity;
		GLActivity.mPlayer = new MediaPlayer();
		GLActivity.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Bound to this player's session id, which is why startPlayer resets the player instead of
		// replacing it.
		mVisualizer = new Visualizer(GLActivity.mPlayer.getAudioSessionId());
	}

	/**
	 * Prepares the song at index among the device's music, sorted by title, and starts it when
	 * play is set. An index past the last song, or a song that can't be read, leaves the player
	 * stopped.
	 */
	void startPlayer(int index, boolean play) {
		Uri songs = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = activity.getContentResolver().query(songs, new String[] {MediaStore.Audio.Media._ID},
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		if (cursor == null) {
			return;
		}
		try {
			// This also handles negative indexes, for which moveToPosition returns false.
			if (!cursor.moveToPosition(index)) {
				return;
			}
			Uri song = ContentUris.withAppendedId(songs, cursor.getLong(0));
			GLActivity.mPlayer.reset();
			GLActivity.mPlayer.setDataSource(activity, song);
			GLActivity.mPlayer.prepare();
			if (play) {
				GLActivity.mPlayer.start();
			}
			// The visualizer is enabled once the song is prepared, even when play is false.
			mVisualizer.setEnabled(true);
		} catch (IOException | IllegalStateException e) {
			// Returns the player to its idle state, so a later startPlayer can set a new source.
			GLActivity.mPlayer.reset();
		} finally {
			// Closes the cursor on every path, early returns included.
			cursor.close();
		}
	}
}
