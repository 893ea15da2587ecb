/*
 * Opens LiveWallpaperSettings under Robolectric and checks that preference values set on the
 * screen are written to its preference file and read into static fields of MyWallpaperService and
 * SettingsHandlerMT. The first test wires live readers before opening the screen: an engine, and a
 * SettingsHandlerMT fed by a change listener. Changes therefore arrive through listeners once the
 * main looper idles. The second test calls valuesOnChange itself after each value. It checks that
 * every entry value of each list reaches its field as the same integer.
 */
package tunnel.dim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen, opened as the wallpaper picker, the visualizer and the cast screen open it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // Preference files hold their listeners weakly; these keep the readers alive.
    private Object engine;
    private SharedPreferences.OnSharedPreferenceChangeListener castListener;

    /**
     * PreferenceActivity and its findPreference are deprecated APIs, which is why the warning is
     * suppressed.
     */
    @SuppressWarnings("deprecation")
    private static LiveWallpaperSettings open() {
        // setup() runs onCreate, so the preference screen is inflated before the caller looks up
        // keys.
        return Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aChoiceLandsInTheSharedFileAndReachesTheRunningReaders() {
        // The radio streams are registered before radioOn is switched on below.
        RadioTest.registerStreams();
        MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().get();
        engine = service.onCreateEngine();
        // The handler is given an empty listener; updates reach it through castListener instead.
        SettingsHandlerMT castSettings = new SettingsHandlerMT((prefs, key) -> { }, RuntimeEnvironment.getApplication());
        // Mode 0 is MODE_PRIVATE. The assertions show the screen writes to this file, so the test
        // reads it by the name SettingsHandlerMT.PREFERENCES.
        SharedPreferences file = RuntimeEnvironment.getApplication().getSharedPreferences(SettingsHandlerMT.PREFERENCES, 0);
        // Any changed key makes valuesOnChange re-read the whole file, not only that key.
        castListener = (prefs, key) -> castSettings.valuesOnChange(prefs);
        file.registerOnSharedPreferenceChangeListener(castListener);

        LiveWallpaperSettings settings = open();
        ((ListPreference) settings.findPreference("background")).setValue("3");
        ((ListPreference) settings.findPreference("mcolors")).setValue("5");
        ((CheckBoxPreference) settings.findPreference("radioOn")).setChecked(true);
        ((ListPreference) settings.findPreference("channel")).setValue("2");
        // Preference change listeners are called on the main thread, so this runs them before the
        // static fields are checked.
        ShadowLooper.idleMainLooper();

        assertEquals("3", file.getString("background", null));
        assertTrue(file.getBoolean("radioOn", false));
        // The stored value is the string "3", and the readers turn it into the int 3.
        assertEquals(3, MyWallpaperService.background);
        assertEquals(5, MyWallpaperService.mcolors);
        assertEquals(3, SettingsHandlerMT.background);
        assertEquals(5, SettingsHandlerMT.mcolors);
        assertTrue(SettingsHandlerMT.radioOn);
        // Channel "2", with the radio switched on, selects the link RadioTest.CHANNEL_2.
        assertEquals(RadioTest.CHANNEL_2, SettingsHandlerMT.radioLink);
        // These keys are checked only for being present on the screen, not for their values.
        for (String key : new String[] {"speed", "fog", "thinness", "textureDetail", "t1", "t10", "fade", "cycleLength",
                "enableVisualizer", "myMix", "repeat", "gyroscope"}) {
            assertNotNull(key, settings.findPreference(key));
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    public void everyListedValueReachesTheTunnelAsItself() {
        SettingsHandlerMT reader = new SettingsHandlerMT((prefs, key) -> { }, RuntimeEnvironment.getApplication());
        // Each entry maps a preference key to the static field it must set; "thinness" sets
        // fogMode. Insertion order keeps the keys checked in a fixed sequence.
        Map<String, IntSupplier> fields = new LinkedHashMap<>();
        fields.put("speed", () -> SettingsHandlerMT.speed);
        fields.put("background", () -> SettingsHandlerMT.background);
        fields.put("fog", () -> SettingsHandlerMT.fog);
        fields.put("thinness", () -> SettingsHandlerMT.fogMode);
        fields.put("textureDetail", () -> SettingsHandlerMT.textureDetail);
        fields.put("t1", () -> SettingsHandlerMT.t1);
        fields.put("t7", () -> SettingsHandlerMT.t7);
        fields.put("fade", () -> SettingsHandlerMT.fade);
        fields.put("cycleLength", () -> SettingsHandlerMT.cycleLength);
        fields.put("mcolors", () -> SettingsHandlerMT.mcolors);
        fields.put("channel", () -> SettingsHandlerMT.channel);
        LiveWallpaperSettings settings = open();
        // The file is taken from the screen's own PreferenceManager, so the test follows whatever
        // file the screen writes to.
        SharedPreferences file = settings.getPreferenceManager().getSharedPreferences();
        for (Map.Entry<String, IntSupplier> field : fields.entrySet()) {
            ListPreference list = (ListPreference) settings.findPreference(field.getKey());
            // For example, if mcolors lists the value "5", then after valuesOnChange
            // SettingsHandlerMT.mcolors must read 5.
            for (CharSequence value : list.getEntryValues()) {
                list.setValue(value.toString());
                // The read is called directly and synchronously, so no looper idling is needed
                // here.
                reader.valuesOnChange(file);
                // The key is the failure message, which names the list that went wrong. A
                // non-numeric entry value would make parseInt throw NumberFormatException and fail
                // the test.
                assertEquals(field.getKey(), Integer.parseInt(value.toString()), field.getValue().getAsInt());
            }
        }
    }
}
