/*
 * Fans analytics calls out to a list of metrics providers, one call per provider in list order.
 * The list starts empty, so sends, identity changes and resets do nothing until onActivityCreated
 * sees a MainMobileActivity. At that point it builds the Firebase, Quantcast and Segment
 * providers, initializes each one, and registers a Facebook user listener that clears every
 * provider's identity on disconnect. Activity start and stop callbacks are passed on to the
 * providers, while setActive only changes stored preferences and never touches the list.
 */
package com.allevan.android.goevent.goframework.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.goframework.facebook.GOFacebook
import com.allevan.android.goevent.goframework.metrics.GOMetrics
import com.allevan.android.goevent.goframework.metrics.provider.FirebaseMetricsProvider
import com.allevan.android.goevent.goframework.metrics.provider.MetricsProvider
import com.allevan.android.goevent.goframework.metrics.provider.QuantcastMetricsProvider
import com.allevan.android.goevent.goframework.metrics.provider.SegmentMetricsProvider
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.util.SingletonHolder
import com.allevan.android.goevent.root.mobile.MainMobileActivity

import java.util.ArrayList

class GOAnalyticsManager private constructor(private val context: Context) : GOManager, Application.ActivityLifecycleCallbacks {
    /**
     * Replaced as a whole by initProviders; every forwarding method reads whichever list is
     * current.
     */
    private var providers: List<MetricsProvider> = listOf()

    /**
     * The order built here is the order in which every later call reaches the providers. Firebase
     * gets the activity, Quantcast gets the Application from the stored context, and Segment gets
     * the context itself.
     */
    private fun initProviders(activity: FragmentActivity): List<MetricsProvider> {
        val application = context.applicationContext as Application
        providers = listOf(FirebaseMetricsProvider(activity),
                QuantcastMetricsProvider(application),
                SegmentMetricsProvider(context))

        // Initialization runs on each provider before the list is handed back to
        // onActivityCreated.
        providers.forEach { it.initializeProvider() }
        return providers
    }

    fun clearIdentity() {
        for ((i, provider) in providers.withIndex()) {
            providers[i].clearIdentity()
        }
    }

    fun dispatchMetrics() {
        for ((i, provider) in providers.withIndex()) {
            providers[i].dispatch()
        }
    }

    fun identifyUser(identity: String) {
        for ((i, provider) in providers.withIndex()) {
            providers[i].identifyUser(identity)
        }
    }

    override fun flush(context: Context?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityStarted(activity: Activity?) {
        for ((i, provider) in providers.withIndex()) {
            providers[i].activityStarted(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityStopped(activity: Activity?) {
        for ((i, provider) in providers.withIndex()) {
            providers[i].activityStopped(activity)
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        // Only the main mobile activity triggers setup, and other activities leave the list as it
        // is. Each new creation of a MainMobileActivity replaces the list with freshly initialized
        // providers.
        if (activity is MainMobileActivity) {
            providers = initProviders(activity)

            // Listener user facebook
            GOFacebook.from(context).registerUserListener(context, facebookListener)
        }
    }

    fun resetProvider(provider: MetricsProvider.MetricProviders) {
        // Resets only the first provider whose kind matches; with no match, or before setup,
        // nothing happens.
        findProvider(provider)?.reset()
    }

    fun sendMetrics(metrics: GOMetrics) {
        for ((i, provider) in providers.withIndex()) {
            providers[i].sendMetrics(metrics)
        }
    }

    fun sendUserEvent(name: String, properties: Bundle) {
        for ((i, provider) in providers.withIndex()) {
            providers[i].sendUserEvent(name, properties)
        }
    }

    /**
     * Writes only when the stored flag, read with true as the default, differs from the request.
     * Example: with nothing stored, setActive(false) writes false and sets the second key to true;
     * a repeated setActive(false) then finds false and writes nothing.
     */
    fun setActive(active: Boolean) {
        val prefs = SecureSharedPreferences("goevent", context)
        if (prefs.getBoolean(GOUtils.getMetricsKey(), true) != active) {
            prefs.putBoolean(GOUtils.getMetricsKey(), active)
            prefs.putBoolean(GOUtils.getNewBasicMetrics(), true)
        }
    }

    fun setUserPropertiesFromBigArray(data: List<*>, maxProperties: Int, propertyNameFormat: String, propertyNumberName: String) {
        for ((i, provider) in providers.withIndex()) {
            providers[i].processBigArrayMetrics(data, maxProperties, propertyNameFormat, propertyNumberName)
        }
    }

    fun setUserProperty(userProperty: Bundle) {
        for ((i, provider) in providers.withIndex()) {
            providers[i].sendUserProperties(userProperty)
        }
    }

    /**
     * A linear scan that returns the first match, or null when the list is empty or holds no
     * provider of that kind.
     */
    private fun findProvider(provider: MetricsProvider.MetricProviders): MetricsProvider? {
        providers.forEach {
            if (it.provider == provider) {
                return it
            }
        }

        return null
    }

    /**
     * Supplies from(context), built from the private constructor, which the click listeners use to
     * reach the manager.
     */
    companion object: SingletonHolder<GOAnalyticsManager, Context>(::GOAnalyticsManager)

    /**
     * Only a disconnect acts, clearing every provider's identity; the not-connected and connected
     * notices are ignored.
     */
    private val facebookListener = object : GOFacebook.FacebookUserListener {
        override fun onUserDisconnected(context: Context) {
            clearIdentity()
        }

        override fun onUserNotConnected(context: Context) {}

        override fun onUserConnected(context: Context) {}
    }
}
