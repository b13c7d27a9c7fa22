/*
 * Carries a parcelable form and gathers each item's answer string into a map keyed by item id,
 * which it also returns as JSON text.
 */
package com.telrenia.module.formmodule.form.types

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
data class PTForm(val id: String, val formItems: List<PTFormItem>, val style: PTFormStyle?) : Parcelable {

    fun getAnswers(): Map<String, String> {
        val formAnswers = HashMap<String, String>()
        for (formItem in formItems) {
            val itemAnswerStrValue = formItem.getAnswerStrValue()
            // Items without an answer are left out, and if two items share an id, the later item's
            // answer replaces the earlier one.
            if (itemAnswerStrValue != null) {
                formAnswers[formItem.id] = itemAnswerStrValue
            }
        }
        return formAnswers
    }

    fun getAnswersJson(): String {
        return JSONObject(getAnswers()).toString()
    }
}
