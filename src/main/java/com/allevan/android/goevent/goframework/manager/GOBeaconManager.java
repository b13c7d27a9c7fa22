package com.allevan.android.goevent.goframework.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * The festival's beacons, heard over Bluetooth when the content's setting beacons_enabled is on.
 * No beacon SDK is part of the app, so monitoring is the manager's own state. With Bluetooth off,
 * the user is asked once per run to turn it on (request code 8003; the activity then calls
 * startMonitoring).
 */
public class GOBeaconManager {

	public static final int REQUEST_ENABLE_BLUETOOTH = 8003;

	private static GOBeaconManager instance;

	private final Context context;
	private boolean monitoring;
	private boolean bluetoothRequested;

	private GOBeaconManager(Context context) {
		this.context = context;
	}

	public static synchronized GOBeaconManager from(Context context) {
		Context app = context.getApplicationContext();
		// A new instance also forgets monitoring and bluetoothRequested.
		if (instance == null || instance.context != app) {
			instance = new GOBeaconManager(app);
		}
		return instance;
	}

	public void checkPermissionToStartMonitoring(Activity activity) {
		// Null without Bluetooth hardware, and then nothing happens.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (monitoring || adapter == null || !GOConfigManager.from(context).getBoolean("beacons_enabled")) {
			return;
		}
		if (adapter.isEnabled()) {
			startMonitoring();
		} else if (!bluetoothRequested) {
			// Set before the request, so a call while the dialog shows doesn't open another.
			bluetoothRequested = true;
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
		}
	}

	public void startMonitoring() {
		// Nothing shown resets it, so monitoring stays on for the rest of the run.
		monitoring = true;
	}

	public boolean isMonitoring() {
		return monitoring;
	}
}
