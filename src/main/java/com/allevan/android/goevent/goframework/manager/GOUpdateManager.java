package com.allevan.android.goevent.goframework.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.allevan.android.goevent.goframework.ota.GOUpdateService;

/**
 * Starts the over-the-air update (GOUpdateService) each time the app comes to the front, its first
 * activity starting, unless an update is still running; the service ends the run with finish() or
 * error(). The application registers it for its activities' lifecycle.
 */
public class GOUpdateManager implements Application.ActivityLifecycleCallbacks {

	private static GOUpdateManager instance;

	private final Context context;
	private int startedActivities;
	private boolean updating;

	private GOUpdateManager(Context context) {
		this.context = context;
	}

	public static synchronized GOUpdateManager from(Context context) {
		// One per application (a new one, a test's, starts with no activity in front); in its
		// onCreate the application is not yet its own application context.
		Context application = context instanceof Application ? context : context.getApplicationContext();
		// A different application context replaces the instance, and with it the count and the
		// updating flag.
		if (instance == null || instance.context != application) {
			instance = new GOUpdateManager(application);
		}
		return instance;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Only the step from none to one started activity starts an update. Moving between the
		// app's own activities keeps the count above zero, because the next activity starts before
		// the last one stops.
		if (startedActivities++ == 0) {
			start();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedActivities--;
	}

	private synchronized void start() {
		// The flag stays set until finish() or error(), so coming back to the front during a run
		// starts nothing.
		if (updating) {
			return;
		}
		updating = true;
		// The bundled images are those of version 11, so only a newer server version is downloaded.
		if (GOUpdateService.getCurrentImagesVersion(context) == GOUpdateService.SCHEDULE_VERSION_NOT_SET) {
			GOUpdateService.initialiseImagesVersionToBundleVersion(context);
		}
		// The service is started with the application context held here, never with the activity
		// that came to the front.
		context.startService(new Intent(context, GOUpdateService.class));
	}

	/**
	 * The update stopped on a fatal error; the next time the app comes to the front tries again.
	 */
	public synchronized void error() {
		Log.w(GOUpdateManager.class.getSimpleName(), "The update stopped on an error");
		updating = false;
	}

	/**
	 * A run that ended normally also lets the next coming to the front start a new one.
	 */
	public synchronized void finish() {
		updating = false;
	}

	/**
	 * Only starts and stops are counted; the other callbacks do nothing.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
