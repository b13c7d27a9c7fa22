package com.allevan.android.goevent.modules.base.onboarding;

import android.content.Context;

/**
 * The host of embedded onboarding steps (OnboardingActivity): gives them its context and moves
 * the onboarding to the next step when one is done.
 */
public interface OnboardingListener {

	Context getOnboardingContext();

	/**
	 * Each call moves past the step that made it, and the host finishes after the last step.
	 */
	void proceedToNextStep();
}
