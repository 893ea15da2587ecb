/*
 * Base type for settings loaders. It holds the preferences, the change listener, the context and
 * the static musicAllowed flag, and declares the load, reload and default-filling steps that each
 * subclass supplies.
 */
package tunnel.dim;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

abstract class SettingsHandler {

    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    Random rand;
    public static final String PREFERENCE_ALLOW = "PREFERENCE_ALLOW";
    static boolean musicAllowed = true;
    public static final String PREFERENCES = "net.example.android.glwallpaperexample";
    Context context;

    SettingsHandler(SharedPreferences.OnSharedPreferenceChangeListener listener, Context context) {
    }

    abstract void valuesOnCreate();
    abstract void valuesOnChange(SharedPreferences prefs);

    abstract void setDefaultValues();

}
