/*
 * Handles a tap on the discover header: after the inherited link handling, it logs a
 * header_discover click event and sends a discover header click metric, both carrying the link.
 */
package com.allevan.android.goevent.goframework.listener

import android.view.View

import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.metrics.GOMetrics

class HeaderClickListener(override val link: String): LinkPromotionClickListener(link) {

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view or context skips both sends.
        v?.context?.also { context ->
            GOMetricsManager.from(context).sendEvent("header_discover",
                    "clic",
                    link,
                    null)

            GOAnalyticsManager.from(context).sendMetrics(GOMetrics.Discover.discoverHeaderClick(link))
        }
    }
}
