/*
 * Starts a StreamingSignIn for "tidal" on each tap; a cancel leaves the button shown and saves
 * nothing.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.tidal

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerProvider
import com.allevan.android.goevent.modules.base.audio.player.full.BasicFullPlayerViewModel

import standin.signin.StreamingSignIn

/**
 * The Tidal player's connect button: signs the user in to Tidal and tells the full player.
 */
class TidalServiceOnClickConnectListener(private val activity: FragmentActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        StreamingSignIn.signIn(activity, "tidal", object : StreamingSignIn.Listener {
            override fun onSignedIn(values: Bundle) {
                // Stored as "tidal_access_token"; a full player bound later reads it through
                // hasSession and hides the button.
                BasicFullPlayerViewModel.saveSession(activity, AudioPlayerProvider.Tidal, values)
                // The local broadcast reaches a started full player's loginReceiver, which calls
                // refreshAfterLogin.
                BasicFullPlayerViewModel.notifyLoggedIn(activity)
            }

            override fun onCancel() {}
        })
    }
}
