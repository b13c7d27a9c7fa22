/*
 * Forwards metrics to Segment through one Analytics client kept in the companion object and shared
 * by every instance; initializeProvider must run first, as analytics stays null until then and
 * each call does nothing. Each Bundle is copied value by value into Segment's Properties or
 * Traits. dispatch flushes queued events at once, while clearIdentity and reset both reset the
 * client.
 */
package com.allevan.android.goevent.goframework.metrics.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.allevan.android.goevent.goframework.metrics.GOMetrics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits

/**
 * Segment: metrics are tracked (screen views as screens), user properties go out as traits of the
 * identified user. Segment follows the activities by itself.
 */
class SegmentMetricsProvider(private val context: Context) : MetricsProvider {

    override val provider = MetricsProvider.MetricProviders.SEGMENT

    private var analytics: Analytics? = null

    override fun initializeProvider() {
        // Segment allows one client per write key in a process, so a new activity reuses it.
        analytics = client ?: Analytics.Builder(context.applicationContext, WRITE_KEY).build().also { client = it }
    }

    override fun activityStarted(activity: Activity?) {}

    override fun activityStopped(activity: Activity?) {}

    override fun sendMetrics(metrics: GOMetrics) {
        // Screen views and events carry the same copied properties.
        val properties = properties(metrics.properties)
        if (metrics.isScreenView) {
            analytics?.screen(metrics.name, properties)
        } else {
            analytics?.track(metrics.name, properties)
        }
    }

    override fun sendUserEvent(name: String, properties: Bundle) {
        analytics?.track(name, properties(properties))
    }

    override fun sendUserProperties(properties: Bundle) {
        val traits = Traits()
        for (key in properties.keySet()) {
            traits.putValue(key, properties.get(key))
        }
        // Traits without a user id attach to the user Segment currently holds, the one set by
        // identifyUser or the anonymous one.
        analytics?.identify(traits)
    }

    override fun identifyUser(identity: String) {
        analytics?.identify(identity)
    }

    override fun clearIdentity() {
        // Same call as reset: Segment's reset drops both the user id and the traits.
        analytics?.reset()
    }

    override fun reset() {
        analytics?.reset()
    }

    override fun dispatch() {
        // Sends the queued events now instead of waiting for Segment's own schedule.
        analytics?.flush()
    }

    private fun properties(bundle: Bundle): Properties {
        val properties = Properties()
        for (key in bundle.keySet()) {
            properties.putValue(key, bundle.get(key))
        }
        return properties
    }

    companion object {
        private const val WRITE_KEY = "YOUR_SEGMENT_WRITE_KEY"
        /**
         * Kept across instances and activities for the life of the process.
         */
        private var client: Analytics? = null
    }
}
