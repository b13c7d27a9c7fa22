package com.allevan.android.goevent.modules.base.audio.streamingservice.spotify

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.goframework.audio.spotify.GOSpotify
import com.allevan.android.goevent.modules.base.audio.player.full.BasicFullPlayerViewModel

import standin.signin.StreamingSignIn

/**
 * The Spotify player's connect button: signs the user in to Spotify, keeps the session in GOSpotify and tells
 * the full player. Without an activity it does nothing.
 */
class SpotifyServiceOnClickConnectListener(private val activity: FragmentActivity?) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Without an activity there is nothing to sign in with, so the click does nothing.
        val activity = activity ?: return
        StreamingSignIn.signIn(activity, "spotify", object : StreamingSignIn.Listener {
            override fun onSignedIn(values: Bundle) {
                // The session is kept by GOSpotify, not by saveSession, before the player is told.
                GOSpotify.saveSession(activity, values)
                BasicFullPlayerViewModel.notifyLoggedIn(activity)
            }

            // A cancelled sign-in leaves the connect button as it was.
            override fun onCancel() {}
        })
    }
}
