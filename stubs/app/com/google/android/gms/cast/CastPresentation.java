/*
 * Stand-in for play-services-cast's CastPresentation (not usable here): a Presentation on the
 * Cast receiver's display.
 */
package com.google.android.gms.cast;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

public class CastPresentation extends Presentation {
    public CastPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }
}
