/*
 * Provides the venue variant of discover: it builds a VenueDiscoverProvider with itself as
 * listener and reads the wide-cell flags from venue-specific config keys.
 */
package com.allevan.android.goevent.modules.base.discover

import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.provider.DataProvider

class VenueDiscoverFragment : DiscoverFragment(), DataProvider.DataProviderListener {
    override fun getProvider(): DiscoverProvider {
        // Throws if called while the fragment has no activity.
        return VenueDiscoverProvider(activity!!, this)
    }

    override fun useWideCell(): Boolean {
        return GOConfigManager.from(context)
                .getBoolean("discover_use_wide_images_venue")
    }

    override fun useWideHeadlinerCell(): Boolean {
        return GOConfigManager.from(context)
                .getBoolean("discover_use_wide_headliner_images_venue")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
