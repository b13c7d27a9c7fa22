package com.allevan.android.goevent.root.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.base.onboarding.config.OnboardingConfig;
import com.allevan.android.goevent.root.GOHomeActivity;

/**
 * The home activity's startup steps, in order: the splash screen (at a first start), the
 * interstitial ad (at a first start, when setting interstitial_enabled is on), the onboarding
 * (request 8002, while it is enabled and not finished), and after an onboarding, while the app's
 * notifications are off, the system's notification settings (request 7767); then
 * activity.onAllStateProcessed(), with currentState STATE_DONE (7). Each call to processNextState
 * runs the steps up to one that waits: for its time (splash, ad), or for the onboarding to finish
 * or come back, or for the settings' result. The activity keeps this object across configuration
 * changes, and its state across restarts through saveState/restoreState.
 */
public class State {

	public static final int STATE_START = 0;
	public static final int STATE_SPLASHSCREEN = 1;
	public static final int STATE_SPLASHSCREEN_DONE = 2;
	public static final int STATE_INTERSTITIAL = 3;
	public static final int STATE_INTERSTITIAL_DONE = 4;
	public static final int STATE_ONBOARDING = 5;
	public static final int STATE_NOTIFICATIONS = 6;
	public static final int STATE_DONE = 7;

	static final long SPLASHSCREEN_DURATION = 2000;
	static final long INTERSTITIAL_DURATION = 5000;

	/** The activity holding the steps; null while none does. */
	public GOHomeActivity activity;
	public int currentState = STATE_START;
	public boolean firstStart;
	public final Receiver receiver = new Receiver();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean resuming;
	private boolean onboardingShown;

	/**
	 * Passes the end of a timed step on to the next step; cleared while no activity holds the
	 * steps, which go on at the next processNextState.
	 */
	public class Receiver {

		private boolean cleared;

		public void clearReceiver() {
			cleared = true;
		}

		void send() {
			if (!cleared) {
				processNextState();
			}
		}
	}

	/**
	 * The activity comes to the front with this intent: the processNextState that follows is no
	 * result of the activity it had started.
	 */
	public void handleIntent(Intent intent) {
		resuming = true;
	}

	public void processNextState() {
		// Read and reset at once, so only the first processNextState after handleIntent counts as
		// a return by the user.
		boolean afterResume = resuming;
		resuming = false;
		// With no activity the state is kept, and the steps go on at the next call once an
		// activity holds them.
		if (activity == null) {
			return;
		}
		Activity host = (Activity) activity;
		if (currentState == STATE_START) {
			if (firstStart) {
				activity.inflateSplashscreenView();
				showFor(STATE_SPLASHSCREEN, SPLASHSCREEN_DURATION);
				return;
			}
			// No first start: the splash is skipped without being shown, and the checks below run
			// in the same call.
			currentState = STATE_SPLASHSCREEN_DONE;
		}
		if (currentState == STATE_SPLASHSCREEN_DONE) {
			if (firstStart && GOConfigManager.from(host).getBoolean("interstitial_enabled")) {
				activity.inflateInterstitialAdView();
				showFor(STATE_INTERSTITIAL, INTERSTITIAL_DURATION);
				return;
			}
			currentState = STATE_INTERSTITIAL_DONE;
		}
		if (currentState == STATE_INTERSTITIAL_DONE) {
			if (OnboardingConfig.isEnabled() && !new SecureSharedPreferences("goevent", host).getBoolean(GOUtils.getOnboardingIsFinishedKey(), false)) {
				currentState = STATE_ONBOARDING;
				// Only an onboarding shown by this object leads to the notification settings step.
				onboardingShown = true;
				activity.startOnboarding();
				return;
			}
			notifications(host);
		} else if (currentState == STATE_ONBOARDING) {
			// Finished, or come back without finishing: both end the step.
			if (afterResume || new SecureSharedPreferences("goevent", host).getBoolean(GOUtils.getOnboardingIsFinishedKey(), false)) {
				notifications(host);
			}
		} else if (currentState == STATE_NOTIFICATIONS && !afterResume) {
			finish();
		}
	}

	private void notifications(Activity host) {
		if (onboardingShown && !NotificationManagerCompat.from(host).areNotificationsEnabled()) {
			currentState = STATE_NOTIFICATIONS;
			host.startActivityForResult(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
					.putExtra(Settings.EXTRA_APP_PACKAGE, host.getPackageName()), 7767);
		} else {
			finish();
		}
	}

	private void finish() {
		currentState = STATE_DONE;
		activity.onAllStateProcessed();
	}

	/**
	 * The shown step ends after its time: its view is taken off and the next steps run.
	 */
	private void showFor(final int state, long duration) {
		currentState = state;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The activity may be gone when the delay ends; the view is then left as it is.
				View shown = activity == null ? null
						: state == STATE_SPLASHSCREEN ? activity.getSplashscreenView() : activity.getInterstitialAdView();
				if (shown != null && shown.getParent() != null) {
					((ViewGroup) shown.getParent()).removeView(shown);
				}
				// The next value is the step's done state: 1 becomes 2, 3 becomes 4.
				currentState = state + 1;
				// Goes through the receiver, so a cleared one stops here with the state already
				// advanced.
				receiver.send();
			}
		}, duration);
	}

	public void saveState(Bundle outState) {
		outState.putInt(GOUtils.getStartingStateKey(), currentState);
	}

	/**
	 * Takes the steps up again for a new activity; a new object starts from the saved state, a
	 * step shown then (splash, ad) counting as done.
	 */
	public void restoreState(Bundle savedInstanceState) {
		// A new activity holds the steps again, so the timed steps may go on.
		receiver.cleared = false;
		// Only an object still at its start takes the saved state; a kept object keeps its own.
		if (savedInstanceState != null && currentState == STATE_START) {
			currentState = savedInstanceState.getInt(GOUtils.getStartingStateKey(), STATE_START);
			// The timer of a shown step does not outlive the object, so the step counts as done: a
			// saved 3 becomes 4.
			if (currentState == STATE_SPLASHSCREEN || currentState == STATE_INTERSTITIAL) {
				currentState++;
			}
		}
	}
}
