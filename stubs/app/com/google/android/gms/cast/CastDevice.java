/*
 * Stand-in for play-services-cast's CastDevice (not usable here): a Cast receiver, which here is
 * a presentation display of the host, named by its display id.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CastDevice implements Parcelable {
    private static final String EXTRA_KEY = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    private final String deviceId;
    private final String friendlyName;
    private final int displayId;

    /**
     * The library's CastDevice has no public constructor and also carries a model name, an address
     * and icons; this one holds and parcels only these three fields.
     */
    public CastDevice(String deviceId, String friendlyName, int displayId) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.displayId = displayId;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null) {
            return null;
        }
        extras.setClassLoader(CastDevice.class.getClassLoader());
        return extras.getParcelable(EXTRA_KEY);
    }

    public void putInBundle(Bundle bundle) {
        bundle.putParcelable(EXTRA_KEY, this);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDisplayId() {
        return displayId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(friendlyName);
        dest.writeInt(displayId);
    }

    public static final Creator<CastDevice> CREATOR = new Creator<CastDevice>() {
        @Override
        public CastDevice createFromParcel(Parcel source) {
            return new CastDevice(source.readString(), source.readString(), source.readInt());
        }

        @Override
        public CastDevice[] newArray(int size) {
            return new CastDevice[size];
        }
    };
}
