package com.garlemex.sdk.model;

/**
 * Stand-in for the Deezer SDK's Artist model (com.garlemex.sdk.model.Artist), which no registry
 * serves: an artist as Deezer's web API gives it (read with Gson), by its id.
 */
public class Artist {

    private long id;

    public long getId() {
        return id;
    }
}
