package com.allevan.android.goevent.modules.base.audio.player.full

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils

/**
 * A streaming service's part of the full player (AudioPlayerFullFragment): its label, logo, metrics name and
 * signed-in state, and its bottom view (streamingServiceButtonLayoutId) with the connect button, laid out by
 * setBottomViewLayout once bind has put it in the player's view. Each service's model overrides these; the
 * constructor reads none of them, as a subclass's own values are not set while it runs.
 */
abstract class BasicFullPlayerViewModel(activity: FragmentActivity?, val audioManager: GOAudioManager?) {

    /**
     * Taken from the constructor argument; subclasses may override it.
     */
    open val activity: FragmentActivity? = activity
    abstract var loggedIn: Boolean
    abstract var provider: AudioPlayerProvider
    abstract var mode: AudioPlayerDisplayMode
    abstract var metricsViewName: String?
    open val streamingServiceLabel: String? get() = null
    open val streamingServiceListener: View.OnClickListener? get() = null
    open val streamingServiceLogo: Drawable? get() = null
    open val streamingServiceButtonLayoutId: Int get() = R.layout.audioplayer_streaming_button

    /**
     * Set only by bind. Until then setBottomViewLayout finds no views and does nothing.
     */
    protected var mFullPlayerView: View? = null

    /**
     * Puts the bottom view in the full player's view (in audioplayer_bottom_view) and lays it out, signed in when
     * a sign-in to the service kept its token (saveSession).
     */
    fun bind(fullPlayerView: View) {
        mFullPlayerView = fullPlayerView
        // Only ever raises loggedIn. A saved token for this provider shows the player as signed
        // in, even when the model started signed out.
        if (!loggedIn && hasSession(fullPlayerView.context, provider)) loggedIn = true
        val container = fullPlayerView.findViewById<ViewGroup>(R.id.audioplayer_bottom_view)
        // Clears the container first, so binding again never stacks a second bottom view.
        container.removeAllViews()
        LayoutInflater.from(container.context).inflate(streamingServiceButtonLayoutId, container, true)
        setBottomViewLayout()
    }

    /**
     * The logo (in the layout's logo view, else at the connect button's start) and the connect button with the
     * label and the service's listener; signed in, the button is hidden.
     */
    open fun setBottomViewLayout() {
        // A logo view that is not an ImageView counts as absent, so the logo goes on the button
        // instead.
        val logoView = mFullPlayerView?.findViewById<View>(R.id.logo) as? ImageView
        logoView?.setImageDrawable(streamingServiceLogo)
        mFullPlayerView?.findViewById<Button?>(R.id.audioplayer_streaming_service_button)?.apply {
            text = streamingServiceLabel
            // The logo shows once: on the button only when the layout has no logo view.
            setCompoundDrawablesWithIntrinsicBounds(if (logoView == null) streamingServiceLogo else null, null, null, null)
            setOnClickListener(streamingServiceListener)
            // GONE, not INVISIBLE, so the hidden button takes no space.
            visibility = if (loggedIn) View.GONE else View.VISIBLE
        }
    }

    /**
     * The user has just signed in to the service (notifyLoggedIn): the connect button goes.
     */
    open fun refreshAfterLogin() {
        // Trusts the broadcast and does not read the saved session.
        loggedIn = true
        setBottomViewLayout()
    }

    companion object {
        /**
         * Sender and receiver both use this string; it travels only inside the app.
         */
        const val ACTION_LOGGED_IN = "com.allevan.android.goevent.gcframework.audio.action.STREAMING_LOGGED_IN"

        /**
         * Tells the full player that the user signed in to its service (the services' connect listeners).
         */
        fun notifyLoggedIn(context: Context) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_LOGGED_IN))
        }

        /**
         * Keeps the access token ("access_token") a sign-in to the service gave, in the app's preferences.
         */
        fun saveSession(context: Context, provider: AudioPlayerProvider, values: Bundle) {
            // One key per provider, e.g. Applemusic gives "applemusic_access_token".
            SecureSharedPreferences(GOUtils.SHARED_PREFS, context).edit()
                .putString(tokenKey(provider), values.getString("access_token")).apply()
        }

        /**
         * A null or empty token counts as no session.
         */
        fun hasSession(context: Context, provider: AudioPlayerProvider): Boolean =
            !SecureSharedPreferences(GOUtils.SHARED_PREFS, context).getString(tokenKey(provider), null).isNullOrEmpty()

        private fun tokenKey(provider: AudioPlayerProvider) = provider.name.lowercase() + "_access_token"
    }
}
