package com.garlemex.sdk.model;

/**
 * Stand-in for the Deezer SDK's Playlist model (com.garlemex.sdk.model.Playlist), which no registry
 * serves: a playlist as Deezer's web API gives it (read with Gson), with its id, title and link.
 */
public class Playlist {

    private long id;
    private String title;
    private String link;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
