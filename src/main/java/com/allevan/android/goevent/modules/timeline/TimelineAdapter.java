/*
 * Abstract RecyclerView adapter. Its subclasses map the timeline's horizontal offset to a day
 * index and back, and recompute those offsets from a list of dates and a width. They also report
 * item taps, the first load and refreshes through TimelineListener.
 */
package com.allevan.android.goevent.modules.timeline;

import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.goframework.manager.model.DateInfo;
import com.allevan.android.goevent.goframework.model.GODatabaseHashMap;

import java.util.List;

/**
 * The timeline of the shows: days laid side by side, each at a horizontal offset.
 */
public abstract class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface TimelineListener {
		void onItemClickListener(GODatabaseHashMap hashMap);

		void onTimelineFinishedFirstLoad();

		void onTimelineRefreshed();
	}

	public abstract int getDateIndexForOffset(int offset);

	public abstract int getOffsetForDateIndex(int index);

	public abstract void refreshOffSetsForDates(List<DateInfo> dates, int width);

	public abstract void updateTimelineViewDateDisplay();

	public abstract boolean isWhatsOnInsideAShownInterval();

	public abstract float horizontalOffsetForWhatsOn();
}
