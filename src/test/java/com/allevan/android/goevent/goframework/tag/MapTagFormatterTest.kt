/*
 * Builds map tag formatters over comma-separated id strings and runs a venue query through
 * GOSQLiteCursorLoader to see which venues a chosen tag keeps. The tag list starts with the "all"
 * entry, whose id is -1, followed by the tags found.
 */
package com.allevan.android.goevent.goframework.tag

import com.allevan.android.goevent.goframework.manager.GOTagManager
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteCursorLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The map's tag filter (its venues' tags, the chosen one filling the query's ##TAG_FILTER##), as the map's
 * venue loader uses it.
 */
@RunWith(RobolectricTestRunner::class)
class MapTagFormatterTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun venues(formatter: MapTagFormatter): List<Int> {
        // The loader has the formatter fill ##TAG_FILTER## before running the query; with "all"
        // chosen, venues 1 to 3 all come back.
        val cursor = GOSQLiteCursorLoader(app, "SELECT _id FROM Venues WHERE _id IN (1, 2, 3) ##TAG_FILTER## ORDER BY _id",
                formatter, true, null, null).loadInBackground()!!
        // Reads _id until moveToNext fails, then closes the cursor.
        return generateSequence { if (cursor.moveToNext()) cursor.getInt(0) else null }.toList().also { cursor.close() }
    }

    @Test
    fun theFilterOffersTheTagsOfTheMapsVenuesAndKeepsTheVenuesOfTheOneChosen() {
        var initialized: ListTagFormatter? = null
        // The callback receives the formatter while it is being constructed.
        val formatter = MapTagFormatter(app, { initialized = it }, "1,2", true)
        assertSame(formatter, initialized)
        assertEquals(listOf(-1, 401, 402), formatter.tagList.map { it.id })
        assertEquals(listOf(1, 2, 3), venues(formatter))

        formatter.setCurrentTag(GOTagManager.from(app).getTag(4, 401))
        // Tag 401 of type 4 keeps venues 1 and 3 and drops venue 2.
        assertEquals(listOf(1, 3), venues(formatter))
        formatter.setCurrentTag(formatter.tagList[0]) // "all"
        assertEquals(listOf(1, 2, 3), venues(formatter))
    }

    @Test
    fun onlyAnAdvancedMapHasTagsWithinTheFilterIdsLessTheExcludedOnes() {
        // With the last flag false the list is empty, whatever the ids.
        assertTrue(MapTagFormatter(app, null, "1,2", false).tagList.isEmpty())
        // With only "3", just tag 401 is offered.
        assertEquals(listOf(-1, 401), MapTagFormatter(app, null, "3", true).tagList.map { it.id })
        // An array in the fourth position removes 401 from the list.
        assertEquals(listOf(-1, 402), MapTagFormatter(app, null, null, intArrayOf(401), "1,2", true).tagList.map { it.id })
        // An array in the third position keeps only 401.
        assertEquals(listOf(-1, 401), MapTagFormatter(app, null, intArrayOf(401), null, "1,2", true).tagList.map { it.id })
    }
}
