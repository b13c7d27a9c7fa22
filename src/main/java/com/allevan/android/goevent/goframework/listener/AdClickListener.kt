/*
 * Handles a tap on a feature ad: after the inherited link handling, it logs a feature_ad click
 * event with the link and sends a feature ad click metric tagged with the ad id.
 */
package com.allevan.android.goevent.goframework.listener

import android.view.View

import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.metrics.GOMetrics

class AdClickListener(override val link: String, private val adId: Int): LinkPromotionClickListener(link) {

    override fun onClick(v: View?) {
        super.onClick(v)
        // Without a view or context, only the inherited handling runs and neither event is sent.
        v?.context?.also { context ->
            GOMetricsManager.from(context).sendEvent("feature_ad",
                    "clic",
                    link,
                    null)

            GOAnalyticsManager.from(context).sendMetrics(GOMetrics.Ad.featureAdClick(adId.toString(), link, null))
        }
    }
}
