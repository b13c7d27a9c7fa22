package com.allevan.android.goevent.goframework.util

import android.content.Context
import com.allevan.android.goevent.goframework.manager.GOMetricsManager

/**
 * Opens an address the user chose: internal:// links in the app's own screens, the others in the
 * app that views them; the click is counted in the metrics.
 */
class GOUrlHelper {

    fun openUrl(context: Context, url: String) {
        // The click is counted before opening, so a link that opens nothing is counted too.
        GOMetricsManager.sendMetricsForUrlClicked(context, url)
        val intent = if (url.startsWith("internal://")) GOInternalUrlHelper.getIntent(context, url) else GOIntentHelper.getUrlIntent(context, url)
        // No intent, as for an internal link naming no feature, means nothing opens.
        intent?.let { context.startActivity(it) }
    }
}
