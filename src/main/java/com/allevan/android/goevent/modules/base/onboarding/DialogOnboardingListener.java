package com.allevan.android.goevent.modules.base.onboarding;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that shows onboarding steps as dialogs over its own screens (MainMobileActivity).
 */
public interface DialogOnboardingListener {

	Context getDialogOnboardingContext();

	/**
	 * The activity the dialogs of the steps are shown on.
	 */
	AppCompatActivity getDialogOnboardingActivity();
}
