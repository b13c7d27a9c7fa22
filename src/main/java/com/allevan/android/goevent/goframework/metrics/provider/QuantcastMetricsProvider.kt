/*
 * Forwards metrics to Quantcast through its static QuantcastClient: each started activity opens a
 * session and each stopped one closes it. The user identifier is kept here so a session opened
 * after identifyUser carries it. Events go out by name only; their properties are not sent.
 */
package com.allevan.android.goevent.goframework.metrics.provider

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.allevan.android.goevent.goframework.metrics.GOMetrics
import com.quantcast.measurement.service.QuantcastClient

/**
 * Quantcast measurement: a session while an activity is started, metrics and user events logged
 * by name, the user by identifier. Quantcast takes no user properties.
 */
class QuantcastMetricsProvider(private val application: Application) : MetricsProvider {

    override val provider = MetricsProvider.MetricProviders.QUANTCAST

    /**
     * Passed to every activityStart, so the identity outlives a single session.
     */
    private var userIdentifier: String? = null

    override fun initializeProvider() {}

    override fun activityStarted(activity: Activity?) {
        // A null activity falls back to the application.
        QuantcastClient.activityStart(activity ?: application, API_KEY, userIdentifier, null)
    }

    override fun activityStopped(activity: Activity?) {
        QuantcastClient.activityStop()
    }

    override fun sendMetrics(metrics: GOMetrics) {
        QuantcastClient.logEvent(metrics.name)
    }

    override fun sendUserEvent(name: String, properties: Bundle) {
        // The properties are dropped; Quantcast gets the name only.
        QuantcastClient.logEvent(name)
    }

    override fun sendUserProperties(properties: Bundle) {}

    override fun identifyUser(identity: String) {
        userIdentifier = identity
        // Recorded now for the running session as well as kept for later ones.
        QuantcastClient.recordUserIdentifier(identity)
    }

    override fun clearIdentity() {
        userIdentifier = null
        QuantcastClient.recordUserIdentifier(null)
    }

    override fun reset() {
        // Reset only forgets the identity, both here and in QuantcastClient.
        clearIdentity()
    }

    override fun dispatch() {}

    companion object {
        private const val API_KEY = "YOUR_QUANTCAST_API_KEY"
    }
}
