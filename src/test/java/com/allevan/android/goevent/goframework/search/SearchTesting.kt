package com.allevan.android.goevent.goframework.search

import android.app.SearchManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSearchManager

/**
 * Keeps the app data of the search a screen starts (Activity.startSearch): Robolectric's SearchManager knows no
 * searchable activity, so its search dialog never shows.
 */
@Implements(SearchManager::class)
class ShadowStartedSearch : ShadowSearchManager() {

    @Implementation
    protected fun startSearch(initialQuery: String?, selectInitialQuery: Boolean, launchActivity: ComponentName, appSearchData: Bundle?, globalSearch: Boolean) {
        // Only the app data is kept. searchIntent supplies its own query.
        appData = appSearchData
    }

    companion object {
        /**
         * This is never reset here. searchIntent fails on null if no search was started since the
         * process began.
         */
        var appData: Bundle? = null
    }
}

/**
 * The intent the system delivers for the last search started, with this query: to the app's default searchable
 * activity (the manifest's android.app.default_searchable), which takes ACTION_SEARCH and has its searchable.
 */
fun searchIntent(query: String): Intent {
    val app = RuntimeEnvironment.getApplication()
    val manager = app.packageManager
    // This name is relative to the package, so it is joined to the package name below.
    val default = manager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable")
    // single() fails if no activity, or more than one, takes ACTION_SEARCH.
    val searchable = manager.queryIntentActivities(Intent(Intent.ACTION_SEARCH).setPackage(app.packageName), PackageManager.GET_META_DATA).single().activityInfo
    assertEquals(app.packageName + default, searchable.name)
    // A zero resource id would mean the activity has no searchable configuration.
    assertTrue(searchable.metaData.getInt("android.app.searchable") != 0)
    return Intent(Intent.ACTION_SEARCH).setClassName(app, searchable.name)
            .putExtra(SearchManager.QUERY, query).putExtra(SearchManager.APP_DATA, ShadowStartedSearch.appData!!)
}
