package com.garlemex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Deezer SDK's Track model (com.garlemex.sdk.model.Track), which no registry
 * serves: a track as Deezer's web API gives it (read with Gson), by its id, carried in intents.
 */
public class Track implements Parcelable {

    private long id;

    private Track(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source.readLong());
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
