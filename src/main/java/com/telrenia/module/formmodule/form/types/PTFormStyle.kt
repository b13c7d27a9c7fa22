/*
 * Bundles a form's optional appearance settings so they can be parceled along with the form:
 * background and header images, the submit button, and one template for each item kind.
 */
package com.telrenia.module.formmodule.form.types

import android.os.Parcelable
import com.telrenia.module.ptcore.models.PTButton
import com.telrenia.module.ptcore.models.PTImage
import kotlinx.android.parcel.Parcelize

/**
 * Every field may be null, so a style can set only some of these parts; error text uses the same
 * template type as text items.
 */
@Parcelize
data class PTFormStyle(val bg: PTImage?,
                       val header: PTImage?,
                       val submitButton: PTButton?,
                       val textTemplate: PTTextItemTemplate?,
                       val datePickerTemplate: PTDatePickerTemplate?,
                       val dropdownTemplate: PTDropdownItemTemplate?,
                       val multiTemplate: PTMultiItemTemplate?,
                       val scaleTemplate: PTScaleItemTemplate?,
                       val errorTemplate: PTTextItemTemplate?) : Parcelable
