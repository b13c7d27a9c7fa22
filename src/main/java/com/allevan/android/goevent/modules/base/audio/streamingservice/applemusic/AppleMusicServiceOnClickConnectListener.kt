/*
 * Starts a StreamingSignIn for "applemusic" on each tap; on success the token is kept and the open
 * full player hides its connect button, while a cancel changes nothing.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerProvider
import com.allevan.android.goevent.modules.base.audio.player.full.BasicFullPlayerViewModel

import standin.signin.StreamingSignIn

/**
 * The Apple Music player's connect button: signs the user in to Apple Music and tells the full player.
 */
class AppleMusicServiceOnClickConnectListener(private val activity: FragmentActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        StreamingSignIn.signIn(activity, "applemusic", object : StreamingSignIn.Listener {
            override fun onSignedIn(values: Bundle) {
                // Kept under the key "applemusic_access_token" (the provider name lowercased),
                // which bind checks through hasSession, so a full player bound later starts signed
                // in.
                BasicFullPlayerViewModel.saveSession(activity, AudioPlayerProvider.Applemusic, values)
                BasicFullPlayerViewModel.notifyLoggedIn(activity)
            }

            override fun onCancel() {}
        })
    }
}
