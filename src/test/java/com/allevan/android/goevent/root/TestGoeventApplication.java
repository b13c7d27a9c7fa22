package com.allevan.android.goevent.root;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric runs in tests and at the start (its "Test" name makes it pick it):
 * grants the manifest's install-time permissions, as Android does at install.
 */
public class TestGoeventApplication extends GoeventApplication {

	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
		super.onCreate();
	}
}
