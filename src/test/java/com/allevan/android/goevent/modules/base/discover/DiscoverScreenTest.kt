/*
 * Drives the full MainMobileActivity under Robolectric. A test opens the discover or venue screen
 * by clicking the left-menu text that matches. It then waits for the RecyclerView to fill and
 * scrolls rows into view to inspect their bound views. Configuration and show times are written to
 * SQLite before the activity is built. Rows are checked through adapter view types and item ids,
 * the colours of header and ad images, and the visibility of cell parts. The play button's state
 * is also checked as ShadowMediaPlayer advances. Main-looper time moves only through idle, so the
 * order of clicks and idles in each test matters.
 */
package com.allevan.android.goevent.modules.base.discover

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.DetailViewConfiguration
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.root.GoeventApplication
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

/**
 * The discover and venue discover screens, opened from the left menu: their headers, cells, ad,
 * play buttons and details.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverScreenTest {

    private val app = RuntimeEnvironment.getApplication() as GoeventApplication
    private val db get() = GOSQLiteProvider.getInstance(app).database

    private fun configure(key: String, value: String) {
        // INSERT OR REPLACE overwrites the value of an existing key instead of failing on it;
        // flushManagers is then called before the next screen opens.
        db.execSQL("INSERT OR REPLACE INTO AppConfiguration VALUES (?, ?)", arrayOf(key, value))
        app.flushManagers()
    }

    /** Today moved by days, at that time, as the content writes dates. */
    private fun day(days: Int, time: String): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, days)
        // Only the date follows the shift in the default time zone; the time is appended verbatim.
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time) + " " + time
    }

    private fun festival(startDays: Int, endDays: Int) {
        // Whole days, from midnight of the first to 23:59:59 of the last.
        configure("festival_date_start", day(startDays, "00:00:00"))
        configure("festival_date_end", day(endDays, "23:59:59"))
    }

    /** Yesterday's show is over, today's on all day, tomorrow's to come. */
    private fun duringTheFestival() {
        festival(-1, 2)
        // Rewrites one show's start and end onto the given day, leaving every other show as the
        // content has it.
        fun show(id: Int, days: Int, start: String, end: String) = db.execSQL(
            "UPDATE Shows SET date_start = ?, date_end = ? WHERE _id = ?", arrayOf<Any>(day(days, start), day(days, end), id))
        show(101, -1, "18:00:00", "19:00:00")
        show(102, 0, "00:00:00", "23:59:59")
        show(103, 1, "17:00:00", "18:00:00")
        show(104, 1, "22:00:00", "23:30:00")
    }

    /**
     * Runs main-looper tasks due within ms of looper time, advancing the clock by that much; with
     * 0, only tasks already due run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Depth-first search for the first TextView whose text matches exactly; null when none does,
     * which makes the !! in open throw.
     */
    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * lastOrNull picks the most recently added visible fragment of that class when several are
     * present.
     */
    private fun <T : Fragment> FragmentActivity.shown(type: Class<T>): T? =
        supportFragmentManager.fragments.filterIsInstance(type).lastOrNull { it.isVisible }

    /** Opens the left menu's entry of that title; returns the list once loaded. */
    private fun open(title: String): RecyclerView {
        val activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        // Lets the new activity settle, then clicks the matched TextView's parent rather than the
        // TextView itself.
        idle()
        (findText(activity.window.decorView, title)!!.parent as View).performClick()
        idle()
        // The !! fails if no visible DiscoverFragment exists after the click.
        val list = activity.shown(DiscoverFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.discover_list)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 10 ms for up to ten seconds until the adapter has rows; on timeout the
        // still-empty list is returned.
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        idle()
        return list
    }

    /** The row at that position, scrolled to. */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        idle()
        // findViewHolderForAdapterPosition returns null for a row not laid out, so the scroll and
        // idle must come first.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.image(id: Int) = findViewById<ImageView>(id)

    private fun View.visibilityOf(id: Int) = findViewById<View>(id).visibility

    /** The colour of a placeholder design image. */
    private fun ImageView.colour() = (drawable as BitmapDrawable).bitmap.getPixel(0, 0)

    /**
     * A visible second child means loading; otherwise a pause icon, matched by the resource id
     * Robolectric records for the drawable, means playing, and anything else counts as stopped.
     */
    private fun View.playerState(): String {
        val button = findViewById<ViewGroup>(R.id.discover_cell_player)
        val icon = button.getChildAt(0) as ImageView
        return when {
            button.getChildAt(1).visibility == View.VISIBLE -> "loading"
            shadowOf(icon.drawable).createdFromResId == android.R.drawable.ic_media_pause -> "playing"
            else -> "stopped"
        }
    }

    @Test
    fun beforeAndAfterTheFestivalTheHeaderLeadsTheCellsWithTheirTagsAndTheAdTwoCellsOn() {
        // Runs the same checks before and after the festival; only the header image's colour
        // differs between the two passes.
        for ((period, header) in listOf({ festival(10, 13) } to "#1E88E5", { festival(-13, -10) } to "#8E24AA")) {
            period()
            val list = open("Découvrir")
            // Twelve rows; position 3 is the ad, whose banner image is checked below.
            assertEquals(listOf(2, 3, 1, 8, 1, 1, 1, 1, 1, 1, 1, 1), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
            assertEquals(Color.parseColor(header), list.row(0).image(R.id.discover_header_image).colour())
            val cell = list.row(2)
            assertEquals("Nuit Fauve", cell.findViewById<TextView>(R.id.discover_cell_title).text.toString())
            // Outside the festival a cell shows neither subtitle nor on-air mark, but does show
            // its tag, and its image has no colour filter.
            assertEquals(View.GONE, cell.visibilityOf(R.id.discover_cell_subtitle))
            assertEquals(View.GONE, cell.visibilityOf(R.id.discover_cell_onair))
            assertEquals(View.VISIBLE, cell.visibilityOf(R.id.discover_cell_tag))
            assertNull(cell.image(R.id.discover_cell_image).colorFilter)
            assertEquals(Color.parseColor("#FFB300"), list.row(3).image(R.id.banner_ad_image).colour())
            assertEquals(View.VISIBLE, cell.visibilityOf(R.id.discover_cell_player))
            // The cell at row 4 has no play button, unlike the one at row 2.
            assertEquals(View.GONE, list.row(4).visibilityOf(R.id.discover_cell_player))
        }
    }

    @Test
    fun duringTheFestivalTheListOpensAtTheFestivalHeaderWithDailyHeadersWhatIsOnAndWhatIsToCome() {
        duringTheFestival()
        val list = open("Découvrir")
        // During the festival the daily headers join the list, making fifteen rows.
        assertEquals(listOf(0, 3, 2, 0, 1, 8, 0, 1, 1, 1, 1, 1, 1, 1, 1), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        // The list opens scrolled so the festival header at index 2 is the first visible row.
        assertEquals(2, (list.layoutManager as androidx.recyclerview.widget.GridLayoutManager).findFirstVisibleItemPosition())
        val onAir = list.row(4)
        assertEquals(View.VISIBLE, onAir.visibilityOf(R.id.discover_cell_onair))
        assertNotNull(onAir.image(R.id.discover_cell_onair).drawable)
        // The on-air cell's subtitle joins its start time and its venue title.
        assertEquals("00:00 - Grande scène", onAir.findViewById<TextView>(R.id.discover_cell_subtitle).text.toString())
        assertEquals(View.GONE, onAir.visibilityOf(R.id.discover_cell_tag))
        assertNull(onAir.image(R.id.discover_cell_image).colorFilter)
        val toCome = list.row(7)
        assertEquals(View.GONE, toCome.visibilityOf(R.id.discover_cell_onair))
        // A cell still to come gets a colour filter on its image, while the past one at row 1 has
        // none.
        assertNotNull(toCome.image(R.id.discover_cell_image).colorFilter)
        assertNull(list.row(1).image(R.id.discover_cell_image).colorFilter)
        // Every row has a distinct item id, the two kinds of header included.
        assertEquals(list.adapter!!.itemCount, (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemId(it) }.toSet().size)
    }

    @Test
    fun duringTheFestivalARowReusedForACellWithoutSubtitleShowsNone() {
        duringTheFestival()
        db.execSQL("UPDATE Artists SET subtitle = '' WHERE _id = 201")
        val list = open("Découvrir")
        // Takes the on-air row's holder, which shows a subtitle, and rebinds it position by
        // position until it holds the expected cell. This catches a subtitle left visible from the
        // previous binding.
        val onAir = list.getChildViewHolder(list.row(4))
        for (position in (0 until list.adapter!!.itemCount).filter { list.adapter!!.getItemViewType(it) == 1 }) {
            list.adapter!!.bindViewHolder(onAir, position)
            if (onAir.itemView.findViewById<TextView>(R.id.discover_cell_title).text.toString() == "Orchestre du Canal") break
        }
        assertEquals("Orchestre du Canal", onAir.itemView.findViewById<TextView>(R.id.discover_cell_title).text.toString())
        assertEquals(View.GONE, onAir.itemView.visibilityOf(R.id.discover_cell_subtitle))
    }

    @Test
    fun aCellsPlayButtonLoadsThenPlaysAndTogglesThePlayer() {
        // Registers the stream with Robolectric's media player as 60 000 ms long, with a
        // preparation delay of 500 ms of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.barsentrans.example/nuit-fauve.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 500))
        festival(10, 13)
        val list = open("Découvrir")
        val player = GOAudioManager.from(app)

        // The first click hands the cell's stream to the shared GOAudioManager, which reports it
        // as the current track's extraURL.
        list.row(2).findViewById<View>(R.id.discover_cell_player).performClick()
        idle()
        assertEquals("loading", list.row(2).playerState())
        assertEquals("https://audio.barsentrans.example/nuit-fauve.mp3", player.currentTrack.extraURL)
        // 600 ms passes the 500 ms preparation delay, so playback has started.
        idle(600)
        assertEquals("playing", list.row(2).playerState())
        // A second click pauses, and the button then shows the stopped state rather than a state
        // of its own for paused.
        list.row(2).findViewById<View>(R.id.discover_cell_player).performClick()
        idle()
        assertEquals(GOAudioConstants.STATUS_PAUSED, player.playerStatus)
        assertEquals("stopped", list.row(2).playerState())
        // A third click resumes playback.
        list.row(2).findViewById<View>(R.id.discover_cell_player).performClick()
        idle()
        assertEquals(GOAudioConstants.STATUS_PLAYING, player.playerStatus)
        assertEquals("playing", list.row(2).playerState())
    }

    @Test
    fun aCellOpensItsDetail() {
        festival(10, 13)
        val list = open("Découvrir")
        // Clicking the row itself, not its play button, opens the detail fragment.
        list.row(2).performClick()
        idle()
        // The detail fragment is found by the class DetailViewConfiguration maps type 1 to, and
        // its arguments must carry id 102 and type 1.
        val detail = (list.context as FragmentActivity).supportFragmentManager.fragments
            .last { it.javaClass == DetailViewConfiguration.getDetailClassForType(1) }
        assertEquals(102, detail.requireArguments().getInt("com.allevan.android.goevent.extra.GOEVENT_ID"))
        assertEquals(1, detail.requireArguments().getInt("com.allevan.android.goevent.extra.GOEVENT_TYPE"))
    }

    @Test
    fun theVenueScreenListsTheDiscoverableVenuesInTheConfiguredOrder() {
        // Skips row 0 and keeps rows of view type 1, reading each title after scrolling it into
        // view.
        fun titles(list: RecyclerView) = (1 until list.adapter!!.itemCount).filter { list.adapter!!.getItemViewType(it) == 1 }
            .map { list.row(it).findViewById<TextView>(R.id.discover_cell_title).text.toString() }
        // Default order first, then TitleOrder once configured; each open builds a new activity so
        // the new setting is in place.
        assertEquals(listOf("Bar de la grande scène", "Grill de l'espace restauration", "Café du camping", "Grande scène", "Le Chapiteau", "The Garden"),
            titles(open("Les lieux")))
        configure("discover_venue_sort_mode", "TitleOrder")
        assertEquals(listOf("Bar de la grande scène", "Café du camping", "The Garden", "Grande scène", "Grill de l'espace restauration", "Le Chapiteau"),
            titles(open("Les lieux")))
    }
}
