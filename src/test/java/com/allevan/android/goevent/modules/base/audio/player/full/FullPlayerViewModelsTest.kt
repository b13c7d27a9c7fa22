/*
 * Builds each streaming service's full-player view model directly from a Robolectric
 * FragmentActivity and its GOAudioManager. The first test checks the provider, label, logo and
 * signed-in state each model exposes. The second checks how bind lays these out in a freshly
 * inflated audioplayer_full layout. Logos are compared by the colour of one pixel of their
 * bitmaps, and the expected colour comes from GOImageManager by image name. The first test also
 * clicks the basic Spotify model's sign-in listener twice, and checks the signed-in state on
 * models built afterwards.
 */
package com.allevan.android.goevent.modules.base.audio.player.full

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.audio.GOAudioConstants.AudioType
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic.AppleMusicFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.qobuz.QobuzFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.soundcloud.SoundcloudFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.spotify.SpotifyBasicFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.spotify.SpotifyPartnerFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.tidal.TidalFullPlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.signin.StreamingSignIn

/**
 * The streaming services' full-player models: what each shows of its service, and its bottom view in the full
 * player's view.
 */
@RunWith(RobolectricTestRunner::class)
class FullPlayerViewModelsTest {

    /**
     * Field initialisers run for each test instance, so every test gets a newly set-up activity
     * and a manager obtained from it.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val audio = GOAudioManager.from(activity)

    /** A design placeholder's colour, which tells the logos apart. */
    private fun colour(drawable: Drawable?) = (drawable as BitmapDrawable).bitmap.run { getPixel(width / 2, 1) }

    /**
     * Expected colour for a named design image; a drawable that is null or not a BitmapDrawable
     * makes the cast in colour fail and the test error.
     */
    private fun logo(name: String) = colour(GOImageManager.from(activity).getDesignDrawable(name))

    /**
     * Inflates the full player layout with no parent and lets the model bind it, returning the
     * root so the test can look up the views bind set.
     */
    private fun bound(model: BasicFullPlayerViewModel): View =
        LayoutInflater.from(activity).inflate(R.layout.audioplayer_full, null).also { model.bind(it) }

    @Test
    fun eachServiceGivesItsLabelLogoAndSignedInState() {
        // The assertions below index this list, with index 3 the basic Spotify model and 5 the
        // Tidal one, so its order must stay as is.
        val models = listOf(
            AppleMusicFullPlayerViewModel(activity, audio),
            QobuzFullPlayerViewModel(AudioType.AudioTypeQobuz, activity, audio),
            SoundcloudFullPlayerViewModel(AudioType.AudioTypeSoundcloud, activity, audio),
            SpotifyBasicFullPlayerViewModel(activity, audio),
            SpotifyPartnerFullPlayerViewModel(activity, audio),
            TidalFullPlayerViewModel(activity, audio))
        // Both Spotify models report the same provider and the same label; only their logos tell
        // them apart.
        assertEquals(listOf(AudioPlayerProvider.Applemusic, AudioPlayerProvider.Qobuz, AudioPlayerProvider.Soundcloud,
            AudioPlayerProvider.Spotify, AudioPlayerProvider.Spotify, AudioPlayerProvider.Tidal), models.map { it.provider })
        // Apple Music's label is the empty string, and only Tidal's label names the service.
        assertEquals(listOf("", "Se connecter", "Se connecter", "Se connecter", "Se connecter", "Se connecter à Tidal"),
            models.map { it.streamingServiceLabel })
        // Each expected logo is resolved by name and compared by colour, so this name list must
        // stay in the same order as models.
        assertEquals(listOf("applemusic_logo_small_fr", "qobuz_logo_small", "soundcloud_logo_small", "spotify_logo_small",
            "spotify_logo_white", "tidal_logo_white").map { logo(it) }, models.map { colour(it.streamingServiceLogo) })
        // Only the SoundCloud model reports signed in at this point.
        assertEquals(listOf(false, false, true, false, false, false), models.map { it.loggedIn })
        assertEquals("/media/player/playlist/tidal", models[5].metricsViewName)

        // a cancelled Spotify sign-in leaves the user signed out; a completed one signs the next player in
        StreamingSignIn.cancelNextSignInForTest("spotify")
        // The !! fails the test if the model offers no listener; onClick is given a null view.
        models[3].streamingServiceListener!!.onClick(null)
        assertFalse(SpotifyBasicFullPlayerViewModel(activity, audio).loggedIn)
        // The second click is not cancelled, and both Spotify model kinds built afterwards read
        // signed in, so the state is not held per model instance.
        models[3].streamingServiceListener!!.onClick(null)
        assertTrue(SpotifyBasicFullPlayerViewModel(activity, audio).loggedIn)
        assertTrue(SpotifyPartnerFullPlayerViewModel(activity, audio).loggedIn)
    }

    @Test
    fun eachServiceLaysOutItsBottomView() {
        val button = R.id.audioplayer_streaming_service_button
        val apple = bound(AppleMusicFullPlayerViewModel(activity, audio)).findViewById<Button>(button)
        // compoundDrawables holds the left, top, right and bottom drawables in that order; Apple
        // Music's logo sits on the left.
        assertEquals(logo("applemusic_logo_small_fr"), colour(apple.compoundDrawables[0]))
        val tidal = bound(TidalFullPlayerViewModel(activity, audio)).findViewById<Button>(button)
        assertEquals("Se connecter à Tidal", tidal.text.toString())
        // Tidal's button has nothing on the left and its logo on the right.
        assertNull(tidal.compoundDrawables[0])
        assertEquals(logo("tidal_logo_white"), colour(tidal.compoundDrawables[2]))
        // A SoundCloud model built with a null audio type hides the streaming-service button.
        assertEquals(View.GONE, bound(SoundcloudFullPlayerViewModel(null, activity, audio)).findViewById<View>(button).visibility)

        // Qobuz: its logo over the button, which opens its offer (text 503003), and the offer's text beneath
        val qobuz = bound(QobuzFullPlayerViewModel(AudioType.AudioTypeQobuz, activity, audio))
        val offer = qobuz.findViewById<Button>(R.id.streaming_footer_button)
        // Index 1 of compoundDrawables is the top slot.
        assertEquals(logo("qobuz_logo_small"), colour(offer.compoundDrawables[1]))
        assertEquals("Écoutez la playlist en entier avec Qobuz", qobuz.findViewById<TextView>(R.id.streaming_footer_text).text.toString())
        offer.performClick()
        // nextStartedActivity returns the earliest started intent not yet consumed, so nothing
        // else may start an activity earlier in this test.
        assertEquals(Uri.parse("https://www.qobuz.com/fr-fr/discover"), shadowOf(activity).nextStartedActivity.data)

        // Spotify's partner player: signed out, the connect button and the bottom label; once signed in, the sponsor
        val partner = SpotifyPartnerFullPlayerViewModel(activity, audio)
        val view = bound(partner)
        // The bound button shows its text in upper case, while the first test reads this model's
        // streamingServiceLabel in mixed case.
        assertEquals("SE CONNECTER", view.findViewById<Button>(button).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bottom_sponsor_label).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.top_sponsor_label).visibility)
        // refreshAfterLogin updates the view bound above in place; the checks that follow do not
        // bind again.
        partner.refreshAfterLogin()
        assertEquals(View.GONE, view.findViewById<View>(button).visibility)
        assertEquals("Playlist proposée avec Spotify", view.findViewById<TextView>(R.id.top_sponsor_label).text.toString())
    }
}
