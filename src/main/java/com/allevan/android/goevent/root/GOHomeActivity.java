package com.allevan.android.goevent.root;

import android.view.View;

/**
 * The activity the app starts on, as its startup steps (State) drive it: the splash screen and
 * the interstitial ad laid over it, the onboarding, and the end of the steps.
 */
public interface GOHomeActivity {

	/**
	 * @return the splash screen shown, null when none
	 */
	View getSplashscreenView();

	/**
	 * Shows the splash screen over the whole window.
	 */
	View inflateSplashscreenView();

	/**
	 * @return the interstitial ad shown, null when none
	 */
	View getInterstitialAdView();

	/**
	 * Shows the interstitial ad over the whole window.
	 */
	View inflateInterstitialAdView();

	/**
	 * Starts the onboarding, whose end comes back as the result of request 8002.
	 */
	void startOnboarding();

	/**
	 * All startup steps are done: the app shows its screens.
	 */
	void onAllStateProcessed();

	/**
	 * True when the activity wants a plain background drawn fast rather than the app's own.
	 */
	boolean onFastBackgroundDrawingRequested();
}
