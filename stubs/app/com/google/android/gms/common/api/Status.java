/*
 * Stand-in for play-services-basement's Status (not usable here: it needs AndroidX): the result
 * code of a failed Cast session.
 */
package com.google.android.gms.common.api;

/**
 * It holds only a code, while the library's Status also has a message and a resolution.
 */
public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
