/*
 * Shows the shows of one selected date, either as a list or as a horizontal timeline, and keeps
 * the date picker, the list and the timeline in step. When the view is set up,
 * initViewsAndLoadDates either reuses dates already held or starts a background date loader.
 * onDatesLoaded then sets up the picker on the date closest to now, hands that date to a daily
 * provider and runs the provider. The provider's callbacks rebuild the list through updateList.
 * mDates, mSelectedDate, mTimelineVisible and the inherited isLoading are shared by these
 * callbacks and decide which views are visible. Picking a date scrolls the timeline, and scrolling
 * the timeline selects the matching date cell.
 */
package com.allevan.android.goevent.modules.base.schedule.show;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.derivation.Config_Android;
import com.allevan.android.goevent.derivation.Constants;
import com.allevan.android.goevent.derivation.DetailViewConfiguration;
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.gcframework.widget.StatefulView;
import com.allevan.android.goevent.goframework.GOScheduleListFragment;
import com.allevan.android.goevent.goframework.format.HashMapWashingDateFormatter;
import com.allevan.android.goevent.goframework.manager.GODateManager;
import com.allevan.android.goevent.goframework.manager.GOFavoriteManager;
import com.allevan.android.goevent.goframework.manager.model.DateInfo;
import com.allevan.android.goevent.goframework.model.GODatabaseHashMap;
import com.allevan.android.goevent.goframework.provider.DataProvider;
import com.allevan.android.goevent.goframework.tag.AbstractScheduleTagFormatter;
import com.allevan.android.goevent.goframework.tag.DateTagFormatter;
import com.allevan.android.goevent.goframework.tag.ListTagFormatter;
import com.allevan.android.goevent.goframework.tag.filtered.DateFilteredTagFormatter;
import com.allevan.android.goevent.goframework.tag.restricted.DateRestrictedTagFormatter;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.goframework.widget.GODatePickerView;
import com.allevan.android.goevent.goframework.widget.GOListViewCell;
import com.allevan.android.goevent.goframework.widget.GOListViewCellFavorite;
import com.allevan.android.goevent.goframework.widget.adapter.GOAdSimpleArrayAdapter;
import com.allevan.android.goevent.modules.ads.Ad;
import com.allevan.android.goevent.modules.base.schedule.show.daily.ShowsDailyListProvider;
import com.allevan.android.goevent.modules.timeline.AdapterLayoutProvider;
import com.allevan.android.goevent.modules.timeline.TimelineAdapter;
import com.allevan.android.goevent.modules.timeline.TimelineLayoutManager;
import com.allevan.android.goevent.modules.timeline.TimelineProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BaseShowsListFragment extends GOScheduleListFragment implements GODatePickerView.DatePickerSelectionListener,
		AdapterView.OnItemClickListener, GODateManager.BackgroundDatesLoader.DateLoaderListener, GOFavoriteManager.FavoriteListener,
		DataProvider.DataProviderListener, TimelineAdapter.TimelineListener, TimelineLayoutManager.ScrollListenerHorizontally, AdapterLayoutProvider.LayoutReadyListener {

	public static final String ARGS_SHOW_TIMELINE = "com.allevan.android.goevent.goframework.args.SHOW_TIMELINE";

	/**
	 * Bundle keys for the saved state: onSaveInstanceState writes the loaded dates and the
	 * selected date under them, and restoreState reads them back.
	 */
	protected static final String ARGS_DATES = "com.allevan.android.goevent.goframework.args.ARGS_DATES";
	protected static final String ARGS_SELECTED_DATE = "com.allevan.android.goevent.goframework.args.ARGS_SELECTED_DATE";

    protected GODatePickerView mDatePicker;
    protected List<DateInfo> mDates;
    /**
     * True while the timeline is shown instead of the list; it starts false in onCreate and is
     * otherwise changed only by switchBetweenListViewAndTimeline. updateList,
     * displayListViewWithState and onLayoutReady branch on it.
     */
    protected boolean mTimelineVisible;

    protected Date mSelectedDate;

	private TimelineLayoutManager timelineLayoutManager;
	private RecyclerView timelineRecycler;
	private TimelineAdapter timelineAdapter;
	private TimelineProvider timelineProvider;
	private GODateManager.BackgroundDatesLoader datesLoader;

    /**
     * Both handlers are bound to the thread that builds the fragment; mainHandler runs favorite
     * refreshes and adapterHandler is handed to each ShowAdapter.
     */
    private Handler mainHandler = new Handler(), adapterHandler = new Handler();
	/**
	 * Makes the first scrollTimelineToSelectedDate that has all timeline parts available center on
	 * what is on now. It is cleared after that scroll, whichever branch ran.
	 */
	private boolean initialScrollPending = true;

    @Override
	protected int getLayoutToInflate() {
		return R.layout.schedule;
	}

    @Override
	protected AbstractScheduleTagFormatter createListTagFormatterInstance(Context context, AbstractScheduleTagFormatter.OnTagFormatterListener onTagFormatterListener) {
		// Restricted tag IDs take precedence over exclude IDs. With neither key, a filtered
		// formatter gets the filter IDs, or null when there are no arguments. In the exclude
		// branch, Bundle.getIntArray returns null if the filter key is absent.
		Bundle args = getArguments();
		if (args != null && args.containsKey("com.allevan.android.goevent.goframework.args.RESTRICTED_TAG_IDS")) {
			return new DateRestrictedTagFormatter(context, onTagFormatterListener, args.getIntArray("com.allevan.android.goevent.goframework.args.RESTRICTED_TAG_IDS"), 1, 51301);
		} else if(args != null && args.containsKey("com.allevan.android.goevent.goframework.args.EXCLUDE_TAG_IDS")) {
			return new DateFilteredTagFormatter(context, onTagFormatterListener, args.getIntArray("com.allevan.android.goevent.goframework.args.FILTER_TAG_IDS"), args.getIntArray("com.allevan.android.goevent.goframework.args.EXCLUDE_TAG_IDS"), 1, 51301);
		} else {
			int[] filterTagIds = null;
			if (args != null) {
				filterTagIds = args.getIntArray("com.allevan.android.goevent.goframework.args.FILTER_TAG_IDS");
			}
			return new DateFilteredTagFormatter(context, onTagFormatterListener, filterTagIds, 1, 51301);
		}
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		restoreState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A retained instance keeps fields such as mDates and datesLoader across configuration
        // changes.
        setRetainInstance(true);

		// Register for favorite modification notifications
		GOFavoriteManager.from(getContext()).addFavoriteListener(this);

		// The timeline starts hidden. restoreState may then refill mDates, so a recreated fragment
		// skips reloading dates in initViewsAndLoadDates.
		mTimelineVisible = false;
		restoreState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returnView = super.onCreateView(inflater, container, savedInstanceState);

		if (returnView != null) {
			mDatePicker = returnView.findViewById(R.id.date_picker);
			getArguments();
		}

		return returnView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Store data
		outState.putSerializable(ARGS_DATES, (Serializable) mDates);
		// The cast requires the held list to be Serializable, or it throws ClassCastException at
		// runtime; mDates may be null here.
		outState.putSerializable(ARGS_SELECTED_DATE, mSelectedDate);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stop Favorite notifications
		GOFavoriteManager.from(getContext()).removeFavoriteListener(this);
	}

	@Override
	public void onMonthDateSelected(Date date, int id) {
		// Behaves like onDateSelected: it stores the date, moves the timeline and sends the view
		// metric only while attached to an activity.
		setDateSelectedAndScroll(date);
		
		if (getActivity() != null) {
			getMetricsComponent().sendViewMetric();
		}
	}

    /***
     * Stores the selected date, scrolls the timeline to it and sends the view metric.
     */
	@Override
	public void onDateSelected(Date date, int id) {
		setDateSelectedAndScroll(date);
		
		if (getActivity() != null) {
			getMetricsComponent().sendViewMetric();
		}
	}

	/**
	 * Only stores the date and moves the timeline; it does not run the provider again.
	 */
	protected void setDateSelectedAndScroll(Date date) {
		mSelectedDate = date;
		scrollTimelineToSelectedDate();
	}

	@Override
	public String getMetricsViewName() {
		// The metric name is "/schedule/shows/" followed by the SQLite date string of the selected
		// date, or "NO_ANALYTICS" before any date is selected.
		if (mSelectedDate != null) {
			return String.format(Locale.US, "/schedule/shows/%s", GCSQLiteUtils.sqliteDateString(mSelectedDate));
		}
		
		return "NO_ANALYTICS";
	}

	@Override
	public void onRecyclerViewScrollHorizontally(int scroll) {
		// When the timeline is scrolled, scroll the date navigator to the corresponding date
		if (timelineAdapter != null && mDatePicker != null) {
			// Maps the timeline's horizontal offset to a date index and selects that cell.
			// mSelectedDate is then read back from the picker, so it holds whatever date the
			// picker settled on.
			int indexOfDate = timelineAdapter.getDateIndexForOffset(scroll);
			mDatePicker.selectDateCell(indexOfDate);
			mSelectedDate = mDatePicker.getSelectedDate();

			mDatePicker.scrollToPosition(indexOfDate);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Row 0 is the search row; any other row maps to adapter item position - 1. The click is
		// ignored when there is no adapter or the mapped item is disabled.
		if (mAdapter != null && (position == 0 || mAdapter.isEnabled(position - 1))) {
			if (position == 0) {
				onSearchRequested();
			} else {
				openDetail((GODatabaseHashMap) mAdapter.getItem(position - 1));
			}
		}
	}

	@Override
	public void onItemClickListener(GODatabaseHashMap hashMap) {
		if (hashMap != null) {
			openDetail(hashMap);
		}
	}

	@Override
	public boolean onSearchRequested() {
		// User may want to search, pass tag filter to search activity
		Bundle data = new Bundle();
		// The search receives a fixed search type plus the current tag formatter, so the search
		// can apply the same tag filter.
		data.putInt("com.allevan.android.goevent.extra.SEARCH_TYPE", 1282);
		data.putSerializable("com.allevan.android.goevent.extra.TAG_FORMATTER", getTagFormatter());
		getActivity().startSearch(null, false, data, false);

		return true;
	}

	@Override
	public void onDataLoaded(ArrayList<GOUtils.BaseType> items) {
		updateList(items);
	}

	@Override
	public void onDataLoadedWithError() {
		// A load error is handled like an empty result: null items leave the adapter cleared.
		updateList(null);
	}

	@Override
	public void onFavoriteChanged(boolean favorite) {
		// When a favorite item is modified, need to refresh the adapter
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// List mode, or no timeline built yet: the list is refreshed and any existing
				// timeline adapter is reattached. With the timeline shown, both are refreshed and
				// the timeline's date display is updated as well.
				if (!mTimelineVisible || timelineRecycler == null || timelineAdapter == null) {
					if (getActivity() != null && mAdapter != null) {
						mAdapter.notifyDataSetChanged();

						// Refresh the timeline adapter if available
						if (timelineRecycler != null && timelineAdapter != null) {
							// Setting the same adapter again makes the RecyclerView drop and
							// rebind its item views.
							timelineRecycler.setAdapter(timelineAdapter);
							timelineRecycler.getAdapter().notifyDataSetChanged();
						}
					}
				} else {
					// Timeline shown: refresh both adapters and the timeline date display
					mAdapter.notifyDataSetChanged();
					timelineRecycler.setAdapter(timelineAdapter);
					timelineRecycler.getAdapter().notifyDataSetChanged();
					((TimelineAdapter)timelineRecycler.getAdapter()).updateTimelineViewDateDisplay();
				}
			}
		});
	}

	private void openDetail(GODatabaseHashMap data) {
		// Store detail data
		Bundle bundle = new Bundle();

		// Store base data
		int objectType = data.getInt("ObjectType");
		bundle.putInt("com.allevan.android.goevent.extra.GOEVENT_ID", data.getInt("ObjectId"));
		bundle.putInt("com.allevan.android.goevent.extra.GOEVENT_TYPE", objectType);

		// Start fragment
		startFragment(this, DetailViewConfiguration.getDetailClassForType(objectType), bundle);
	}

	private void updateList(ArrayList<GOUtils.BaseType> items) {
		// In timeline mode isLoading stays set until onLayoutReady clears it, so the loading state
		// lasts until the timeline layout is ready.
		if (!mTimelineVisible) {
			isLoading = false;
		}
		// True when there is no tag formatter or no current tag; setItems receives it as the
		// full-screen empty flag.
		boolean empty = isEmptyFullScreen();

		// Create the adapter on first load
		if (mAdapter == null) {
			// On the first load a new ShowAdapter is created together with the provider's smart
			// index. Later loads refill the same adapter and pass a null adapter to setItems.
			// onSelectTagFilter nulls mAdapter to force this first-load path again.
			mAdapter = new ShowAdapter(getActivity(), items, adapterHandler);

			// Set Main list data
			setItems(getView(), items, mAdapter, provider.getSmartIndex(), empty);
		} else {
			// Refill the existing adapter
			((GOAdSimpleArrayAdapter) mAdapter).clear();
			if (items != null) {
				((GOAdSimpleArrayAdapter) mAdapter).addAll(items);
			}
			mAdapter.notifyDataSetChanged();
			setItems(getView(), items, null, empty);
		}
	}

	protected boolean isEmptyFullScreen() {
		return getTagFormatter() == null || getTagFormatter().getCurrentTag() == null;
	}

	@Override
	protected void displayListViewWithState(View view, boolean isListEmpty, boolean isListEmptyFullScreen) {
		// While loading, every content view is hidden and only the stateful view shows its loading
		// state.
		if (isLoading) {
			if (timelineRecycler != null) {
				timelineRecycler.setVisibility(View.GONE);
			}
			mListView.setVisibility(View.GONE);
			mSortOrderView.setVisibility(View.GONE);
			if (mDatePicker != null) {
				mDatePicker.setVisibility(View.GONE);
			}
			mStateFullView.setState(StatefulView.STATE_LOADING);
			mStateFullView.setVisibility(View.VISIBLE);
		} else {
			mStateFullView.setVisibility(View.GONE);
			if (mDatePicker != null) {
				mDatePicker.setVisibility(View.VISIBLE);
			}
			// In list mode the superclass decides between the list and the empty view. The sort
			// order bar follows the list's visibility only when it has more than one child.
			if (!mTimelineVisible) {
				// Display list view empty or with elements
				super.displayListViewWithState(view, isListEmpty, isListEmptyFullScreen);
				if (mSortOrderView.getChildCount() > 1) {
					mSortOrderView.setVisibility(mListView.getVisibility());
				} else {
					mSortOrderView.setVisibility(View.GONE);
				}
				if (timelineRecycler != null) {
					timelineRecycler.setVisibility(View.GONE);
				}
			} else if(isListEmpty && isListEmptyFullScreen) {
				// Timeline mode with nothing to show: hide the date picker and the timeline
				if (mDatePicker != null) {
					mDatePicker.setVisibility(View.GONE);
				}
				if (timelineRecycler != null) {
					timelineRecycler.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Does something only while loading; once loading ends it changes no view.
	 */
	protected void displayTimelineWithState() {
		if(isLoading) {
			if (timelineRecycler != null) {
				timelineRecycler.setVisibility(View.GONE);
			}
			mListView.setVisibility(View.GONE);
			mSortOrderView.setVisibility(View.GONE);
			mStateFullView.setState(StatefulView.STATE_LOADING);
			mStateFullView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void tagFormatterInitialized(final ListTagFormatter pListTagFormatter, final View pView) {
		super.tagFormatterInitialized(pListTagFormatter, pView);

		// The timeline provider runs only after it has the initialized tag formatter.
		if (timelineProvider != null) {
			timelineProvider.setTagFormatter(pListTagFormatter);
			timelineProvider.run();
		}
	}

	@Override
	public void onTimelineFinishedFirstLoad() {
		// Refresh the offsets on the timeline once the dates have loaded.
		if (mDates == null && datesLoader != null) {
			datesLoader.addDateLoaderListener(new GODateManager.BackgroundDatesLoader.DateLoaderListener() {
				@Override
				public void onDatesLoaded(List<DateInfo> dates) {
					refreshTimelineOffsets();
				}
			});
		} else {
			refreshTimelineOffsets();
		}
	}

	@Override
	public void onDatesLoaded(List<DateInfo> pDates) {
		// Results that arrive after the fragment is detached are ignored.
		if (getActivity() != null) {
			// No dates available: display the empty list and disable the left button
			if (pDates == null || pDates.isEmpty()) {
				setItems(getView(), null, null, true);
				mDatePicker.enableLeftButton(false);
			} else {
				mDates = pDates;

				// If the timeline adapter is available refresh its views with the dates
				if (timelineAdapter != null && timelineRecycler != null) {
					timelineAdapter.refreshOffSetsForDates(mDates, timelineRecycler.getWidth());
				}

				GODateManager dateManager = GODateManager.from(getActivity().getApplicationContext());

				// The picker starts on the loaded date closest to the current time, and
				// mSelectedDate is read back from the picker.
				Date closestDate = dateManager.getClosestDate(new Date(), pDates);
				mDatePicker.initDatePicker(pDates, this, closestDate);
				mSelectedDate = mDatePicker.getSelectedDate();

				// A screen not yet active and resumed sends its view as it becomes both (GOFragment).
				if (getActivity() != null && isFragmentActive() && isResumed()) {
					getMetricsComponent().sendViewMetric();
				}

				// The daily provider receives the date before it runs, so the first list load
				// matches the picker.
				if (provider instanceof ShowsDailyListProvider) {
					((ShowsDailyListProvider) provider).setSelectedDate(mSelectedDate);
				}

				if (provider != null) {
					provider.run();
				}
			}
		}
	}

	/**
	 * Initialize the datePicker view and the dates loader in the class.
	 * @param view The view containing the datePicker
	 */
	protected void initViewsAndLoadDates(View view, AbstractScheduleTagFormatter onTagFormatterListener) {
		// Dates already held are reused at once and the provider runs. Otherwise a loader starts
		// only when none exists or the last one has finished, so repeated calls during a load do
		// not start a second task; onDatesLoaded then runs the provider.
		initViews(view, onTagFormatterListener, mAdapter, true);
		if (mDates != null) {
			mDatePicker.initDatePicker(mDates, this, mSelectedDate);

			// Refresh the timeline offsets for the dates
			if (timelineAdapter != null && timelineRecycler != null) {
				timelineAdapter.refreshOffSetsForDates(mDates, timelineRecycler.getWidth());
			}
			provider.run();
		} else {
			if (datesLoader == null || datesLoader.getStatus() == AsyncTask.Status.FINISHED) {
				datesLoader = new GODateManager.BackgroundDatesLoader(view.getContext(), (DateTagFormatter) getTagFormatter(), this);
				datesLoader.execute();
			}
		}
	}

	protected void switchBetweenListViewAndTimeline(boolean showTimeline) {
		// Does nothing until the timeline RecyclerView exists. The left button's drawable and
		// description switch to offer the other mode.
		if (timelineRecycler != null) {
			mTimelineVisible = showTimeline;
			if (mTimelineVisible) {
				displayTimelineWithState();
			} else {
				displayListViewWithState(getView(), isListEmpty(), isEmptyFullScreen());
			}

			// In timeline mode the button shows the list drawable, and in list mode the timeline
			// drawable.
			mDatePicker.setLeftButtonDrawable(mTimelineVisible ? "scheduledatecontainer_list" : "scheduledatecontainer_timeline", true);
			mDatePicker.setLeftButtonContentDescription(mTimelineVisible);
		}
	}

	@Override
	public void onLayoutReady() {
		// Clears isLoading only in timeline mode, which matches updateList leaving it set there.
		if (mTimelineVisible) {
			isLoading = false;
			displayTimelineWithState();
		}
	}

	@Override
	public void onSelectTagFilter() {
		// Dropping the adapter makes the next updateList build a new ShowAdapter. Both the list
		// and timeline providers then run again with the new filter.
		mAdapter = null;
		provider.run();
		if (timelineProvider != null) {
			timelineProvider.run();
		}
	}

	@Override
	public void onTimelineRefreshed() {
		scrollTimelineToSelectedDate();
	}

	@Override
	public void onTimelineSelected(Date date) {
		// The date argument is ignored; selecting the timeline only toggles between list and
		// timeline.
		switchBetweenListViewAndTimeline(!mTimelineVisible);
	}

	private boolean isListEmpty() {
		return (mAdapter == null || mAdapter.isEmpty());
	}

	private void scrollTimelineToSelectedDate() {
		if (mDatePicker != null && timelineLayoutManager != null && timelineAdapter != null) {
			boolean scrollPending = false;
			// On the first scroll, center the timeline on what's on now if it is shown
			if (initialScrollPending && timelineAdapter.isWhatsOnInsideAShownInterval()) {
				scrollPending = true;
				int timelineWhatsOnMinOffset = Math.round(timelineAdapter.horizontalOffsetForWhatsOn() - timelineRecycler.getWidth() / 2f);
				timelineLayoutManager.scrollHorizontallyTo(timelineWhatsOnMinOffset);
			}

			if (!scrollPending) {
				// If the selected date is refreshed, scroll the recycler to that offsets
				int offsetOfDate = timelineAdapter.getOffsetForDateIndex(mDatePicker.getSelectedDatePosition());
				timelineLayoutManager.scrollHorizontallyTo(offsetOfDate);
			}
			initialScrollPending = false;
		}
	}

	private void refreshTimelineOffsets() {
		if (timelineAdapter != null && mDates != null) {
			// Offsets are recomputed from the loaded dates and the recycler's current width.
			timelineAdapter.refreshOffSetsForDates(mDates, timelineRecycler.getWidth());
		}
	}

	@SuppressWarnings("unchecked")
	private void restoreState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			// The provider may not exist yet during onCreate; then only the fields are restored,
			// and onViewStateRestored runs this again later.
			mDates = (List<DateInfo>) savedInstanceState.getSerializable(ARGS_DATES);
			mSelectedDate = (Date) savedInstanceState.getSerializable(ARGS_SELECTED_DATE);

			// If the provider is of the type shows daily, pass it the restored selected date
			if (provider != null && provider instanceof ShowsDailyListProvider) {
				((ShowsDailyListProvider) provider).setSelectedDate(mSelectedDate);
			}
		}
	}

	/**
	 * List adapter for show rows; its ads are placed in the Schedule slot.
	 */
	private class ShowAdapter extends GOAdSimpleArrayAdapter {

		public ShowAdapter(Context context, ArrayList<GOUtils.BaseType> items, Handler handler) {
			super(context, items, handler);
		}

		@Override
		protected String getCellSubtitle(GODatabaseHashMap hashMap) {
			// The subtitle is built by the washing date formatter from the start date with the
			// start and end times, using the keys in the order listed.
			return new HashMapWashingDateFormatter(new String[]{
					"ShowDateStart", "ShowTimeStart",
					"ShowDateStart", "ShowTimeEnd",
					"ShowDateStart"}).append(getContext(), new StringBuilder(), hashMap).toString();
		}

		@Override
		protected String getCellSubtitle2(GODatabaseHashMap hashMap) {
			return hashMap.getString("VenueTitle");
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// Favorite cells are used unless favorites are Disabled. The cast depends on
			// instanciateView creating a GOListViewCellFavorite in that case.
			if (view instanceof GOListViewCell && Config_Android.Features.Favorite.MODE != Constants.FavoriteMode.Disabled) {
				GOListViewCellFavorite cell = (GOListViewCellFavorite) view;
				GODatabaseHashMap item = (GODatabaseHashMap) getItem(position);

				if (item != null) {
					// In Show mode a cell is identified by the row's Id with a fixed type 1. In
					// other modes it uses ObjectId and ObjectType.
					if (Config_Android.Features.Favorite.MODE == Constants.FavoriteMode.Show) {
						cell.setObjectInfo(item.getString("Title"), item.getInt("Id"), 1);
					} else {
						// Show objectType management
						cell.setObjectInfo(item.getString("Title"), item.getInt("ObjectId"), item.getInt("ObjectType"));
					}
				}
			}
			return view;
		}

		@Override
		protected GOListViewCell instanciateView(Context context, int position) {
			// Must stay in step with getView, which casts cells to GOListViewCellFavorite under
			// the same condition.
			if (Config_Android.Features.Favorite.MODE != Constants.FavoriteMode.Disabled) {
				return new GOListViewCellFavorite(context);
			} else {
				return new GOListViewCell(context);
			}
		}

		@Override
		public Ad.AdDisplayPlace adDisplayPlace() {
			return Ad.AdDisplayPlace.Schedule;
		}
	}
}
