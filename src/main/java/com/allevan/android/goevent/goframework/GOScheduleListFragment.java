package com.allevan.android.goevent.goframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.gcframework.widget.StatefulView;
import com.allevan.android.goevent.goframework.filter.GOFilterList;
import com.allevan.android.goevent.goframework.filter.GOFilterPickerButton;
import com.allevan.android.goevent.goframework.filter.GOFilterPickerFragment;
import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.metrics.GOMetricsComponent;
import com.allevan.android.goevent.goframework.provider.DataProvider;
import com.allevan.android.goevent.goframework.tag.AbstractScheduleTagFormatter;
import com.allevan.android.goevent.goframework.tag.ListTagFormatter;
import com.allevan.android.goevent.goframework.util.GOUtils;

import java.util.ArrayList;

/**
 * A schedule list screen: its layout (getLayoutToInflate) holds the list (list_view, headed by a
 * search row when asked), the sort bar (sort_order_view) with the tag filter button, and the
 * full-screen state view (state_full_view). The tag formatter filters what the provider loads; a
 * tag picked in the filter picker calls onSelectTagFilter.
 */
public abstract class GOScheduleListFragment extends GOFragment implements AbstractScheduleTagFormatter.OnTagFormatterListener {

	/**
	 * Marks the filter picker's answer in onActivityResult.
	 */
	private static final int REQUEST_FILTER = 99;

	protected BaseAdapter mAdapter;
	protected DataProvider provider;
	protected boolean isLoading = true;
	protected ListView mListView;
	protected ViewGroup mSortOrderView;
	protected StatefulView mStateFullView;
	private AbstractScheduleTagFormatter tagFormatter;
	private GOMetricsComponent metricsComponent;

	protected abstract int getLayoutToInflate();

	protected abstract AbstractScheduleTagFormatter createListTagFormatterInstance(Context context, AbstractScheduleTagFormatter.OnTagFormatterListener onTagFormatterListener);

	/** A tag was picked: the list reloads with it. */
	public abstract void onSelectTagFilter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Made once per instance, so a rebuilt view keeps the formatter and its current tag.
		if (tagFormatter == null) {
			tagFormatter = createListTagFormatterInstance(getContext(), this);
		}
		return inflate(inflater, getLayoutToInflate(), container);
	}

	@Override
	public void onTagFormatterInitialized(ListTagFormatter formatter) {
		// The formatter may hand over another formatter when it is ready. All later calls use that
		// one.
		tagFormatter = formatter;
	}

	public AbstractScheduleTagFormatter getTagFormatter() {
		return tagFormatter;
	}

	public GOMetricsComponent getMetricsComponent() {
		if (metricsComponent == null) {
			// Made on first use and named by this screen.
			metricsComponent = new GOMetricsComponent(getContext());
			metricsComponent.actAsMetricsNameProvider(this);
		}
		return metricsComponent;
	}

	/**
	 * Finds the list's views; the list gets the adapter, a search row at position 0 when withSearch,
	 * and the screen as its item click listener when it is one.
	 */
	protected void initViews(View view, AbstractScheduleTagFormatter formatter, BaseAdapter adapter, boolean withSearch) {
		mListView = view.findViewById(R.id.list_view);
		mSortOrderView = view.findViewById(R.id.sort_order_view);
		mStateFullView = view.findViewById(R.id.state_full_view);
		// The header count check keeps a second initViews from adding a second search row. The row
		// takes position 0, so item positions in click callbacks are shifted by one.
		if (withSearch && mListView.getHeaderViewsCount() == 0) {
			TextView search = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.go_listview_search, mListView, false);
			search.setText(GOTextManager.from(getContext()).getString(51320));
			mListView.addHeaderView(search);
		}
		if (this instanceof AdapterView.OnItemClickListener) {
			mListView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
		}
		// The header is added before the adapter is set, the order that older platforms require.
		mListView.setAdapter(adapter);
		if (formatter instanceof ListTagFormatter) {
			tagFormatterInitialized((ListTagFormatter) formatter, view);
		}
	}

	/**
	 * The formatter has its tags: the sort bar gets the filter button when there are any.
	 */
	protected void tagFormatterInitialized(final ListTagFormatter formatter, View view) {
		// More than one child is taken to mean the button is already there. The bar's layout must
		// therefore hold exactly one child of its own. A formatter with no tags gets no button.
		if (view == null || formatter.getTagList().isEmpty() || mSortOrderView.getChildCount() > 1) {
			return;
		}
		GOFilterPickerButton button = new GOFilterPickerButton(getContext(), "barcontainer_text", "barcontainer_background", "barcontainer_background_pressed");
		button.setId(R.id.tag_filter_button);
		GOTagManager.Tag current = formatter.getCurrentTag();
		// With no current tag, the button shows the main selector text.
		button.setText(current == null ? formatter.getMainSelectorText(getContext()) : current.getText());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putSerializable(GOFilterPickerFragment.ARGS_FILTER_LIST, new GOFilterList(formatter.getMainSelectorText(getContext()), GOTextManager.from(getContext()).getString(51323), formatter.getTagList()));
				// Started from the fragment, so the answer comes back to this fragment's
				// onActivityResult with REQUEST_FILTER.
				startActivityForResult(FeatureHelper.createModalFragmentActivity(getContext(), GOFilterPickerFragment.class, args), REQUEST_FILTER);
			}
		});
		mSortOrderView.addView(button);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The answer carries a GOFilterList under ARGS_FILTER_LIST, whose current item is the
		// picked tag.
		if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && tagFormatter instanceof ListTagFormatter) {
			GOFilterList filterList = (GOFilterList) data.getSerializableExtra(GOFilterPickerFragment.ARGS_FILTER_LIST);
			GOTagManager.Tag tag = (GOTagManager.Tag) filterList.getCurrentItem();
			((ListTagFormatter) tagFormatter).setCurrentTag(tag);
			TextView button = mSortOrderView.findViewById(R.id.tag_filter_button);
			// A cleared tag puts the main selector text back on the button.
			button.setText(tagFormatter.getCurrentTag() == null ? filterList.getMainSelectorText() : tag.getText());
			onSelectTagFilter();
		}
	}

	protected void setItems(View view, ArrayList<GOUtils.BaseType> items, BaseAdapter adapter, int smartIndex, boolean empty) {
		setItems(view, items, adapter, empty);
		// Scrolls after the items are shown. smartIndex counts the search row when there is one.
		mListView.setSelection(smartIndex);
	}

	/**
	 * Shows the items (a null adapter keeps the list's adapter): the list, or the empty state.
	 */
	protected void setItems(View view, ArrayList<GOUtils.BaseType> items, BaseAdapter adapter, boolean empty) {
		// With no view, nothing changes, not even the adapter.
		if (view == null) {
			return;
		}
		if (adapter != null) {
			mListView.setAdapter(adapter);
		}
		// A null item list counts as empty.
		displayListViewWithState(view, items == null || items.isEmpty(), empty);
	}

	/**
	 * An empty list shows the empty state, full screen (list hidden) when isListEmptyFullScreen.
	 */
	protected void displayListViewWithState(View view, boolean isListEmpty, boolean isListEmptyFullScreen) {
		// Only an empty list with full screen asked for hides the list. Otherwise the list stays
		// visible alongside the empty state.
		boolean fullScreen = isListEmpty && isListEmptyFullScreen;
		mListView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
		mStateFullView.setState(isListEmpty ? StatefulView.STATE_EMPTY : StatefulView.STATE_CONTENT);
		// The state view is hidden whenever there are items, so STATE_CONTENT is only ever set
		// while it is hidden.
		mStateFullView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
	}
}
