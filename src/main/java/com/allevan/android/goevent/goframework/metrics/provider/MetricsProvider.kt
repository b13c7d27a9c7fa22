package com.allevan.android.goevent.goframework.metrics.provider

import android.app.Activity
import android.os.Bundle

import com.allevan.android.goevent.goframework.metrics.GOMetrics

import java.util.Locale

/**
 * One analytics service that GOAnalyticsManager forwards the app's metrics, user events, user
 * properties and identity to.
 */
interface MetricsProvider {

    enum class MetricProviders {
        FIREBASE, QUANTCAST, SEGMENT
    }

    val provider: MetricProviders

    fun initializeProvider()

    fun activityStarted(activity: Activity?)

    fun activityStopped(activity: Activity?)

    fun sendMetrics(metrics: GOMetrics)

    fun sendUserEvent(name: String, properties: Bundle)

    fun sendUserProperties(properties: Bundle)

    fun identifyUser(identity: String)

    fun clearIdentity()

    /** Forgets what the service holds about the user. */
    fun reset()

    fun dispatch()

    /**
     * A list too long for one user property goes out as one property per item, named after
     * propertyNameFormat with the item's number (from 1, at most maxProperties of them), with the
     * list's full size under propertyNumberName.
     */
    fun processBigArrayMetrics(data: List<*>, maxProperties: Int, propertyNameFormat: String, propertyNumberName: String) {
        val properties = Bundle()
        // The full size is sent even when the items are cut short. For example, 5 items with
        // maxProperties 3 and "artist_%d" give artist_1 to artist_3 and a count of "5".
        properties.putString(propertyNumberName, data.size.toString())
        // take throws for a negative maxProperties; 0 sends only the count.
        data.take(maxProperties).forEachIndexed { i, item ->
            properties.putString(String.format(Locale.US, propertyNameFormat, i + 1), item.toString())
        }
        sendUserProperties(properties)
    }
}
