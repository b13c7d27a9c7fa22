package com.allevan.android.goevent.root;

import android.app.Application;

import com.allevan.android.goevent.goframework.manager.GOAccountManager;
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.manager.GOManager;
import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.manager.GOUpdateManager;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

/**
 * The app's Application: binds the content managers to it at start, and has them drop what they
 * hold when the content changes; the update manager follows its activities to update the content,
 * and the analytics manager to build its providers.
 */
public class GoeventApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Done before the callbacks are registered, so the managers are already bound when the
		// first activity is seen.
		flushManagers();
		// Application.onCreate runs before any activity is created, so these callbacks see every
		// activity from the first.
		registerActivityLifecycleCallbacks(GOUpdateManager.from(this));
		registerActivityLifecycleCallbacks(GOAnalyticsManager.Companion.from(this));
		// Bound here as the content managers are: onboarding asks its steps (GOAccountManager.from with the
		// step's context) before they are attached, when they have no context yet.
		GOAccountManager.from(this);
	}

	/**
	 * Crash reports go through Google Analytics' exception reporter (GOMetricsManager); no other
	 * crash service is part of this build, so there is nothing more to set up.
	 */
	public void setupCrashlytics() {
	}

	/**
	 * Also called when the content changes: every listed manager flushes with this Application.
	 */
	public void flushManagers() {
		GOManager[] managers = {
				GOLocaleManager.Companion.from(this),
				GOSQLiteProvider.getInstance(this),
				GOTextManager.from(this),
				GOColorManager.from(this),
				GOConfigManager.from(this),
				GOImageManager.from(this),
				GOTagManager.from(this)
		};
		for (GOManager manager : managers) {
			manager.flush(this);
		}
	}
}
