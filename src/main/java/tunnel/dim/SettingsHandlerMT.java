/*
 * Loads the tunnel and music settings from a private SharedPreferences file into static fields
 * that the renderer, visualizer and radio code read. valuesOnCreate opens the file, registers the
 * listener and reads every key; valuesOnChange rereads every key after any change and pauses the
 * radio when it has just been turned off. Both parse stored strings with Integer.parseInt and pass
 * each value to a setter. Each setter writes its static field and then calls setDefaultValues,
 * which swaps sentinel values such as 100 or 10 for real defaults. setSpeed and setFog push their
 * values on to the render loop, and setchannel picks a stream address and may switch the playing
 * channel.
 */
package tunnel.dim;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsHandlerMT extends SettingsHandler {

    /**
     * Hides the base-class constant of the same name and holds the same file name, so both refer
     * to one preferences file.
     */
    public static final String PREFERENCES = "net.example.android.glwallpaperexample";

    public static final String PREFERENCE_SPEED = "speed";
    /**
     * Speed level from 0 to 8; setSpeed turns it into speedIncr, zspeed and the render delays.
     */
    public static int speed = 3;
    public static float speedIncr = 0.45f;
    public static float zspeed = 0.1f;

    /**
     * Key for the value stored in fogMode, not in a field of its own name.
     */
    public static final String ThinnessAdjuster = "thinness";
    static int fogMode = 4;
    public static final String PREFERENCE_textureDetail = "textureDetail";
    static int textureDetail;
    public static final String PREFERENCE_fog = "fog";
    static int fog = 1;

    public static final String PREFERENCE_enableVisualizer = "enableVisualizer";
    public static int enableVisualizer = 1;

    public static final String PREFERENCE_gyroscope = "gyroscope";
    public static boolean enableGyroscope = true;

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

    /**
     * These start-up values equal the defaults that setDefaultValues restores when a field holds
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

    public static int color = 6;

    public static final String PREFERENCE_visdens = "visdens";
    static int visdens = 20;

    public static final String PREFERENCE_mcolors = "mcolors";
    static int mcolors = 13;

    public static final String PREFERENCE_cycleLength = "cycleLength";
    static int cycleLength = 1000;

    public static final String PREFERENCE_fade = "fade";
    static int fade = 50;
    /**
     * Per-instance copy of the static fade, taken in valuesOnCreate.
     */
    int ifade;

    public static final String PREFERENCE_background = "background";
    public static int background = 100;


    public static final String PREFERENCE_channel = "channel";
    public static int channel = 18;
    static final String PREFERENCE_radioOn = "radioOn";
    /**
     * Whether the radio is switched on; setchannel switches the stream only while this is true.
     */
    static boolean radioOn;
    public static final String PREFERENCE_repeat = "repeat";
    public static boolean repeat = false;
    /**
     * Stream address that chooseChannel picks from channel; the start value matches the one for
     * channel 18.
     */
    static String radioLink = "http://203.0.113.1:8193/stream";

    public static final String PREFERENCE_myMix = "myMix";
    public static boolean myMix = false;

    /**
     * Set to true by setchannel whenever it is passed channel 18.
     */
    static boolean ambient;


    /**
     * The radioOn value from the previous load, used by valuesOnChange to spot an on-to-off
     * switch.
     */
    boolean oldradioOn = false;
    /**
     * Set by setchannel to tell whether the stream should be switched for the new channel.
     */
    static boolean callChangeChannel;

    /**
     * These hide the base-class fields of the same names. The base constructor stores nothing, so
     * only these copies hold the listener and context.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    Context context;

    SettingsHandlerMT(SharedPreferences.OnSharedPreferenceChangeListener listener, Context context) {
        super(listener, context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    void valuesOnCreate() {
        // The listener is registered before the reads so later edits notify it.
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this.listener);

        // Only valuesOnCreate loads this flag; valuesOnChange leaves it as loaded here.
        musicAllowed = prefs.getBoolean(PREFERENCE_ALLOW, true);

        // These locals shadow the static fields of the same names, so nothing changes until the
        // setters below run. Each default string is a sentinel: a missing speed key gives 10,
        // which setDefaultValues later turns into 3. A stored string that is not a whole number
        // makes parseInt throw NumberFormatException.
        int speed = Integer.parseInt(prefs.getString(PREFERENCE_SPEED, "10"));
        int textureDetailV = Integer.parseInt(prefs.getString(PREFERENCE_textureDetail, "10"));

        int background = Integer.parseInt(prefs.getString(PREFERENCE_background, "30"));

        boolean enableVisualizer = prefs.getBoolean(PREFERENCE_enableVisualizer, true);

        int fogT = Integer.parseInt(prefs.getString(PREFERENCE_fog, "10"));
        int fogMode = Integer.parseInt(prefs.getString(ThinnessAdjuster, "10"));

        // A missing t1 parses to 100, which setDefaultValues replaces with 11. A stored 100 is
        // treated the same way, so 100 can never be kept.
        int t1 = Integer.parseInt(prefs.getString(PREFERENCE_t1, "100"));
        int t2 = Integer.parseInt(prefs.getString(PREFERENCE_t2, "100"));
        int t3 = Integer.parseInt(prefs.getString(PREFERENCE_t3, "100"));
        int t4 = Integer.parseInt(prefs.getString(PREFERENCE_t4, "100"));
        int t5 = Integer.parseInt(prefs.getString(PREFERENCE_t5, "100"));
        int t6 = Integer.parseInt(prefs.getString(PREFERENCE_t6, "100"));
        int t7 = Integer.parseInt(prefs.getString(PREFERENCE_t7, "100"));
        int t8 = Integer.parseInt(prefs.getString(PREFERENCE_t8, "100"));
        int t9 = Integer.parseInt(prefs.getString(PREFERENCE_t9, "100"));
        int t10 = Integer.parseInt(prefs.getString(PREFERENCE_t10, "100"));

        int fade = Integer.parseInt(prefs.getString(PREFERENCE_fade, "10"));
        // Reads the static before setFade runs, so ifade briefly holds the previous fade (50 on
        // first start). It is overwritten after setFade below.
        ifade = SettingsHandlerMT.fade;

        int cycleLength = Integer.parseInt(prefs.getString(PREFERENCE_cycleLength, "10"));
        int mcolors = Integer.parseInt(prefs.getString(PREFERENCE_mcolors, "100"));
        int visualsDensity = Integer.parseInt(prefs.getString(PREFERENCE_visdens, "100"));

        int channel = Integer.parseInt(prefs.getString(PREFERENCE_channel, "100"));
        radioOn = prefs.getBoolean(PREFERENCE_radioOn, false);
        // Records the loaded state as the baseline that valuesOnChange compares against.
        oldradioOn = radioOn;

        myMix = prefs.getBoolean(PREFERENCE_myMix, false);

        repeat = prefs.getBoolean(PREFERENCE_repeat, false);
        enableGyroscope = prefs.getBoolean(PREFERENCE_gyroscope, true);

        setSpeed(speed);
        setBackground(background);
        // The boolean preference is stored as 1 or 0 in the int field.
        if (enableVisualizer) setenableVisualizer(1);
        else setenableVisualizer(0);

        setFog(fogT);
        setfogMode(fogMode);
        setMusicColors(mcolors);
        setvisdens(visualsDensity);

        settextureDetail(textureDetailV);
        t1(t1);
        t2(t2);
        t3(t3);
        t4(t4);
        t5(t5);
        t6(t6);
        t7(t7);
        t8(t8);
        t9(t9);
        t10(t10);
        setFade(fade);
        // Now picks up the loaded fade, after setDefaultValues has replaced a sentinel 10 with 50.
        ifade = SettingsHandlerMT.fade;

        setCycleLength(cycleLength);
        // Runs last, after radioOn is read, because setchannel uses radioOn to decide whether to
        // switch the stream.
        setchannel(channel);
    }

    @Override
    void valuesOnChange(SharedPreferences prefs) {
        // Every key is reread on any change, not just the one that changed, so each setter runs
        // again with its current value.
        int speed = Integer.parseInt(prefs.getString(PREFERENCE_SPEED, "10"));
        int background = Integer.parseInt(prefs.getString(PREFERENCE_background, "30"));
        boolean enableVisualizer = prefs.getBoolean(PREFERENCE_enableVisualizer, true);
        int fogT = Integer.parseInt(prefs.getString(PREFERENCE_fog, "10"));
        int fogMode = Integer.parseInt(prefs.getString(ThinnessAdjuster, "10"));
        int textureDetail = Integer.parseInt(prefs.getString(PREFERENCE_textureDetail, "10"));

        int t1 = Integer.parseInt(prefs.getString(PREFERENCE_t1, "100"));
        int t2 = Integer.parseInt(prefs.getString(PREFERENCE_t2, "100"));
        int t3 = Integer.parseInt(prefs.getString(PREFERENCE_t3, "100"));
        int t4 = Integer.parseInt(prefs.getString(PREFERENCE_t4, "100"));
        int t5 = Integer.parseInt(prefs.getString(PREFERENCE_t5, "100"));
        int t6 = Integer.parseInt(prefs.getString(PREFERENCE_t6, "100"));
        int t7 = Integer.parseInt(prefs.getString(PREFERENCE_t7, "100"));
        int t8 = Integer.parseInt(prefs.getString(PREFERENCE_t8, "100"));
        int t9 = Integer.parseInt(prefs.getString(PREFERENCE_t9, "100"));
        int t10 = Integer.parseInt(prefs.getString(PREFERENCE_t10, "100"));

        int fade = Integer.parseInt(prefs.getString(PREFERENCE_fade, "10"));
        int cycleLength = Integer.parseInt(prefs.getString(PREFERENCE_cycleLength, "10"));
        int mcolors = Integer.parseInt(prefs.getString(PREFERENCE_mcolors, "100"));
        int visualsDensity = Integer.parseInt(prefs.getString(PREFERENCE_visdens, "100"));

        int channel = Integer.parseInt(prefs.getString(PREFERENCE_channel, "100"));
        // Read before setchannel runs, so a single change that turns the radio on and picks a new
        // channel can switch the stream.
        radioOn = prefs.getBoolean(PREFERENCE_radioOn, false);

        // Pause the running radio when it has just been switched off
        if (oldradioOn != radioOn && !radioOn) {
            // Only a STARTED player is paused. It moves to PAUSED, or to ERROR if pause throws
            // IllegalStateException.
            if (MusicHandlerRadio.state == MusicHandlerRadio.STARTED) {

                try {
                    // If no radio handler exists, state is left as it was.
                    if (MainActivity.musicHandlerRadio != null) {
                        MainActivity.musicHandlerRadio.mediaPlayer.pause();
                        MusicHandlerRadio.state = MusicHandlerRadio.PAUSED;
                    }
                } catch (IllegalStateException e) {
                    MusicHandlerRadio.state = MusicHandlerRadio.ERROR;
                }
            }
        }
        // Updated after the check so that the next change compares against this value.
        oldradioOn = radioOn;

        myMix = prefs.getBoolean(PREFERENCE_myMix, false);

        repeat = prefs.getBoolean(PREFERENCE_repeat, false);
        enableGyroscope = prefs.getBoolean(PREFERENCE_gyroscope, true);

        setSpeed(speed);
        setBackground(background);
        if (enableVisualizer) setenableVisualizer(1);
        else setenableVisualizer(0);

        setFog(fogT);
        setfogMode(fogMode);

        settextureDetail(textureDetail);
        t1(t1);
        t2(t2);
        t3(t3);
        t4(t4);
        t5(t5);
        t6(t6);
        t7(t7);
        t8(t8);
        t9(t9);
        t10(t10);
        setFade(fade);
        setCycleLength(cycleLength);

        setMusicColors(mcolors);
        setvisdens(visualsDensity);
        // Compares against the current static channel before replacing it, so an unchanged channel
        // other than 18 does not restart the stream.
        setchannel(channel);
    }


    /**
     * Swaps each sentinel for its default: 100 for t1 to t10, mcolors, visdens and channel; 10 for
     * fade, cycleLength, enableVisualizer, speed, color, textureDetail, fog and fogMode; 30 for
     * background. Each setter calls this after writing its own field, so all fields are rechecked
     * every time, and a field that does not hold its sentinel is left alone.
     */
    @Override
    public void setDefaultValues() {

        if (t1 == 100) {
            t1 = 11;
        }
        if (t2 == 100) {
            t2 = 17;
        }
        if (t3 == 100) {
            t3 = 20;
        }
        if (t4 == 100) {
            t4 = 14;
        }
        if (t5 == 100) {
            t5 = 0;
        }
        if (t6 == 100) {
            t6 = 18;
        }
        if (t7 == 100) {
            t7 = 7;
        }
        if (t8 == 100) {
            t8 = 9;
        }
        if (t9 == 100) {
            t9 = 21;
        }
        if (t10 == 100) {
            t10 = 3;
        }
        if (fade == 10) {
            fade = 50;
        }
        if (cycleLength == 10) {
            cycleLength = 1000;
        }
        if (enableVisualizer == 10) {
            enableVisualizer = 1;
        }
        if (speed == 10) {
            speed = 3;
        }
        if (color == 10) {
            color = 6;
        }
        // background uses 30 because that is the default string the loaders read for its key.
        if (background == 30) {
            background = 100;
        }
        // A sentinel textureDetail becomes 0, the same value the field starts with as an unset
        // static int.
        if (textureDetail == 10) {
            textureDetail = 0;
        }
        if (fog == 10) {
            fog = 1;
        }
        if (fogMode == 10) {
            fogMode = 4;
        }
        if (mcolors == 100) {
            mcolors = 13;
        }
        if (visdens == 100) {
            visdens = 20;
        }
        if (channel == 100) {
            channel = 18;
        }
    }

    /**
     * Like the setters below, it writes the static field first and then normalises it through
     * setDefaultValues, so a sentinel passed in does not stay.
     */
    public void setvisdens(int visdens) {
        SettingsHandlerMT.visdens = visdens;
        setDefaultValues();
    }

    /**
     * t1 to t10 each store one value and normalise it; a passed 100 becomes that field's default,
     * for example 0 for t5.
     */
    public void t1(int t1) {
        SettingsHandlerMT.t1 = t1;
        setDefaultValues();
    }

    public void t2(int t2) {
        SettingsHandlerMT.t2 = t2;
        setDefaultValues();
    }

    public void t3(int t3) {
        SettingsHandlerMT.t3 = t3;
        setDefaultValues();
    }

    public void t4(int t4) {
        SettingsHandlerMT.t4 = t4;
        setDefaultValues();
    }

    public void t5(int t5) {
        SettingsHandlerMT.t5 = t5;
        setDefaultValues();
    }

    public void t6(int t6) {
        SettingsHandlerMT.t6 = t6;
        setDefaultValues();
    }

    public void t7(int t7) {
        SettingsHandlerMT.t7 = t7;
        setDefaultValues();
    }

    public void t8(int t8) {
        SettingsHandlerMT.t8 = t8;
        setDefaultValues();
    }

    public void t9(int t9) {
        SettingsHandlerMT.t9 = t9;
        setDefaultValues();
    }

    public void t10(int t10) {
        SettingsHandlerMT.t10 = t10;
        setDefaultValues();
    }

    public void setMusicColors(int mcolors) {
        SettingsHandlerMT.mcolors = mcolors;
        setDefaultValues();
    }

    public void settextureDetail(int textureDetail) {
        SettingsHandlerMT.textureDetail = textureDetail;
        setDefaultValues();
    }

    public void setfogMode(int fogMode) {
        SettingsHandlerMT.fogMode = fogMode;
        setDefaultValues();
    }

    /**
     * Normalises before passing the value on, so MorphingTunnel receives 1 rather than the
     * sentinel 10.
     */
    public void setFog(int fog) {
        SettingsHandlerMT.fog = fog;
        setDefaultValues();
        MorphingTunnel.setFog(SettingsHandlerMT.fog);
    }

    public void setenableVisualizer(int enableVisualizer) {
        SettingsHandlerMT.enableVisualizer = enableVisualizer;
        setDefaultValues();
    }

    public void setFade(int fade) {
        SettingsHandlerMT.fade = fade;
        setDefaultValues();
    }

    public void setCycleLength(int cycleLength) {
        SettingsHandlerMT.cycleLength = cycleLength;
        setDefaultValues();
    }


    public void setBackground(int background) {
        SettingsHandlerMT.background = background;
        setDefaultValues();
    }

    /**
     * Normalises first, so a sentinel 10 becomes level 3 before the switch: speedIncr 0.3, a delay
     * of 30 for GLThread and ThreeDVisual, and zspeed 0.08. Level 0 sets both increments to 0 with
     * a delay of 2000. Any value outside 0 to 8 leaves all four settings as they were.
     */
    public void setSpeed(int speed) {
        SettingsHandlerMT.speed = speed;
        setDefaultValues();
        switch (SettingsHandlerMT.speed) {

            case 0:
                speedIncr = 0f;
                GLThread.sleepTime = 2000;
                ThreeDVisual.loopDelay = 2000;
                zspeed = 0f;
                break;

            case 1:

                speedIncr = 0.1f;
                GLThread.sleepTime = 60;
                ThreeDVisual.loopDelay = 60;
                zspeed = 0.04f;
                break;

            case 2:

                speedIncr = 0.2f;
                GLThread.sleepTime = 45;
                ThreeDVisual.loopDelay = 45;
                zspeed = 0.06f;
                break;

            case 3:
                speedIncr = 0.3f;
                GLThread.sleepTime = 30;
                ThreeDVisual.loopDelay = 30;
                zspeed = 0.08f;
                break;

            case 4:

                speedIncr = 0.45f;
                GLThread.sleepTime = 20;
                ThreeDVisual.loopDelay = 20;
                zspeed = 0.08f;
                break;

            case 5:
                speedIncr = 0.65f;
                GLThread.sleepTime = 5;
                ThreeDVisual.loopDelay = 5;
                zspeed = 0.15f;
                break;

            // From level 6 up, both delays are 0 and only the increments grow.
            case 6:
                speedIncr = 1.25f;
                GLThread.sleepTime = 0;
                ThreeDVisual.loopDelay = 0;
                zspeed = 0.3f;
                break;

            case 7:
                speedIncr = 4.45f;
                GLThread.sleepTime = 0;
                ThreeDVisual.loopDelay = 0;
                zspeed = 0.5f;
                break;

            case 8:
                speedIncr = 8.45f;
                GLThread.sleepTime = 0;
                ThreeDVisual.loopDelay = 0;
                zspeed = 0.9f;
                break;
        }
    }

    /**
     * Maps the current channel index to a stream address. A channel with no case, such as 13, a
     * negative value or anything above 46, leaves radioLink at its previous address.
     */
    void chooseChannel() {
        switch (channel){

            case 0: radioLink = "http://203.0.113.1:8147/astra";
                break;
            case 1: radioLink = "http://203.0.113.1:8998/stream";
                break;
            case 2: radioLink = "http://203.0.113.1:8643/stream";
                break;
            case 3: radioLink = "http://203.0.113.1:8088/stream";
                break;
            case 4: radioLink = "http://203.0.113.1:8066/stream";
                break;
            case 5: radioLink = "http://203.0.113.1:8994/stream";
                break;
            case 6: radioLink = "http://203.0.113.1:8621/stream";
                break;
            case 7: radioLink = "http://203.0.113.1:8922/stream";
                break;
            case 8: radioLink = "http://203.0.113.1:8673/stream";
                break;
            case 9: radioLink = "http://203.0.113.1:8231/stream";
                break;
            case 10: radioLink = "http://203.0.113.1:8990/stream";
                break;
            case 11: radioLink = "http://203.0.113.1:8986/stream";
                break;
            case 12: radioLink = "http://203.0.113.1:8982/stream";
                break;
            case 14: radioLink = "http://203.0.113.1:8430/stream";
                break;
            case 15: radioLink ="http://203.0.113.1:8110/stream";
                break;
            case 16: radioLink ="http://203.0.113.1:8243/stream";
                break;
            case 17: radioLink ="http://203.0.113.1:8114/stream";
                break;
            // Channel 18 is the channel that setDefaultValues restores from the sentinel 100.
            case 18:
                radioLink = "http://203.0.113.1:8193/stream";
                break;
            case 19: radioLink = "http://203.0.113.1:8405/stream";
                break;
            case 20: radioLink = "http://203.0.113.1:8950/stream";
                break;
            case 21: radioLink = "http://203.0.113.1:8554/stream";
                break;
            case 22: radioLink = "http://203.0.113.1:8161/stream";
                break;
            case 23: radioLink = "http://203.0.113.1:8165/stream";
                break;
            case 24: radioLink = "http://203.0.113.1:8173/stream";
                break;
            case 25: radioLink = "http://203.0.113.1:8157/stream";
                break;
            case 26: radioLink = "http://203.0.113.1:8248/stream";
                break;
            case 27: radioLink = "http://203.0.113.1:8223/stream";
                break;
            case 28: radioLink = "http://203.0.113.1:8143/stream";
                break;
            case 29: radioLink = "http://203.0.113.1:8506/stream";
                break;
            case 30: radioLink = "http://203.0.113.1:8049/stream";
                break;
            case 31: radioLink = "http://203.0.113.1:8946/stream";
                break;
            case 32: radioLink = "http://203.0.113.1:8942/stream";
                break;
            case 33: radioLink = "http://203.0.113.1:8938/stream";
                break;
            case 34: radioLink ="http://203.0.113.1:8871/stream";
                break;
            case 35: radioLink = "http://203.0.113.1:8699/stream";
                break;
            case 36: radioLink = "http://203.0.113.1:8084/stream";
                break;
            case 37: radioLink = "http://203.0.113.1:8227/stream";
                break;
            case 38: radioLink = "http://203.0.113.1:8177/stream";
                break;
            case 39: radioLink = "http://203.0.113.1:8635/stream";
                break;
            case 40: radioLink = "http://203.0.113.1:8704/stream";
                break;
            case 41: radioLink = "http://203.0.113.1:8364/stream";
                break;
            case 42: radioLink = "http://203.0.113.1:8298/stream";
                break;
            case 43: radioLink =  "http://203.0.113.1:8746/stream";
                break;
            case 44: radioLink = "http://203.0.113.1:8123/stream";
                break;
            case 45: radioLink = "http://203.0.113.1:8774/stream";
                break;
            case 46: radioLink = "http://203.0.113.1:8413/stream";
                break;
        }
    }


    /**
     * Sets callChangeChannel when the new index differs from the current one and is not the
     * sentinel 100, and then also clears MainActivity.pressedPauseOnPaid. Example: a missing key
     * gives 100, so the flag stays false. The field is stored as 100, setDefaultValues makes it 18
     * and chooseChannel selects the channel 18 address, but the stream is not switched because the
     * first test saw 100.
     */
    public void setchannel(int channel) {
        if (SettingsHandlerMT.channel != channel && channel != 100) {callChangeChannel = true; MainActivity.pressedPauseOnPaid = false;}
        else {callChangeChannel = false; }

        // A passed 18 always sets callChangeChannel, even when 18 is already current, and sets
        // ambient.
        if (channel == 18) {
            callChangeChannel = true;
            ambient = true;
        }

        SettingsHandlerMT.channel = channel;
        setDefaultValues();
        chooseChannel();

        // Switches only while the radio is on and its handler exists; otherwise only radioLink
        // changes.
        if (callChangeChannel && radioOn && MainActivity.musicHandlerRadio != null) {
            MainActivity.musicHandlerRadio.changeChannel();
        }
    }
}
