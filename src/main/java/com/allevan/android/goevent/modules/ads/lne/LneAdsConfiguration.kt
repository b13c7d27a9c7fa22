package com.allevan.android.goevent.modules.ads.lne

import android.content.Context
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.manager.Partner
import com.allevan.android.goevent.modules.ads.Ad
import java.util.Locale

/**
 * LiveNation's ads (Google Mobile Ads): on at a place when LiveNation is the festival's partner and
 * the content sets that place's ad unit (setting lne_ad_unit_<place>, e.g. lne_ad_unit_discover).
 */
object LneAdsConfiguration {

    enum class DisplayPlace { Discover, Schedule }

    fun adIsActivated(context: Context, place: DisplayPlace): Boolean =
            Partner.isLne() && !getAdUnit(context, Ad.AdDisplayPlace.valueOf(place.name)).isNullOrEmpty()

    fun getAdUnit(context: Context, place: Ad.AdDisplayPlace): String? =
            GOConfigManager.from(context).getString("lne_ad_unit_" + place.name.lowercase(Locale.US))
}
