package com.telrenia.module.ptcore.media

import android.content.Context
import com.bumptech.glide.Glide
import com.telrenia.module.ptcore.models.PTMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the modules' media into Glide's disk cache, where the screens' own Glide loads of the same
 * URLs find them.
 */
class PTMediaLoader(private val context: Context) {

    /** Downloads the media unless cached; a media without URL is skipped, a failed download throws. */
    suspend fun preload(media: PTMedia) {
        val url = media.image.url ?: return
        // submit().get() blocks, so it waits on the IO dispatcher, not the caller's thread.
        withContext(Dispatchers.IO) {
            // A failed download makes get() throw, which the caller sees.
            Glide.with(context).downloadOnly().load(url).submit().get()
        }
    }
}
