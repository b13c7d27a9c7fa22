/*
 * Parcelable models for a Square transaction reply: Payload holds nullable errors and a nullable
 * Transaction listing its tenders, with Parcel code generated by @Parcelize.
 */
package com.allevan.android.goevent.modules.ordering.provider.square.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

object SquareTransactionResponse {
    @Parcelize
    data class Payload(val errors: List<Error>?, val transaction: Transaction?) : Parcelable

    @Parcelize
    data class Error(val category: String?, val code: String?) : Parcelable

    @Parcelize
    data class Transaction(val id: String?, val location_id: String?, val tenders: List<Tender>) : Parcelable

    @Parcelize
    data class Tender(val id: String?): Parcelable

    /**
     * Error.category stays a plain String, and these constants are not mapped onto it here.
     */
    enum class ErrorType {
        API_ERROR, AUTHENTICATION_ERROR, INVALID_REQUEST_ERROR,
        RATE_LIMIT_ERROR, PAYMENT_METHOD_ERROR, REFUND_ERROR
    }
}
