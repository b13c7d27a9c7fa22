/*
 * Checks that the favorite manager keys favorites by type and id together, ignores a repeated add
 * or remove, and tells its listeners of each effective change. It also checks that what remains is
 * persisted as JSON, read back through SecureSharedPreferences.
 */
package com.allevan.android.goevent.goframework.manager

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GOFavoriteManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun favoritesAreKeptByTypeAndIdAndListenersHearOfEachChange() {
        val manager = GOFavoriteManager.from(app)
        val changes = ArrayList<Boolean>()
        var added = 0
        // Each change reports a Boolean: true when a favorite is added, false when one is removed.
        manager.addFavoriteListener { changes.add(it) }
        manager.addUserFavoriteListener { added++ }

        manager.addFavorite(1, 12)
        manager.addFavorite(1, 12)
        manager.addFavorite(4, 12)
        assertTrue(manager.isFavorite(1, 12))
        // A matching id under another type is not a favorite, so the key is the pair and not the
        // id alone.
        assertFalse(manager.isFavorite(1, 4))
        manager.removeFavorite(1, 12)
        manager.removeFavorite(1, 12)

        assertFalse(manager.isFavorite(1, 12))
        assertTrue(manager.isFavorite(4, 12))
        // The second add of (1, 12) and the second removal change nothing, so only three changes
        // are reported: two adds, then one removal.
        assertEquals(listOf(true, true, false), changes)
        // Only the two effective adds reach the user listener; removals do not.
        assertEquals(2, added)
        // Only the type 4 favorite is left, stored as a JSON array of type/id objects under the
        // favorite key.
        assertEquals("[{\"type\":4,\"id\":12}]",
            SecureSharedPreferences(GOUtils.SHARED_PREFS, app).getString(GOUtils.getFavoriteKey(), null))
    }
}
