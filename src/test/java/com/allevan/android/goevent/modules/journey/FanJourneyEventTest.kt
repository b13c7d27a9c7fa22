/*
 * Checks FanJourneyEvent's text form: fields are joined by " | ", transition 2 prints exit, 4
 * prints dwell and 3 prints a question mark, and the last field defaults to 0.
 */
package com.allevan.android.goevent.modules.journey

import org.junit.Assert.assertEquals
import org.junit.Test

class FanJourneyEventTest {

    @Test
    fun printsTheTransitionByName() {
        assertEquals("v1 | exit  | null | 1.5 | 2.5 | 0", FanJourneyEvent("v1", 2, null, 1.5, 2.5).toString())
        assertEquals("v1 | dwell | null | 1.5 | 2.5 | 7", FanJourneyEvent("v1", 4, null, 1.5, 2.5, 7).toString())
        assertEquals("v1 | ? | null | 1.5 | 2.5 | 0", FanJourneyEvent("v1", 3, null, 1.5, 2.5).toString())
    }
}
