/*
 * Holds nullable data classes for a Tidal track list: a Payload of Items, each with album, artist,
 * id, title, url and an mp3Url left settable after construction.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.tidal.models

object TidalTracks {

    data class Payload (

            val items: List<Item>?
    )

    data class Item (

            val album: Album?,

            val artist: Artist?,

            val id: Int,

            val title: String?,

            val url: String?,

            // Mutable so the mp3 url can be set after creation
            var mp3Url: String?
    )

    data class Album (

            val cover: String?,

            val title: String?
    )

    data class Artist (

            val name: String?
    )
}
