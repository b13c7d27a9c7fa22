package com.allevan.android.goevent.modules.base.audio.streamingservice.qobuz

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOIntentHelper
import com.allevan.android.goevent.goframework.util.GOInternalUrlHelper

/**
 * The Qobuz player's button: opens Qobuz's offer, the link of text 503003 (an "internal://" link opens that
 * feature of the app), as the streaming popup does.
 */
class QobuzServiceOnClickConnectListener(private val activity: FragmentActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val link = GOTextManager.from(activity).getString(503003)
        try {
            // Internal links open through the app's own helper; any other link opens as a URL.
            val intent = if (link.startsWith("internal://")) GOInternalUrlHelper.getIntent(activity, link)
                         else GOIntentHelper.getUrlIntent(activity, link)
            // A link that resolves to no intent does nothing.
            intent?.let { activity.startActivity(it) }
        } catch (e: Exception) { }
    }
}
