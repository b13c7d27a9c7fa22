/*
 * from() keeps one manager and replaces it only when that manager holds a different application
 * context. The store starts from the last persisted state, or from an empty RootState, and nothing
 * is saved until persist() is called.
 */
package com.allevan.android.goevent.modules.store

import android.content.Context
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.google.gson.Gson
import org.rekotlin.Store

/**
 * Holds the app's store. Its state is restored at creation from the JSON that persist() saves in
 * the preferences (key GOUtils.getRootStateKey()).
 */
class StoreManager internal constructor(private val context: Context) {

    companion object {
        private var instance: StoreManager? = null

        @Synchronized
        fun from(context: Context): StoreManager {
            val app = context.applicationContext
            // Any context of the same application returns the existing manager, because the
            // comparison uses its application context.
            return instance?.takeIf { it.context === app } ?: StoreManager(app).also { instance = it }
        }
    }

    private val preferences get() = SecureSharedPreferences(GOUtils.SHARED_PREFS, context)

    val store: Store<RootState> = Store(::rootReducer, restore())

    fun persist() {
        preferences.putString(GOUtils.getRootStateKey(), Gson().toJson(store.state))
    }

    private fun restore(): RootState =
        preferences.getString(GOUtils.getRootStateKey(), null)?.let { Gson().fromJson(it, RootState::class.java) } ?: RootState()
}
