/*
 * Forwards metrics to Firebase Analytics through a client made in initializeProvider; until then
 * analytics is null and every call does nothing. A screen view sets the current screen on the
 * activity given at construction and is also logged as an event under the same name. User
 * properties go out one by one as Firebase user properties.
 */
package com.allevan.android.goevent.goframework.metrics.provider

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.metrics.GOMetrics
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase Analytics: metrics are logged as events, screen views as the activity's current screen.
 */
class FirebaseMetricsProvider(private val activity: FragmentActivity) : MetricsProvider {

    override val provider = MetricsProvider.MetricProviders.FIREBASE

    /**
     * Set only by initializeProvider.
     */
    private var analytics: FirebaseAnalytics? = null

    override fun initializeProvider() {
        analytics = FirebaseAnalytics.getInstance(activity)
    }

    override fun activityStarted(activity: Activity?) {}

    override fun activityStopped(activity: Activity?) {}

    override fun sendMetrics(metrics: GOMetrics) {
        if (metrics.isScreenView) {
            // The constructor's activity is used, not one passed to activityStarted.
            analytics?.setCurrentScreen(activity, metrics.name, null)
        }
        analytics?.logEvent(metrics.name, metrics.properties)
    }

    override fun sendUserEvent(name: String, properties: Bundle) {
        analytics?.logEvent(name, properties)
    }

    override fun sendUserProperties(properties: Bundle) {
        for (key in properties.keySet()) {
            // Each value passes through GOMetricsManager.processUserMetricsValue, since a Firebase
            // user property takes text.
            analytics?.setUserProperty(key, GOMetricsManager.processUserMetricsValue(properties.get(key)))
        }
    }

    override fun identifyUser(identity: String) {
        analytics?.setUserId(identity)
    }

    override fun clearIdentity() {
        // A null user id clears the identity Firebase holds.
        analytics?.setUserId(null)
    }

    override fun reset() {
        analytics?.resetAnalyticsData()
    }

    // Firebase sends its events by itself.
    override fun dispatch() {}
}
