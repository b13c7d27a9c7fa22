package com.telrenia.module.ptcore.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An image a form or survey shows, by its URL.
 */
@Parcelize
data class PTImage(val url: String?) : Parcelable
