package com.allevan.android.goevent.modules.base.schedule.show;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.allevan.android.goevent.modules.base.schedule.show.daily.ShowsDailyListProvider;

import java.util.Date;

/**
 * The shows list of the left menu ("shows"): one day's shows at a time, the day picked in the date
 * picker.
 */
public class ShowsListFragment extends BaseShowsListFragment {

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The provider is made only once; a view created again reuses the provider already held.
		if (provider == null) {
			provider = new ShowsDailyListProvider(requireActivity(), this, getTagFormatter());
		}
		initViewsAndLoadDates(view, getTagFormatter());
	}

	@Override
	protected void setDateSelectedAndScroll(Date date) {
		super.setDateSelectedAndScroll(date);
		((ShowsDailyListProvider) provider).setSelectedDate(date);
		// Runs after the day is set, because onCreateLoader reads selectedDate.
		provider.run();
	}
}
