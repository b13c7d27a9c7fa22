package com.garlemex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Deezer SDK's Track model (com.garlemex.sdk.model.Track), which no registry
 * serves: a track as Deezer's web API gives it (read with Gson), by its id, with its title, its
 * artist's name and its 30-second preview, carried in intents.
 */
public class Track implements Parcelable {

    private long id;
    private String title;
    private String preview;
    private Artist artist;

    private Track(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return preview;
    }

    public Artist getArtist() {
        return artist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(preview);
        dest.writeString(artist == null ? null : artist.getName());
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            Track track = new Track(source.readLong());
            track.title = source.readString();
            track.preview = source.readString();
            String artistName = source.readString();
            if (artistName != null) track.artist = new Artist(artistName);
            return track;
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
