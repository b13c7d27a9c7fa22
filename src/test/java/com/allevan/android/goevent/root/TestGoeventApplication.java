package com.allevan.android.goevent.root;

import android.Manifest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric runs in tests and at the start (its "Test" name makes it pick it):
 * grants the manifest's install-time permissions, as Android does at install, and starts with no local
 * broadcast receivers, as a new process does: an earlier test's activities, never destroyed, hear none of
 * this one's broadcasts (its content updates).
 */
public class TestGoeventApplication extends GoeventApplication {

	@Override
	public void onCreate() {
		// Granted before super.onCreate(), so anything the app starts there already holds the
		// permission.
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
		// With the singleton null, the next getInstance builds a new manager, so receivers
		// registered by earlier tests' activities are dropped; this must come before
		// super.onCreate() registers this app's own.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		super.onCreate();
	}
}
