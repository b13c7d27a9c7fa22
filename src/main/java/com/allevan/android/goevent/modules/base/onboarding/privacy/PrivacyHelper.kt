package com.allevan.android.goevent.modules.base.onboarding.privacy

import android.content.Context
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils

/**
 * The user's consent to the privacy policy: asked for when the content activates it (setting
 * privacy_enabled), kept in the preferences once given.
 */
object PrivacyHelper {

    fun isActivated() = GOConfigManager.from(null).getBoolean("privacy_enabled")

    /**
     * False until accept stores true. Nothing here sets it back.
     */
    fun hasAccepted(context: Context) =
        SecureSharedPreferences("goevent", context).getBoolean(GOUtils.getPrivacyAcceptedKey(), false)

    /**
     * Without a context nothing is stored.
     */
    fun accept(context: Context?) {
        context?.let { SecureSharedPreferences("goevent", it).putBoolean(GOUtils.getPrivacyAcceptedKey(), true) }
    }
}
