package com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic

import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem

import com.google.gson.JsonParser

/**
 * Reads the Apple Music API's answer for a set (a playlist) into the player's tracks: each song's preview,
 * titled "<artist> - <name>", with the set's link as extra URL, so that what shows the link sees it playing.
 * Songs without a preview are left out; an answer without the set gives null.
 */
class AppleMusicSetsHandler {

    fun parseAndGet(url: String, body: String): ArrayList<GOAudioTrackItem>? {
        // Only the first entry of "data" is read: data[0].relationships.tracks.data holds the
        // songs.
        val set = JsonParser.parseString(body).asJsonObject.getAsJsonArray("data")?.firstOrNull()?.asJsonObject ?: return null
        val songs = set.getAsJsonObject("relationships")?.getAsJsonObject("tracks")?.getAsJsonArray("data") ?: return null
        // mapNotNullTo drops the songs without a preview and keeps the order of the rest.
        return songs.mapNotNullTo(ArrayList()) { song ->
            val attributes = song.asJsonObject.getAsJsonObject("attributes")
            // Only the first preview of a song is played.
            attributes?.getAsJsonArray("previews")?.firstOrNull()?.asJsonObject?.get("url")?.asString?.let { preview ->
                GOAudioTrackItem("${attributes["artistName"].asString} - ${attributes["name"].asString}", preview, url)
            }
        }
    }
}
