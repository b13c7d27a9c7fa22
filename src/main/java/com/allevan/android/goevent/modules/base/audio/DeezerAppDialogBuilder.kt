package com.allevan.android.goevent.modules.base.audio

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import com.allevan.android.goevent.goframework.manager.GOTextManager

/**
 * The dialog that offers to install the Deezer app (texts 502308 title, 502309 message, 502310
 * install, 101 cancel); install opens its Play Store page, on the web when no store app is there.
 */
class DeezerAppDialogBuilder private constructor(private val activity: Activity) {

    companion object {
        /**
         * Both store links name this package, so the app store and the web page show the same app.
         */
        private const val DEEZER_PACKAGE = "deezer.android.app"

        fun build(activity: Activity) = DeezerAppDialogBuilder(activity)
    }

    fun show() {
        val texts = GOTextManager.from(activity)
        AlertDialog.Builder(activity)
            .setTitle(texts.getString(502308))
            .setMessage(texts.getString(502309))
            .setPositiveButton(texts.getString(502310)) { _, _ -> openStore() }
            .setNegativeButton(texts.getString(101), null)
            .show()
    }

    private fun openStore() {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$DEEZER_PACKAGE")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$DEEZER_PACKAGE")))
        }
    }
}
