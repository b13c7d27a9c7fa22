package com.allevan.android.goevent.gcframework;

import androidx.appcompat.app.AppCompatActivity;

import com.allevan.android.goevent.goframework.manager.GOAudioManager;
import com.allevan.android.goevent.goframework.metrics.GOMetricsComponent;
import com.allevan.android.goevent.goframework.metrics.GOMetricsNameProvider;

/**
 * Base of the app's activities: the menu bar hook, and the app's services by name
 * (getGoeventService("audio") gives the GOAudioManager); an activity that is a GOMetricsNameProvider
 * sends its view to the metrics as it resumes.
 */
public abstract class GCFragmentActivity extends AppCompatActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// A new metrics component on every resume, so each return to the activity sends the view
		// again.
		if (this instanceof GOMetricsNameProvider) new GOMetricsComponent(this).sendViewMetric((GOMetricsNameProvider) this);
	}

	/**
	 * @return the service of this name, or null when there is none
	 */
	public Object getGoeventService(String name) {
		// Only "audio" is known; any other name, null included, gives null.
		return "audio".equals(name) ? GOAudioManager.from(this) : null;
	}

	/**
	 * Builds the activity's menu bar in its layout; the base has none.
	 */
	protected void setupMenuBar() {
	}
}
