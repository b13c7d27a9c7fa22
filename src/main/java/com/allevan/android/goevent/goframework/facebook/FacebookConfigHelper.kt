package com.allevan.android.goevent.goframework.facebook

import android.content.Context
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.manager.GOTextManager

/**
 * The app's features that rest on Facebook, each on when the content's setting of its name is set.
 */
class FacebookConfigHelper(private val context: Context?) {

    enum class FacebookFeatures(private val configKey: String, private val textId: Int) {
        FavoriteSharing("facebook_favorite_sharing_enabled", 106903),
        FriendsFinder("facebook_friends_finder_enabled", 106904);

        /**
         * The setting is read on each call, so a content change applies without a restart.
         */
        fun isActive(context: Context?) = GOConfigManager.from(context).getBoolean(configKey)

        /**
         * What the feature offers, as the Facebook step lists it.
         */
        fun text(context: Context?): String = GOTextManager.from(context).getString(textId)
    }

    val sharingFeatureIsActive: Boolean
        get() = FacebookFeatures.FavoriteSharing.isActive(context)

    /**
     * With one active feature this is true and hasMultipleFacebookBasedFeature is false.
     */
    fun hasAtLeastOneFacebookBasedFeature() = activeFeatureCount() > 0

    fun hasMultipleFacebookBasedFeature() = activeFeatureCount() > 1

    /**
     * A new enum entry is counted here with no other change.
     */
    private fun activeFeatureCount() = FacebookFeatures.values().count { it.isActive(context) }
}
