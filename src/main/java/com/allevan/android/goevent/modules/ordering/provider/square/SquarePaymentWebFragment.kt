package com.allevan.android.goevent.modules.ordering.provider.square

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allevan.android.goevent.gcframework.widget.StatefulView
import com.allevan.android.goevent.goframework.manager.GOLocaleManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.web.WebContentFragment
import com.allevan.android.goevent.modules.ordering.OrderingConfirmationFragment
import com.allevan.android.goevent.modules.ordering.OrderingConfirmationFragment.ErrorViewType
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareTransactionResponse
import com.allevan.android.goevent.root.mobile.MainMobileActivity

class SquarePaymentWebFragment : WebContentFragment() {

	companion object {
		const val ORDER = "com.allevan.android.goevent.extra.ordering.ORDER"
	}

	enum class SquarePaymentUrlParameters(val value: String) {
		APPID("appId"),
		LOCATION_ID("locId"),
		AMOUNT("amount"),
		CURRENCY("currency"),
		LANGUAGE("language")
	}

	inner class PaymentWebViewClient : WebContentViewClient() {

		/**
		 * Returning false lets the WebView load every URL itself, so each navigation reaches
		 * onPageStarted.
		 */
		override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
			return false
		}

		override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
			super.onReceivedError(view, request, error)
			// The stateful view is switched to its error state whenever a resource fails to load.
			statefulView?.setState(StatefulView.STATE_ERROR)
		}

		override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
			// Both query values are read from the URL as a page starts loading, so the payment
			// page's own redirect carries the result back.
			val uri = Uri.parse(url)

			val cardNonce = uri.getQueryParameter("card_nonce")
			val buyerEmail = uri.getQueryParameter("buyer_email_address")

			// Finalize the order once the loaded URL carries both the card nonce and the buyer e-mail
			if (cardNonce != null && buyerEmail != null) {
				// With no order passed in the arguments, nothing is submitted, even when the URL
				// carries a nonce and e-mail.
				order?.let { order ->
					SquareProvider.from(context).processFinalOrder(
						order,
						cardNonce) { response ->

						statefulView?.progressLabel?.progressBar?.visibility = View.GONE

						val activityArguments = Bundle()
						var errorType: ErrorViewType? = null
						// A payment method error takes precedence over a generic order error
						if (response?.errors?.isNotEmpty() == true) {
							// Any error list that is not empty is an order error unless one entry
							// is in the payment method category.
							errorType = ErrorViewType.Order
							response.errors?.forEach { error ->
								if (error.category == SquareTransactionResponse.ErrorType.PAYMENT_METHOD_ERROR.toString()) {
									errorType = ErrorViewType.Payment
									// Returning from the lambda only skips the rest of this
									// element; the loop goes on, but any later match sets the same
									// value.
									return@forEach
								}
							}
						}

						if (errorType != null) {
							activityArguments.putString("ERROR_KEY", errorType.toString())
						} else {
							activityArguments.putParcelable("ORDER_KEY", order)
							activityArguments.putParcelable("TRANSACTION_PAYLOAD_KEY", response)
						}

						// Empties the whole back stack before the confirmation screen opens, so
						// back navigation cannot return to the checkout or payment pages; the
						// confirmation then takes the place of the screen the pops leave.
						for (i in 0 until (activity?.supportFragmentManager?.backStackEntryCount ?: 0)) {
							activity?.supportFragmentManager?.popBackStack()
						}

						(activity as? MainMobileActivity)?.replaceFragment(this@SquarePaymentWebFragment, OrderingConfirmationFragment::class.java, activityArguments)

					}
				}
			}
		}
	}

	private var order: Order? = null
	private var tipPercentage: Float = 0F

	private var locationId: String? = null
	private var amount: Int? = null
	private var currencyCode: String? = null
	private var languageCode: String? = null


	private fun getBaseUrl(): String {
		// Without a context the base URL is empty, and the query parameters are appended to an
		// empty URI.
		return context?.let { context ->
			GOTextManager.from(context).getString(250044)}
			?: ""
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		order = arguments?.getParcelable(ORDER)

		order?.let { tipPercentage = it.tipPercentage }

		currencyCode = order?.totalOrderPrice()?.currency?.currencyCode
		// A missing order or price sends -1 as the amount; otherwise the total includes tax, and
		// the tip through the tip item the cart added to the order.
		amount = order?.totalOrderPrice()?.withTax()?.amount ?: -1
		locationId = order?.vendorId

		activity?.let { activity -> languageCode = GOLocaleManager.from(activity).languageStringCode }
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Leaving the page takes the cart's tip back off the order, as card entry does, so paying
		// again adds a single tip.
		context?.let { order?.removeTipFromOrder(it) }
	}

	override fun getWebContentViewClient(): WebViewClient {
		return PaymentWebViewClient()
	}

	override fun getWebUrl(): String? {
		return Uri.parse(getBaseUrl())
			.buildUpon()
			.appendQueryParameter(SquarePaymentUrlParameters.APPID.value, "YOUR_SQUARE_APP_ID")
			.appendQueryParameter(SquarePaymentUrlParameters.LOCATION_ID.value, locationId)
			.appendQueryParameter(SquarePaymentUrlParameters.AMOUNT.value, amount.toString())
			.appendQueryParameter(SquarePaymentUrlParameters.CURRENCY.value, currencyCode)
			.appendQueryParameter(SquarePaymentUrlParameters.LANGUAGE.value, languageCode)
			.build().toString()
	}
}
