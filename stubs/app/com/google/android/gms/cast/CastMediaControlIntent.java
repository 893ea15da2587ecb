/*
 * Stand-in for play-services-cast's CastMediaControlIntent (not usable here): the media route
 * control category of a Cast receiver application.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    /**
     * Unlike the library, which rejects a null id, this appends the id as given.
     */
    public static String categoryForCast(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId;
    }
}
