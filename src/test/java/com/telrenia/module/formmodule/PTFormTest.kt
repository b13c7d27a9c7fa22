/*
 * Checks that getAnswersJson writes one key per answered item, and that a later answer with the
 * same key wins.
 */
package com.telrenia.module.formmodule

import com.telrenia.module.formmodule.form.types.PTForm
import com.telrenia.module.formmodule.form.types.PTFormItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PTFormTest {

    @Test
    fun answersJsonHoldsTheAnsweredItemsOnly() {
        // "city" has no answer and is left out. "age" appears twice, and the later "30" replaces
        // "25", which leaves one key.
        val form = PTForm("f1", listOf(PTFormItem("age", "25"), PTFormItem("city"), PTFormItem("age", "30")), null)
        val json = JSONObject(form.getAnswersJson())
        assertEquals(1, json.length())
        assertEquals("30", json.getString("age"))
    }
}
