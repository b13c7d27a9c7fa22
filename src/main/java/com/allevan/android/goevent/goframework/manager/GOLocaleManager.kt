/*
 * Keeps the chosen language code in SecureSharedPreferences and maps it onto
 * BuildConfig.LANGUAGE_CODE. Each property reads the preference afresh, so a change made by
 * setPreferredLanguageToOSLocale shows on the next read.
 */
package com.allevan.android.goevent.goframework.manager

import android.content.Context
import com.allevan.android.goevent.BuildConfig
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.util.SingletonHolder
import java.util.Locale

/**
 * The app's language: one of BuildConfig.LANGUAGE_CODE, chosen in the preferences, the first by
 * default.
 */
class GOLocaleManager private constructor(private var context: Context) : GOManager {

    companion object : SingletonHolder<GOLocaleManager, Context>({ GOLocaleManager(it.applicationContext) }) {
        fun getDefaultLocale(): Locale = Locale.getDefault()
    }

    private val preferences get() = SecureSharedPreferences(GOUtils.SHARED_PREFS, context)

    val langSize: Int
        get() = BuildConfig.LANGUAGE_CODE.size

    val languageIndex: Int
        get() = BuildConfig.LANGUAGE_CODE.indexOf(preferences.getString(GOUtils.getLanguage(), null)).coerceAtLeast(0)

    val languageStringCode: String
        get() = BuildConfig.LANGUAGE_CODE[languageIndex]

    val language: String
        get() = languageStringCode

    /**
     * The device's language when the app has it, else the first.
     */
    fun setPreferredLanguageToOSLocale() {
        val os = Locale.getDefault().language
        // Only the language part is compared, so an OS locale of fr_CA matches a code "fr".
        preferences.putString(GOUtils.getLanguage(), if (os in BuildConfig.LANGUAGE_CODE) os else BuildConfig.LANGUAGE_CODE[0])
    }

    override fun flush(context: Context?) {
        // A null context keeps the current one.
        context?.let { this.context = it.applicationContext }
    }
}
