// Stand-in for Play services' TelemetryData (not served): a config version and the logged events, Parcelable.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class TelemetryData implements Parcelable {
    public static final Creator<TelemetryData> CREATOR = new Creator<TelemetryData>() {
        @Override
        public TelemetryData createFromParcel(Parcel in) {
            return new TelemetryData(in.readInt(), in.createStringArrayList());
        }

        @Override
        public TelemetryData[] newArray(int size) {
            return new TelemetryData[size];
        }
    };

    public final int version;
    /**
     * Events are plain strings in this stub; Play services' TelemetryData holds MethodInvocation
     * objects instead.
     */
    public final List<String> events;

    public TelemetryData(int version, List<String> events) {
        this.version = version;
        this.events = events;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeStringList(events);
    }
}
