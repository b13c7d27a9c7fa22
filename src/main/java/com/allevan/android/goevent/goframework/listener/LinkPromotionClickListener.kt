package com.allevan.android.goevent.goframework.listener

import android.content.Intent
import android.net.Uri
import android.view.View

import com.allevan.android.goevent.goframework.util.GOInternalUrlHelper

/**
 * Opens a promoted link on click: internal:// links through the app's own screens when one
 * handles them, any other link in the app that views it.
 */
open class LinkPromotionClickListener(open val link: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Without a view there is no context, so nothing opens.
        val context = v?.context ?: return
        try {
            if (link.startsWith("internal://")) {
                if (GOInternalUrlHelper.isAvailable(context, link)) {
                    context.startActivity(GOInternalUrlHelper.getIntent(context, link))
                }
            } else {
                // Throws when no app handles the link. The catch turns that into a click that does
                // nothing.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
        } catch (e: Exception) {
            // no app opens this link
        }
    }
}
