package com.allevan.android.goevent.gcframework;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's activities: the menu bar hook, and the app's services by name
 * (getGoeventService("audio") gives the GOAudioManager), which their owners register at start.
 */
public abstract class GCFragmentActivity extends AppCompatActivity {

	private static final Map<String, Object> services = new HashMap<>();

	/**
	 * Makes a service available to every activity under this name, replacing any before it.
	 */
	public static synchronized void registerGoeventService(String name, Object service) {
		services.put(name, service);
	}

	/**
	 * @return the service registered under this name, or null when there is none
	 */
	public Object getGoeventService(String name) {
		synchronized (GCFragmentActivity.class) {
			return services.get(name);
		}
	}

	/**
	 * Builds the activity's menu bar in its layout; the base has none.
	 */
	protected void setupMenuBar() {
	}
}
