package com.garlemex.sdk.model;

/**
 * Stand-in for the Deezer SDK's Artist model (com.garlemex.sdk.model.Artist), which no registry
 * serves: an artist as Deezer's web API gives it (read with Gson), by its id and name.
 */
public class Artist {

    private long id;
    private String name;

    Artist(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
