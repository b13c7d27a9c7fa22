package com.telrenia.module.formmodule.form.types

import android.os.Parcelable
import com.telrenia.module.ptcore.models.PTImage
import kotlinx.android.parcel.Parcelize

// The looks of each kind of form item, as a PTFormStyle names them.

@Parcelize
class PTTextItemTemplate : Parcelable

@Parcelize
class PTDatePickerTemplate : Parcelable

@Parcelize
class PTDropdownItemTemplate : Parcelable

@Parcelize
class PTScaleItemTemplate : Parcelable

/**
 * The option's image when chosen and when not; either may be null.
 */
@Parcelize
data class PTMultiItemTemplate(val selectedAsset: PTImage?, val unselectedAsset: PTImage?) : Parcelable
