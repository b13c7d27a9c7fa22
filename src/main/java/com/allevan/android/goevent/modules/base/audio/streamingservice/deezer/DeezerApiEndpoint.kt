package com.allevan.android.goevent.modules.base.audio.streamingservice.deezer

import android.content.Context

import com.allevan.android.goevent.goframework.audio.deezer.GODeezer
import com.garlemex.sdk.model.Track
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import com.garlemex.sdk.model.Artist as DeezerArtist
import com.garlemex.sdk.model.Playlist as DeezerPlaylist

/**
 * Deezer's web API (api.deezer.com) as the music recommender calls it: one class per request, run with
 * execute(context) off the main thread and signed with the user's Deezer session (GODeezer). execute gives null
 * when the request fails or Deezer answers with an error.
 */
sealed class DeezerApiEndpoint<T>(
    private val method: String,
    private val path: String,
    private val params: Map<String, String> = emptyMap()
) {

    protected abstract fun parse(json: JsonElement): T?

    suspend fun execute(context: Context?): T? = withContext(Dispatchers.IO) {
        // HttpUrl.Builder encodes the path segments and the query values.
        val url = HttpUrl.Builder().scheme("https").host("api.deezer.com").addPathSegments(path)
        params.forEach { (name, value) -> url.addQueryParameter(name, value) }
        // Without a context or a Deezer session, the request goes out unsigned.
        context?.let { GODeezer.from(it) }?.deezerConnect?.accessToken?.let { url.addQueryParameter("access_token", it) }
        // OkHttp rejects a POST without a body, so it gets an empty one; GET and DELETE send none.
        val body = if (method == "POST") ByteArray(0).toRequestBody() else null
        try {
            client.newCall(Request.Builder().url(url.build()).method(method, body).build()).execute().use { response ->
                val json = JsonParser.parseString(response.body!!.string())
                // An answer object holding "error" counts as a failure even with a success code.
                // Boolean answers are not objects and skip that check.
                if (!response.isSuccessful || json.isJsonObject && json.asJsonObject.has("error")) null else parse(json)
            }
        } catch (e: Exception) {
            null
        }
    }

    /** The list under "data" of a Deezer answer. */
    protected fun <M> list(json: JsonElement, type: Class<M>): List<M>? =
        json.asJsonObject.getAsJsonArray("data")?.map { gson.fromJson(it, type) }

    /** The signed-in user's id. */
    class CurrentUser : DeezerApiEndpoint<Long>("GET", "user/me") {
        override fun parse(json: JsonElement) = json.asJsonObject["id"]?.asLong
    }

    /**
     * An empty list only when Deezer sends one; a failure gives null.
     */
    class UserPlaylists(userId: Long) : DeezerApiEndpoint<List<DeezerPlaylist>>("GET", "user/$userId/playlists") {
        override fun parse(json: JsonElement) = list(json, DeezerPlaylist::class.java)
    }

    /** A new playlist of the signed-in user: its id. */
    class CreatePlaylist(title: String) : DeezerApiEndpoint<Long>("POST", "user/me/playlists", mapOf("title" to title)) {
        override fun parse(json: JsonElement) = json.asJsonObject["id"]?.asLong
    }

    class Playlist(id: Long) : DeezerApiEndpoint<DeezerPlaylist>("GET", "playlist/$id") {
        override fun parse(json: JsonElement): DeezerPlaylist? = gson.fromJson(json, DeezerPlaylist::class.java)
    }

    class PlaylistTracks(playlistId: Long) : DeezerApiEndpoint<List<Track>>("GET", "playlist/$playlistId/tracks") {
        override fun parse(json: JsonElement) = list(json, Track::class.java)
    }

    /**
     * Ids are joined with commas: [1, 2, 3] gives "1,2,3".
     */
    class RemovePlaylistTracks(playlistId: Long, trackIds: List<Long>) :
        DeezerApiEndpoint<Boolean>("DELETE", "playlist/$playlistId/tracks", mapOf("songs" to trackIds.joinToString(","))) {
        /**
         * Deezer answers these calls with a bare true or false.
         */
        override fun parse(json: JsonElement) = json.asBoolean
    }

    class AddTracksToPlaylist(playlistId: Long, trackIds: List<Long>) :
        DeezerApiEndpoint<Boolean>("POST", "playlist/$playlistId/tracks", mapOf("songs" to trackIds.joinToString(","))) {
        override fun parse(json: JsonElement) = json.asBoolean
    }

    /** Puts the playlist's tracks in this order. */
    class OrderTracksInPlaylist(playlistId: Long, trackIds: List<Long>) :
        DeezerApiEndpoint<Boolean>("POST", "playlist/$playlistId/tracks", mapOf("order" to trackIds.joinToString(","))) {
        override fun parse(json: JsonElement) = json.asBoolean
    }

    /** The artist of that name: the first of Deezer's search for it. */
    class Artist(name: String) : DeezerApiEndpoint<DeezerArtist>("GET", "search/artist", mapOf("q" to name)) {
        /**
         * The first search hit, whose name may differ from the one asked for.
         */
        override fun parse(json: JsonElement) = list(json, DeezerArtist::class.java)?.firstOrNull()
    }

    /** The artist's most listened tracks, first first. */
    class TopArtistTracks(id: Long) : DeezerApiEndpoint<List<Track>>("GET", "artist/$id/top") {
        override fun parse(json: JsonElement) = list(json, Track::class.java)
    }

    /**
     * One client and one parser are shared by every request.
     */
    private companion object {
        val client = OkHttpClient()
        val gson = Gson()
    }
}
