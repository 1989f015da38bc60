// Stand-in for Play services' TelemetryData (not served): a config version and the logged events, Parcelable.
package m7;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class s_2 implements Parcelable {
    public static final Creator<s_2> CREATOR = new Creator<s_2>() {
        @Override
        public s_2 createFromParcel(Parcel in) {
            return new s_2(in.readInt(), in.createStringArrayList());
        }

        @Override
        public s_2[] newArray(int size) {
            return new s_2[size];
        }
    };

    public final int version;
    public final List<String> events;

    public s_2(int version, List<String> events) {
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
