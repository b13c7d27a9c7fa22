package com.allevan.android.goevent.modules.timeline;

/**
 * Lays out the timeline's cells; tells when the layout is ready.
 */
public abstract class AdapterLayoutProvider {

	/**
	 * Told when the provider's layout of the cells is ready.
	 */
	public interface LayoutReadyListener {
		void onLayoutReady();
	}
}
