package com.telrenia.module.formmodule.form.types

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One question of a form; answer is what the user gave, null while unanswered.
 */
@Parcelize
open class PTFormItem(val id: String, var answer: String? = null) : Parcelable {

    /**
     * Open so that item kinds can give their answer as text in their own way; here it is the
     * answer as given, null while unanswered.
     */
    open fun getAnswerStrValue(): String? = answer
}
