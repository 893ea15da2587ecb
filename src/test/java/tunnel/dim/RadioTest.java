/*
 * Runs MusicHandlerRadio, reached through MainActivity's static musicHandlerRadio, against
 * Robolectric's media player, while SettingsHandlerMT loads and changes the stored radio
 * preferences as the cast screen would. The player is started on StartFreeThread threads, so tests
 * poll for the static state, for the data source the player holds, and for how many of those
 * threads are alive. Each test checks one path: starting and switching channels, two starts
 * racing, switching the radio off, the back press, and loss of audio focus.
 */
package tunnel.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The radio as MainActivity and the settings drive it. Robolectric's media player stands in for
 * the streams: each channel's link is registered as a data source, so no address is called.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    static final String CHANNEL_2 = "http://203.0.113.1:8643/stream";
    static final String CHANNEL_5 = "http://203.0.113.1:8994/stream";

    static void registerStreams() {
        // Each link gets 600000 ms of media and no preparation delay, so preparing any of them
        // completes at once.
        for (String link : new String[] {CHANNEL_2, CHANNEL_5, "http://203.0.113.1:8193/stream"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    /** Waits for the radio's player thread to reach a state, and for the player to be its own. */
    static void awaitState(int state) throws InterruptedException {
        // Up to 500 polls of 10 ms, about five seconds; the assertion then reports the state that
        // was reached.
        for (int i = 0; i < 500 && MusicHandlerRadio.state != state; i++) {
            Thread.sleep(10);
        }
        assertEquals(state, MusicHandlerRadio.state);
    }

    private SharedPreferences prefs;
    private MainActivity activity;

    @Before
    public void setUp() {
        registerStreams();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SettingsHandlerMT.PREFERENCES, 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A player left from MainActivity's setup is released, so each test begins without one.
        if (MainActivity.musicHandlerRadio.mediaPlayer != null) {
            MainActivity.musicHandlerRadio.releasePlayer();
        }
        // A fixed baseline for the pause flag and channel, set before each test stores its own
        // radioOn and channel.
        MainActivity.pressedPauseOnPaid = true;
        SettingsHandlerMT.channel = 18;
    }

    /** The settings as the cast screen loads them, with a channel chosen and the radio on. */
    private SettingsHandlerMT radioOnChannel(String channel) throws InterruptedException {
        prefs.edit().putBoolean("radioOn", true).putString("channel", channel).commit();
        // The change listener does nothing. valuesOnCreate reads the stored preferences as the
        // cast screen's create does, and the radio is then awaited as started.
        SettingsHandlerMT settings = new SettingsHandlerMT((p, key) -> { }, activity);
        settings.valuesOnCreate();
        awaitState(MusicHandlerRadio.STARTED);
        return settings;
    }

    /** Waits until this many of the radio's player threads are alive, and returns how many are. */
    private static long radioThreadsDownTo(long expected) throws InterruptedException {
        long alive = 0;
        // Counts live StartFreeThread instances among all threads and stops as soon as the count
        // is at most expected. Otherwise it returns the last count after about five seconds, so
        // the assertion shows how many remained.
        for (int i = 0; i < 500; i++) {
            alive = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t instanceof MusicHandlerRadio.StartFreeThread && t.isAlive()).count();
            if (alive <= expected) {
                break;
            }
            Thread.sleep(10);
        }
        return alive;
    }

    private String playing() {
        // The shadow holds a DataSource, so callers compare its string with
        // DataSource.toDataSource(link).toString().
        return shadowOf(MainActivity.musicHandlerRadio.mediaPlayer).getDataSource().toString();
    }

    @Test
    public void channelStreamPlaysHoldingFocusAndSwitchesOnAChange() throws Exception {
        SettingsHandlerMT settings = radioOnChannel("2");
        MusicHandlerRadio radio = MainActivity.musicHandlerRadio;
        assertEquals(CHANNEL_2, SettingsHandlerMT.radioLink);
        assertEquals(DataSource.toDataSource(CHANNEL_2).toString(), playing());
        assertTrue(radio.mediaPlayer.isPlaying());
        // Focus was requested with the radio itself as the listener, which is how focus changes
        // reach onAudioFocusChange.
        assertEquals(radio, shadowOf(radio.am).getLastAudioFocusRequest().listener);
        assertNotNull(radio.visualizerHandler.mVisualizer);

        prefs.edit().putString("channel", "5").commit();
        settings.valuesOnChange(prefs);
        // The switch happens on a player thread, so the loop waits up to about five seconds for
        // the new source before waiting for STARTED.
        for (int i = 0; i < 500 && !playing().equals(DataSource.toDataSource(CHANNEL_5).toString()); i++) {
            Thread.sleep(10);
        }
        awaitState(MusicHandlerRadio.STARTED);
        assertEquals(DataSource.toDataSource(CHANNEL_5).toString(), playing());
        // Only the thread of the playing stream is left.
        assertEquals(1, radioThreadsDownTo(1));

        // A start that is refused focus releases the stream and leaves no thread behind.
        shadowOf(radio.am).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        radio.startPlayer();
        assertEquals(0, radioThreadsDownTo(0));
        // The granted response is restored for any later focus request in this test.
        shadowOf(radio.am).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    @Test
    public void twoStartsAtOnceAsTheCastScreenMakesThemPlayTheStoredChannel() throws Exception {
        radioOnChannel("5");
        MusicHandlerRadio radio = MainActivity.musicHandlerRadio;
        // The cast screen's create starts the player twice: once through the stored channel, once
        // itself. The two threads race for the one player, so the pair is repeated until a lost
        // race is sure to show.
        for (int i = 0; i < 500; i++) {
            radio.startPlayer();
            radio.startPlayer();
            assertEquals(1, radioThreadsDownTo(1));
            // The thread left may still be taking the player, so its player is waited for.
            boolean started = false;
            for (int k = 0; k < 500 && !started; k++) {
                started = radio.mediaPlayer.isPlaying() && MusicHandlerRadio.state == MusicHandlerRadio.STARTED;
                if (!started) {
                    Thread.sleep(10);
                }
            }
            assertTrue(started);
            assertEquals(DataSource.toDataSource(CHANNEL_5).toString(), playing());
            // Each round ends with the player released and no thread alive, so every pair of
            // starts begins from the same state.
            radio.releasePlayer();
            assertEquals(0, radioThreadsDownTo(0));
        }
    }

    @Test
    public void switchingTheRadioOffAsTheFirstChangePausesIt() throws Exception {
        SettingsHandlerMT settings = radioOnChannel("2");
        prefs.edit().putBoolean("radioOn", false).commit();
        // This is the first change after create, and it must leave the radio PAUSED rather than
        // stopped or still playing.
        settings.valuesOnChange(prefs);
        assertEquals(MusicHandlerRadio.PAUSED, MusicHandlerRadio.state);
        assertFalse(MainActivity.musicHandlerRadio.mediaPlayer.isPlaying());
    }

    @Test
    public void backReleasesTheRadioAndItsVisualizer() throws Exception {
        radioOnChannel("2");
        // The player is kept before the back press, so its shadow state can be checked after
        // release.
        MediaPlayerT player = MainActivity.musicHandlerRadio.mediaPlayer;
        activity.onBackPressed();
        assertEquals(MusicHandlerRadio.END, MusicHandlerRadio.state);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void focusLossReleasesAndKeepsTheRadioPaused() throws Exception {
        radioOnChannel("2");
        MusicHandlerRadio radio = MainActivity.musicHandlerRadio;
        MediaPlayerT player = radio.mediaPlayer;
        radio.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Focus loss sets the pause flag and abandons focus, and the shadow records the abandoned
        // listener.
        assertTrue(MainActivity.pressedPauseOnPaid);
        assertFalse(shadowOf(radio.am).getLastAbandonedAudioFocusListener() == null);

        // A stream prepared after that stays silent, as the user's pause is set.
        radio.startPlayer();
        awaitState(MusicHandlerRadio.PREPARED);
        assertFalse(radio.mediaPlayer.isPlaying());
        // Runs any main-looper work still queued, so none is left pending when the test ends.
        ShadowLooper.idleMainLooper();
    }
}
