package com.allevan.android.goevent.modules.timeline;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the timeline out and scrolls it horizontally to an offset, telling its listener.
 */
public abstract class TimelineLayoutManager extends RecyclerView.LayoutManager {

	/**
	 * Told the horizontal scroll as the layout manager moves.
	 */
	public interface ScrollListenerHorizontally {
		void onRecyclerViewScrollHorizontally(int scroll);
	}

	public abstract void scrollHorizontallyTo(int offset);
}
