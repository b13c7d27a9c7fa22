package com.telrenia.module.ptcore.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A form's button, as a PTFormStyle names it.
 */
@Parcelize
class PTButton : Parcelable
