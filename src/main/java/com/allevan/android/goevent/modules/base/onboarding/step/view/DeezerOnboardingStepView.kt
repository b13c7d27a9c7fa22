/*
 * Deezer onboarding step: fills the title and body text views from text keys, inserting the
 * project name into each, and supplies the button labels. The body key depends on a text-manager
 * flag: the VIP lounge process gets one wording and every other case gets another. Button labels
 * come from a text manager created when the view is built. All view text is set only when the view
 * has a context.
 */
package com.allevan.android.goevent.modules.base.onboarding.step.view

import android.widget.TextView

import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOAppInfo
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment

import java.util.Locale

class DeezerOnboardingStepView(parentFragment: OnboardingStepFragment) : OnboardingStepView(parentFragment) {

    /**
     * Used only for the button labels. setUpInitialView looks up its own manager from the current
     * context instead.
     */
    private var textManager: GOTextManager? = GOTextManager.from(parentFragment.context)

    override fun setUpInitialView() {
        super.setUpInitialView()

        context?.let {
            val projectName = GOAppInfo.getProjectName(it)
            val textManager = GOTextManager.from(it)
            // Locale.US formatting puts the project name into the string's placeholder, whatever
            // the device locale is.
            val title = textManager.getString(502337).format(Locale.US, projectName)
            // Kotlin's toBoolean is true only for "true", ignoring case. Any other value,
            // including an empty string, selects key 502338.
            val isVipLoungeProcess = textManager.getString(502105).toBoolean()
            val key = if (isVipLoungeProcess) 502344 else 502338
            val bodyText = textManager.getString(key).format(Locale.US, projectName)
            findViewById<TextView>(R.id.onboarding_title).text = title

            findViewById<TextView>(R.id.onboarding_body_text).text = bodyText
        }
    }

    override fun getPositiveButtonText() = textManager?.getString(502339)

    override fun getNegativeButtonText(): String? = textManager?.getString(502340)

}
