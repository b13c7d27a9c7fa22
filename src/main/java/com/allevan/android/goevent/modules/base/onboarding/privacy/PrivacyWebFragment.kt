/*
 * Shows the privacy policy as HTML in a web view during onboarding. newInstance asks for a
 * transparent background and overlay scrollbars, getWebContent fetches the policy text from
 * GOTextManager, and the colour overrides draw it as white text on that transparent background.
 */
package com.allevan.android.goevent.modules.base.onboarding.privacy

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.allevan.android.barsentrans.R
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.web.WebContentFragment

class PrivacyWebFragment : WebContentFragment() {

    companion object {
        fun newInstance(): PrivacyWebFragment {
            val bundle = Bundle()

            bundle.putString("com.allevan.android.goevent.activity.BACKGROUND_CUSTOM_NAME", "transparent")
            bundle.putInt("com.allevan.android.goevent.extra.ARGS_WEBVIEW_SCROLLBAR_TYPE", View.SCROLLBARS_INSIDE_OVERLAY)
            val fragment = PrivacyWebFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getWebContent(): String? {

        val textId = "105"
        if (textId.isEmpty()) {
            return "<h3 style=\"text-align: center;\"><span style=\"color: #ffffff;\">An error happened while loading the privacy policies</span></h3>"
        }

        // The id is parsed to Int at this point, so a non-numeric id would throw
        // NumberFormatException.
        return GOTextManager.from(context).getString(textId.toInt(), 4, context)
    }

    override fun onWebContentPrepared(webContent: String) {

        // If the fragment's view is already gone, nothing is cleared or loaded.
        val v = view ?: return

        val webView = v.findViewById<WebView>(R.id.web_view)
        // The web view is cleared before the base class loads the new content and reloaded
        // afterwards, in that order.
        webView.clearView()

        super.onWebContentPrepared(webContent)

        webView.reload()
    }

    override fun getBackgroundColor(): String {
        return "transparent"
    }

    override fun getTextColor(): String {
        return "white"
    }

}
