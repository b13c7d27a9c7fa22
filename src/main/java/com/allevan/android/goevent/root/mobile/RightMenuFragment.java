/*
 * activeSegment is the state every path shares. It starts at 0, setActiveFragment and segment taps
 * change it, and showSegment rebuilds the list for it from the database. That rebuild also happens
 * when the view is created and each time the menu opens. The view fields stay null until
 * onCreateView, so earlier calls only record the segment or do nothing. getMetricsViewName also
 * follows activeSegment.
 */
package com.allevan.android.goevent.root.mobile;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.widget.segmented.GCCompactSegmentedView;
import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOFavoriteManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The right menu, in two segments: the user's favorite shows (0), in time order, and the festival's
 * notifications (1), the latest first, from the content's Notifications table (date, title, message).
 * Colour: rightmenu_background.
 */
public class RightMenuFragment extends GOFragment implements GCCompactSegmentedView.SegmentChangeListener {

	private int activeSegment;
	private GCCompactSegmentedView segments;
	private TextView hint;
	private TextView empty;
	private ViewGroup list;

	public RightMenuFragment() {
		setDisplayDefaultLogoInMenubar(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.right_menu, container, false);
		view.setBackgroundColor(GOColorManager.from(getContext()).getColor("rightmenu_background"));
		GOTextManager texts = GOTextManager.from(getContext());
		segments = view.findViewById(R.id.right_menu_segments);
		segments.setupButtons(Arrays.asList(texts.getString(100110), texts.getString(100111)));
		segments.setListener(this);
		hint = view.findViewById(R.id.right_menu_hint);
		hint.setText(texts.getString(100114));
		empty = view.findViewById(R.id.right_menu_empty);
		list = view.findViewById(R.id.right_menu_list);
		// This applies a segment chosen before the view existed to the new buttons.
		setActiveFragment(activeSegment);
		showSegment();
		return view;
	}

	/**
	 * Shows segment 0 (favorites) or 1 (notifications).
	 */
	public void setActiveFragment(int index) {
		activeSegment = index;
		if (segments != null) {
			// index must be 0 or 1, one of the two buttons, or get throws.
			segments.getRadioButtons().get(index).setChecked(true);
		}
	}

	@Override
	public void onSelectSegment(int segmentId) {
		activeSegment = segmentId;
		showSegment();
	}

	/**
	 * The first favorite was added: a hint says the favorites are found here.
	 */
	public void onFirstComplexFavoriteAdded() {
		if (hint != null) {
			hint.setVisibility(View.VISIBLE);
		}
	}

	public void onOpen() {
		// Opening rebuilds the list, so favorites or notifications that changed while the menu was
		// closed appear.
		showSegment();
		onFragmentActive();
	}

	public void onClosed() {
		onFragmentInactive();
		if (hint != null) {
			// The first-favorite hint stays visible until the menu closes.
			hint.setVisibility(View.GONE);
		}
	}

	@Override
	public String getMetricsViewName() {
		return activeSegment == 0 ? "/favorites" : "/notifications";
	}

	private void showSegment() {
		if (list == null) {
			return;
		}
		list.removeAllViews();
		List<String> favoriteIds = GOFavoriteManager.from(getContext()).getFavoriteIds(1);
		// The leading 0 keeps the IN list valid when there are no favorites. For example, two
		// favorites give "0,?,?" and none gives "0".
		StringBuilder marks = new StringBuilder("0");
		// There is one placeholder per favorite id, bound in the same order from the args array.
		for (int i = 0; i < favoriteIds.size(); i++) marks.append(",?");
		// Favorites: the favorite shows in time order, with their venue; notifications: newest first.
		Cursor cursor = GOSQLiteProvider.getInstance(getContext()).getDatabase().rawQuery(activeSegment == 1
				? "SELECT title, message FROM Notifications ORDER BY date DESC"
				: "SELECT Shows.title, Venues.title FROM Shows LEFT JOIN Venues ON Venues._id = Shows.venue_id WHERE Shows._id IN ("
				+ marks + ") ORDER BY date_start", activeSegment == 1 ? null : favoriteIds.toArray(new String[0]));
		while (cursor.moveToNext()) {
			View cell = LayoutInflater.from(getContext()).inflate(R.layout.right_menu_cell, list, false);
			((TextView) cell.findViewById(R.id.right_menu_cell_title)).setText(cursor.getString(0));
			((TextView) cell.findViewById(R.id.right_menu_cell_text)).setText(cursor.getString(1));
			list.addView(cell);
		}
		cursor.close();
		// The empty text depends on the segment and is shown only when the query returned no rows.
		empty.setText(GOTextManager.from(getContext()).getString(activeSegment == 0 ? 100112 : 100113));
		empty.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
