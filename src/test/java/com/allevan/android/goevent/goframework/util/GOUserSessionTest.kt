/*
 * Checks that the user session holds one Deezer wrapper until it is cleared, and that a session
 * saved with the SDK's SessionStore is the one a new user session restores.
 */
package com.allevan.android.goevent.goframework.util

import com.garlemex.sdk.connect.DeezerConnect
import com.garlemex.sdk.connect.SessionStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GOUserSessionTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun oneDeezerSessionUntilCleared() {
        // Starts from a cleared session, so no earlier test's wrapper is reused.
        GOUserSession.clear()
        val deezer = GOUserSession.from(app).gcDeezer
        assertNotNull(deezer)
        // A second from() call returns the same wrapper.
        assertSame(deezer, GOUserSession.from(app).gcDeezer)
        assertFalse(deezer.deezerConnect.isSessionValid)

        // A session the SDK stored is the one the next user session restores.
        val signedIn = DeezerConnect(app, "YOUR_DEEZER_APP_ID")
        // Supplies the token the authorize call below completes with.
        DeezerConnect.setNextAccessTokenForTest("token")
        signedIn.authorize(null, arrayOf(), object : com.garlemex.sdk.connect.event.DialogListener {
            override fun onComplete(values: android.os.Bundle) {}
            override fun onCancel() {}
            override fun onException(e: Exception) {}
        })
        // Persists the signed-in session for this context.
        SessionStore().save(signedIn, app)
        GOUserSession.clear()
        val next = GOUserSession.from(app).gcDeezer
        // Clearing gives a new wrapper, and it is valid because it was built from the stored
        // session.
        assertNotSame(deezer, next)
        assertTrue(next.deezerConnect.isSessionValid)
    }
}
