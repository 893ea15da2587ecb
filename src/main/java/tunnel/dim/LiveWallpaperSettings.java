/*
 * Opens the preference screen of R.xml.settings on SettingsHandlerMT's preference file.
 */
package tunnel.dim;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen of the wallpaper, the visualizer and the cast screen. It edits the
 * preference file every reader opens.
 */
public class LiveWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name must be set before the preferences are inflated, so that they bind to that
		// file.
		getPreferenceManager().setSharedPreferencesName(SettingsHandlerMT.PREFERENCES);
		addPreferencesFromResource(R.xml.settings);
	}
}
