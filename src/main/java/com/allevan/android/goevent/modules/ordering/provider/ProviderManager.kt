/*
 * Picks the ordering backend from the "ordering_provider" config value read at construction.
 * loadVendors asks the selected Provider for vendors and publishes the (vendors, error) pair
 * through vendorsResult for observers. processOrder does anything only when the configured name is
 * "square": it records a checkout metric and opens the Square payment page.
 */
package com.allevan.android.goevent.modules.ordering.provider

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.util.SingletonHolder
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.Provider
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.provider.square.SquareProvider

class ProviderManager private constructor(val context: Context?) {

    /**
     * The constructor is private, so instances come only through the SingletonHolder companion,
     * which receives the constructor reference.
     */
    companion object : SingletonHolder<ProviderManager, Context>(::ProviderManager)

    enum class Providers(val stringValue: String) {
        Square("square")
    }

    /**
     * postValue lets the provider callback run on any thread, and observers see only the latest
     * pair.
     */
    val vendorsResult = MutableLiveData<Pair<HashMap<String,Vendor>?,String?>>()

    private var providerName: String? = null

    init {
        val configManager = GOConfigManager.from(context)
        providerName = configManager.getString("ordering_provider")
    }

    /**
     * Both branches return SquareProvider, so an unknown or null name still falls back to Square.
     */
    private fun selectProvider(): Provider {
        return when(providerName) {
            Providers.Square.stringValue -> {
                SquareProvider.from(context)
            }
            else -> SquareProvider.from(context)
        }
    }

    fun loadVendors() {
        selectProvider().getVendors { vendors, error ->
            vendorsResult.postValue(Pair(vendors, error))
        }
    }

    fun processOrder(order: Order, activity: FragmentActivity?) {
        // With any other or null name this method does nothing, and no metric is sent.
        if(providerName == "square") {
            GOMetricsManager.from(context)
                .sendEvent("ordering", "checkout_pay_click", order.vendorId, null)
            val selectedProvider = selectProvider()
            // The check above means selectProvider took its Square branch, so this cast holds.
            selectedProvider as SquareProvider
            selectedProvider.presentPaymentPage(activity)
        }
    }

}
