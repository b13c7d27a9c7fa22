package com.telrenia.module.ptcore

import android.content.Context
import android.util.Log
import com.telrenia.module.ptcore.media.PTMediaLoader
import kotlinx.coroutines.runBlocking

/**
 * Content of the Telrenia modules loaded ahead of its screen (PTSurveyPreload). The app's OTA update
 * (GOPTPreloadTask) runs them through runAll.
 */
abstract class PTPreload {

    /**
     * May suspend; runAll blocks its thread until it returns.
     */
    abstract suspend fun run()

    /** The media loader a preload fetches its images with. */
    protected fun ml(): PTMediaLoader = PTMediaLoader(context)

    companion object {
        private const val TAG = "PTPreload"

        /** The application context the preloads and the modules' APIs work with, as runAll set it. */
        lateinit var context: Context
            // Set only by runAll; reading it before that throws.
            private set

        /** This app's id at the Telrenia server ("MobileApp" in its paths), as runAll set it. */
        lateinit var mobileAppId: String
            private set

        /**
         * Keeps the application context and the app's Telrenia id, then makes each preload and runs it in
         * turn, blocking the calling worker thread until all are done. A preload that fails is logged and
         * the next one still runs; returns false when any failed.
         */
        @JvmStatic
        fun runAll(context: Context, mobileAppId: String, preloads: List<() -> PTPreload>): Boolean {
            // The application context, not the caller's, as it is kept past this call.
            this.context = context.applicationContext
            this.mobileAppId = mobileAppId
            var allDone = true
            for (preload in preloads) {
                try {
                    // The factory is called inside the try too, so a constructor that throws
                    // counts as a failure.
                    runBlocking { preload().run() }
                } catch (e: Exception) {
                    Log.w(TAG, "A preload failed", e)
                    allDone = false
                }
            }
            return allDone
        }
    }
}
