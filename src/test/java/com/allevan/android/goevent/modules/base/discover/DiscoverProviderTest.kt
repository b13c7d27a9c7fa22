/*
 * Runs DiscoverProvider and VenueDiscoverProvider against the app's SQLite content. Before each
 * run, rows and configuration are rewritten to set the festival period, show times, ads and
 * partner. Each provider is run with a Loaded listener that records the models it delivers, and
 * load polls the main looper until they arrive. rows turns the models into short codes so a whole
 * list is compared in one assertion. Configuration writes go through configure, which replaces the
 * row and then calls flushManagers. Dates are built relative to today, so the before, during and
 * after periods hold on any day the tests run.
 */
package com.allevan.android.goevent.modules.base.discover

import android.graphics.Color
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.derivation.Constants.GOSchedulePeriod
import com.allevan.android.goevent.gcframework.util.GCDateUtils
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.modules.base.discover.models.AllevanAdModel
import com.allevan.android.goevent.modules.base.discover.models.CellModel
import com.allevan.android.goevent.modules.base.discover.models.DailyHeaderModel
import com.allevan.android.goevent.modules.base.discover.models.FestivalHeaderModel
import com.allevan.android.goevent.modules.base.discover.models.LivenationAdModel
import com.allevan.android.goevent.modules.base.discover.models.Model
import com.allevan.android.goevent.root.GoeventApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The discover lists as their providers build them from the content: the rules of their headers,
 * cells and ad.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverProviderTest {

    /** The artists whose cells play a streaming service's playlist, last in the content. */
    private val playlists = listOf("C2/230", "C2/231", "C2/232", "C2/233", "C2/234")

    private val app = RuntimeEnvironment.getApplication() as GoeventApplication
    /**
     * A getter, not a stored value, so every use asks GOSQLiteProvider for its database again.
     */
    private val db get() = GOSQLiteProvider.getInstance(app).database

    private fun configure(table: String, key: String, value: String) {
        // The table text is spliced into the SQL, which lets a caller name columns too, as the
        // Texts (text_id, value) call does; key and value go as bound parameters.
        db.execSQL("INSERT OR REPLACE INTO $table VALUES (?, ?)", arrayOf(key, value))
        app.flushManagers()
    }

    /** Today moved by days, at that time, as the content writes dates. */
    private fun day(days: Int, time: String): String {
        // Calendar.getInstance uses the default time zone, and only the date is formatted; the
        // time is appended as given, so day(1, "17:00:00") is tomorrow's yyyy-MM-dd date, a space,
        // then 17:00:00.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time) + " " + time
    }

    private fun festival(startDays: Int, endDays: Int) {
        // The festival covers whole days, from midnight of its first day to 23:59:59 of its last;
        // festival(-1, 2) spans yesterday through the day after tomorrow.
        configure("AppConfiguration", "festival_date_start", day(startDays, "00:00:00"))
        configure("AppConfiguration", "festival_date_end", day(endDays, "23:59:59"))
    }

    /**
     * Moves the show with that id onto the given day with the given start and end times; no row
     * changes if no show has that id.
     */
    private fun show(id: Int, days: Int, start: String, end: String) =
        db.execSQL("UPDATE Shows SET date_start = ?, date_end = ? WHERE _id = ?", arrayOf<Any>(day(days, start), day(days, end), id))

    /**
     * Keeps only the last successful delivery; an error leaves models null, so load waits out its
     * deadline and the caller's !! fails.
     */
    private class Loaded : DiscoverProvider.DiscoverDataProviderListener {
        var models: ArrayList<Model>? = null
        var headerPosition: Int? = null

        override fun discoverCellsLoaded(models: ArrayList<Model>, currentDuringHeaderPosition: Int?) {
            this.models = models
            headerPosition = currentDuringHeaderPosition
        }

        override fun onDataLoadedWithError() {}
    }

    /**
     * Defaults to the plain DiscoverProvider, and passing ::VenueDiscoverProvider runs the venue
     * list instead; every call builds a new activity.
     */
    private fun load(provider: (FragmentActivity, Loaded) -> DiscoverProvider = ::DiscoverProvider): Loaded {
        val loaded = Loaded()
        provider(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), loaded).run()
        // Waits at most ten seconds, idling the main looper every 10 ms because the models may
        // arrive only after looper work runs; a timeout returns with models still null.
        val deadline = System.currentTimeMillis() + 10_000
        while (loaded.models == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return loaded
    }

    /** F: festival header, D: daily header, C/H: cell/headliner cell of type/id, A: the app's ad, L: LiveNation's. */
    private fun rows(models: List<Model>) = models.map {
        // Any model type not listed maps to ?, so an unexpected row shows up in the list
        // comparison instead of being dropped.
        when (it) {
            is FestivalHeaderModel -> "F:" + it.imageName
            is DailyHeaderModel -> "D"
            is CellModel -> (if (it.modelType == 3) "H" else "C") + "${it.type}/${it.id}"
            is AllevanAdModel -> "A:${it.adId}"
            is LivenationAdModel -> "L"
            else -> "?"
        }
    }

    /**
     * Throws NoSuchElementException if no cell has that id.
     */
    private fun cell(models: List<Model>, id: Int) = models.filterIsInstance<CellModel>().first { it.id == id }

    @Test
    fun beforeAndAfterTheFestivalTheHeaderOpensTheListInTheContentOrderWithTheAdTwoCellsOn() {
        // Starting in ten days puts the list in its before period.
        festival(10, 13)
        val before = load()
        // The ad row follows the second cell whatever the cells' types, and the festival header
        // leads at position 0.
        assertEquals(listOf("F:discover_header_beforeduring_fr", "H1/101", "C1/102", "A:1", "C1/103", "C1/104", "C2/201") + playlists, rows(before.models!!))
        assertEquals(0, before.headerPosition)
        assertEquals(Color.parseColor("#D81B60"), cell(before.models!!, 101).tagColor)
        assertEquals(Color.parseColor("#FDD835"), cell(before.models!!, 201).tagColor)
        assertEquals(0, cell(before.models!!, 103).playerButtonStatus)

        // Ended ten days ago: the same rows, with only the header image switched to its after
        // variant.
        festival(-13, -10)
        assertEquals(listOf("F:discover_header_after_fr", "H1/101", "C1/102", "A:1", "C1/103", "C1/104", "C2/201") + playlists, rows(load().models!!))
    }

    @Test
    fun duringTheFestivalDaysHaveHeadersAndTheFestivalHeaderComesBeforeWhatIsOnNow() {
        // Yesterday, today and tomorrow each fall inside the festival, so each gets a daily
        // header.
        festival(-1, 2)
        show(101, -1, "18:00:00", "19:00:00")
        show(102, 0, "00:00:00", "23:59:59")
        show(103, 1, "17:00:00", "18:00:00")
        show(104, 1, "22:00:00", "23:30:00")
        val loaded = load()
        val models = loaded.models!!

        // Cells are grouped under a daily header per show day; the festival header sits just
        // before today's group. Cell 201, which no show update touched, ends the last group, and
        // the ad still follows the second cell counted across groups.
        assertEquals(listOf("D", "H1/101", "F:discover_header_beforeduring_fr", "D", "C1/102", "A:1", "D", "C1/103", "C1/104", "C2/201") + playlists, rows(models))
        // headerPosition is the festival header's index: 2 here, 0 when it leads the list.
        assertEquals(2, loaded.headerPosition)
        // Over yesterday, on now today, still to come tomorrow, and Unknown for cell 201.
        assertEquals(listOf(GOSchedulePeriod.After, GOSchedulePeriod.During, GOSchedulePeriod.Before, GOSchedulePeriod.Unknown).map { it.value },
            listOf(101, 102, 103, 201).map { cell(models, it).onAir })
        // The daily headers at indexes 0, 3 and 6 each show, in the EEEdMMMM format, the start
        // date of the first cell under them.
        listOf(0 to 101, 3 to 102, 6 to 103).forEach { (header, id) ->
            assertEquals(GCDateUtils.formatDate(app, GCDateUtils.DateFormat.EEEdMMMM, cell(models, id).startDate), (models[header] as DailyHeaderModel).text)
        }
        // The first daily header and the festival header each keep an id of their own.
        assertEquals(models.size, models.map { it.internalId }.toSet().size)
        // Cell 101 carries a stream URL with the stream audio type, while cell 103 has no audio
        // URL.
        assertEquals("https://audio.barsentrans.example/gens-du-port.mp3", cell(models, 101).audioUrl)
        assertEquals(GOAudioConstants.AudioType.AudioTypeStream, cell(models, 101).audioType)
        assertNull(cell(models, 103).audioUrl)
    }

    @Test
    fun anEmptyListShowsTheFestivalHeaderAloneAndWithoutAdNoAdRow() {
        // With the Ads table emptied, no ad row appears and the cells close up.
        db.execSQL("DELETE FROM Ads")
        festival(10, 13)
        assertEquals(listOf("F:discover_header_beforeduring_fr", "H1/101", "C1/102", "C1/103", "C1/104", "C2/201") + playlists, rows(load().models!!))
        // Emptying Discover still yields the festival header on its own, at position 0.
        db.execSQL("DELETE FROM Discover")
        val empty = load()
        assertEquals(listOf("F:discover_header_beforeduring_fr"), rows(empty.models!!))
        assertEquals(0, empty.headerPosition)
    }

    @Test
    fun liveNationAdsTakeThePlaceTheContentGivesInRowsOfCells() {
        festival(10, 13)
        // An ad unit and text 501500 are set, but while the partner is not lne, the app's own ad
        // stays where it was.
        configure("AppConfiguration", "lne_ad_unit_discover", "/6499/example/discover")
        configure("Texts (text_id, value)", "501500", "2")
        assertEquals(listOf("F:discover_header_beforeduring_fr", "H1/101", "C1/102", "A:1", "C1/103", "C1/104", "C2/201") + playlists, rows(load().models!!))
        // With partner lne, the LiveNation row replaces the app's ad and appears after the fourth
        // cell instead of the second.
        configure("AppConfiguration", "partner", "lne")
        assertEquals(listOf("F:discover_header_beforeduring_fr", "H1/101", "C1/102", "C1/103", "C1/104", "L", "C2/201") + playlists, rows(load().models!!))
    }

    @Test
    fun theVenueListTakesTheConfiguredOrderWithTheLeftOutInTitleOrder() {
        // The venue provider lists type 4 cells; in the default order venues 1, 2 and 3 precede
        // 20, 21 and 22, and here the ad follows the first cell.
        val bySortOrder = load(::VenueDiscoverProvider).models!!
        assertEquals(listOf("F:discover_header_beforeduring_fr", "C4/1", "A:1", "C4/2", "C4/3", "C4/20", "C4/21", "C4/22"), rows(bySortOrder))
        // TitleOrder reorders the venues after the first, while the ad keeps its place after venue
        // 1.
        configure("AppConfiguration", "discover_venue_sort_mode", "TitleOrder")
        assertEquals(listOf("F:discover_header_beforeduring_fr", "C4/1", "A:1", "C4/3", "C4/22", "C4/20", "C4/2", "C4/21"), rows(load(::VenueDiscoverProvider).models!!))
    }
}
