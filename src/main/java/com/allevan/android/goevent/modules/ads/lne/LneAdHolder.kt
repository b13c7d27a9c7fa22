package com.allevan.android.goevent.modules.ads.lne

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import standin.StandInAdView

/**
 * A list's row of a LiveNation ad: a medium rectangle of the place's ad unit, loaded once as the
 * row is made. The row takes no room until the ad is loaded; the listener hears of the load.
 */
class LneAdHolder(itemView: View, context: Context, listener: AdListener, adUnit: String?) : RecyclerView.ViewHolder(itemView) {

    private val container: FrameLayout = itemView.findViewById(R.id.lne_ad_container)
    /**
     * Set by the ad listener on load and read by refreshAdView.
     */
    private var loaded = false

    init {
        val adView = StandInAdView(context)
        adView.setAdUnitId(adUnit)
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                loaded = true
                listener.onAdLoaded()
            }
        })
        container.addView(adView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
        // One request per holder. A recycled holder keeps its ad and is not reloaded.
        adView.loadAd(AdRequest.Builder().build())
    }

    fun refreshAdView() {
        // GONE until loaded, so the row takes no height. Call again after onAdLoaded to show it.
        container.visibility = if (loaded) View.VISIBLE else View.GONE
    }
}
