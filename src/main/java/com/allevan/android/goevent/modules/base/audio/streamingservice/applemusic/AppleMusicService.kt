/*
 * Loads an Apple Music resource over HTTP and turns the JSON reply into track items through
 * AppleMusicSetsHandler. AppleMusicUtils first classifies the URL, and a URL it does not recognise
 * returns an empty list with no network call. The request is sent synchronously with the developer
 * token as a bearer header, so it blocks the calling thread.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic

import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem
import com.allevan.android.goevent.modules.base.audio.AbstractAudioPlaylistService

import okhttp3.Request

class AppleMusicService : AbstractAudioPlaylistService(tag) {

    companion object {

        private val tag = AppleMusicService::class.java.simpleName

        /**
         * Kept private and exposed read-only through EXTRA_URL.
         */
        private var extraUrl = "com.allevan.android.goevent.service.URL"
        val EXTRA_URL: String
            get() = extraUrl
    }

    @Throws(Exception::class)
    override fun getGCAudioTrackItems(url : String): ArrayList<GOAudioTrackItem>? {
        val utils = AppleMusicUtils()
        val type = utils.getType(url)

        return type?.let {
            val developerToken = fetchDeveloperToken()
            // The API address depends on both the original URL and the type detected from it.
            val requestUrl = utils.resolveUrl(url, it)

            val request = Request.Builder().url(requestUrl).addHeader("Authorization", "Bearer $developerToken").build()
            val response = httpClient.newCall(request).execute()

            if (response.isSuccessful) {
                val body = response.body
                // The whole body is read into memory before parsing, and the handler also gets the
                // original URL.
                val responseStr = body!!.string()

                val handler = AppleMusicSetsHandler()
                return handler.parseAndGet(url, responseStr)

            } else {
                // The response is closed before throwing, so a non-2xx reply becomes a
                // RuntimeException that carries the status code and message.
                response.close()
                throw RuntimeException("Http error ${response.code} ${response.message}")
            }

        } ?: return ArrayList()
    }

    /**
     * Returns the developer token used to authorize Apple Music API requests.
     */
    fun fetchDeveloperToken(): String {
        return "YOUR_APPLE_MUSIC_DEVELOPER_TOKEN"
    }
}
