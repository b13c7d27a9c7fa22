/*
 * Onboarding step that asks the user to connect Facebook and lists the Facebook-based features
 * this unlocks. onCreate sets up the text manager and onCreateView builds the step view;
 * bindFragmentContent needs both. The positive button opens a Facebook session with this fragment
 * registered as user listener, and onUserConnected then enables favourite sharing and moves on.
 */
package com.allevan.android.goevent.modules.base.onboarding.step.fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allevan.android.goevent.goframework.authentication.provider.FacebookAuthenticationProvider
import com.allevan.android.goevent.goframework.facebook.FacebookConfigHelper
import com.allevan.android.goevent.goframework.facebook.GOFacebook
import com.allevan.android.goevent.goframework.manager.GOAccountManager
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.onboarding.step.view.FacebookOnboardingStepView

open class FacebookOnboardingStepFragment : OnboardingStepFragment(), GOFacebook.FacebookUserListener {

    private var textManager: GOTextManager? = null

    private var stepView: FacebookOnboardingStepView? = null

    private val isFacebookServiceActive: Boolean
        get() {
            // The step applies only when a Facebook feature is configured and the account's
            // service type is Facebook.
            val isFacebookAccount = GOAccountManager.from(context).serviceType == FacebookAuthenticationProvider.type
            return FacebookConfigHelper(activity).hasAtLeastOneFacebookBasedFeature() && isFacebookAccount
        }

    override fun hasPermission(context: Context): Boolean? {
        // When the service is inactive, returning true treats the step as already satisfied;
        // otherwise the live connection state decides.
        return if (!isFacebookServiceActive) true else GOFacebook.from(context).isConnected()
    }

    override fun bindFragmentContent() {

        val titleTextView = stepView?.titleTextView

        // The list is cleared first so that binding again does not append duplicate feature lines.
        stepView?.featureTexts?.clear()

        val helper = FacebookConfigHelper(context)
        // When sharing is the only Facebook feature, a dedicated title and one description are
        // shown. Any other mix lists each active feature in enum order under a general title.
        if (!helper.hasMultipleFacebookBasedFeature() && helper.sharingFeatureIsActive) {

            titleTextView?.text = textManager?.getString(106901)
            stepView?.featureTexts?.add(SpannableString(textManager?.getString(106902)))

        } else {

            titleTextView?.text = textManager?.getString(106905)

            //Populate features list
            FacebookConfigHelper.FacebookFeatures.values().forEach {
                if (it.isActive(context)) {
                    stepView?.featureTexts?.add(SpannableString(it.text(context)))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This call only creates the colour manager before the view is built.
        GOColorManager.from(context) //Initialise color manager
        textManager = GOTextManager.from(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is discarded; the step view built below is what this fragment shows.
        super.onCreateView(inflater, container, savedInstanceState)

        stepView = FacebookOnboardingStepView(this)
        stepView?.inflateOnboardingView()

        return stepView
    }

    override fun getMetricsViewName(): String = "/facebook_login"

    override fun onPositiveButtonClicked() {

        with(GOFacebook.from(activity)) {

            // Inside with, this is the GOFacebook instance, so the fragment is named explicitly as
            // the listener.
            registerUserListener(activity, this@FacebookOnboardingStepFragment)

            execute(activity, object : GOFacebook.FacebookSessionTask(this) {

                override fun sessionOpened(context: Context) {
                    if (showsDialog) {
                        dismiss()
                    }
                }

                override fun sessionClosed(context: Context) {
                    /* unused */
                }

                override fun permissionsEnsured(context: Context) {
                    /* unused */
                }

                override fun permissionsDenied(context: Context) {
                    /* unused */
                }
            })
        }

        // The dialog closes right after the session task starts, without waiting for
        // sessionOpened.
        if (showsDialog) {
            dismiss()
        }
    }

    override fun onUserConnected(context: Context) {
        with(GOAccountManager.from(context)) {
            enableFavoriteSharing(true, true)
        }

        proceedToNextStep()
    }

    /**
     * Disconnection and a missing connection leave the step where it is.
     */
    override fun onUserDisconnected(context: Context) {}

    override fun onUserNotConnected(context: Context) {}

    companion object {

        val TAG: String = FacebookOnboardingStepFragment::class.java.simpleName
    }
}
