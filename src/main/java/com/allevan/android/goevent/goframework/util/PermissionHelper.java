package com.allevan.android.goevent.goframework.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions for an activity: checks them, asks the system for them, and gives the
 * answer (which the activity passes to onRequestPermissionsResult) to the listener that asked.
 */
public class PermissionHelper {

	/** Request codes of the permissions the app asks for. */
	public enum PermissionCode {
		/**
		 * The code is both the request code sent to the system and the key of pending, so each
		 * kind needs its own.
		 */
		LOCATION(1);

		private final int code;

		PermissionCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * Told the outcome of checkPermission: granted, refused, or that the user should first be told
	 * why the app needs it.
	 */
	public abstract static class RequestPermissionListener {

		private final PermissionCode permissionCode;

		public RequestPermissionListener(PermissionCode permissionCode) {
			this.permissionCode = permissionCode;
		}

		public PermissionCode getPermissionCode() {
			return permissionCode;
		}

		public abstract void onRequestPermissionsGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

		public abstract void onRequestPermissionsRefused(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

		/**
		 * The helper stops here. To go on and ask, call checkPermission again with
		 * ignoreExplanations; without it the same check ends here again.
		 */
		public abstract void moreExplanationsNeeded(@NonNull String permission, int requestCode);

		/**
		 * Called when the system is asked for the permission.
		 */
		public void onRequestPermissions() {
		}
	}

	/**
	 * Asks the system without explaining, and leaves the outcome to onRequestPermissions.
	 */
	public static class SimpleRequestPermissionListener extends RequestPermissionListener {

		public SimpleRequestPermissionListener(PermissionCode permissionCode) {
			super(permissionCode);
		}

		@Override
		public void onRequestPermissionsGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		}

		@Override
		public void onRequestPermissionsRefused(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		}

		@Override
		public void moreExplanationsNeeded(@NonNull String permission, int requestCode) {
		}
	}

	/** Listeners waiting for the system's answer, by request code. */
	private static final SparseArray<RequestPermissionListener> pending = new SparseArray<>();

	private final Activity activity;

	private PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A new helper is made on each call. Pending listeners are static, so the answer reaches them
	 * through any helper of the activity.
	 */
	public static PermissionHelper with(Activity activity) {
		return new PermissionHelper(activity);
	}

	public boolean isPermissionGranted(String permission) {
		return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True when the system advises telling the user why before asking again.
	 */
	public boolean shouldShowMoreExplanations(String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}

	public void checkPermission(String permission, RequestPermissionListener listener) {
		checkPermission(permission, listener, false, true);
	}

	/**
	 * A granted permission is reported at once. Otherwise, unless explanations are ignored, a
	 * listener told that explanations are needed decides what follows; else the system is asked
	 * (with request), or the refusal is reported at once (without).
	 */
	public void checkPermission(String permission, RequestPermissionListener listener, boolean ignoreExplanations, boolean request) {
		// Listeners with the same code share one slot, so a second request before the answer
		// replaces the first listener.
		int requestCode = listener.getPermissionCode().getCode();
		String[] permissions = {permission};
		if (isPermissionGranted(permission)) {
			listener.onRequestPermissionsGranted(requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
		} else if (!ignoreExplanations && shouldShowMoreExplanations(permission) && !(listener instanceof SimpleRequestPermissionListener)) {
			listener.moreExplanationsNeeded(permission, requestCode);
		} else if (request) {
			synchronized (pending) {
				// The listener is registered before asking, because the answer arrives later
				// through onRequestPermissionsResult.
				pending.put(requestCode, listener);
			}
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
			// This runs once the request is sent, before any answer has come.
			listener.onRequestPermissions();
		} else {
			// No system dialog is shown; the permission is reported as denied without asking.
			listener.onRequestPermissionsRefused(requestCode, permissions, new int[]{PackageManager.PERMISSION_DENIED});
		}
	}

	/**
	 * Gives the system's answer to the listener that asked with this request code.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		RequestPermissionListener listener;
		synchronized (pending) {
			// Removing the listener means each answer reaches it once. An unknown code, or a
			// second answer, is ignored.
			listener = pending.get(requestCode);
			pending.remove(requestCode);
		}
		if (listener == null) {
			return;
		}
		// An empty result, as when the request was interrupted, counts as refused.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			// Every permission asked for must be granted.
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			listener.onRequestPermissionsGranted(requestCode, permissions, grantResults);
		} else {
			listener.onRequestPermissionsRefused(requestCode, permissions, grantResults);
		}
	}
}
