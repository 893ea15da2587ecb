/*
 * Shows a FirstScreenPresentation on the display the cast session provides and dismisses it when
 * the session ends, holding at most one presentation at a time.
 */
package tunnel.dim;

import android.view.Display;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;

/**
 * The cast session's service: it shows the tunnel on the cast display.
 */
public class PresentationService extends CastRemoteDisplayLocalService {
	private FirstScreenPresentation presentation;

	@Override
	public void onCreatePresentation(Display display) {
		// Any earlier presentation is dismissed before the new one is shown.
		onDismissPresentation();
		presentation = new FirstScreenPresentation(this, display);
		presentation.show();
	}

	@Override
	public void onDismissPresentation() {
		if (presentation != null) {
			presentation.dismiss();
			presentation = null;
		}
	}
}
