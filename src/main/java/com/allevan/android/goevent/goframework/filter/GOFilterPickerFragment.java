/*
 * Builds the picker as a plain ListView whose adapter reads straight from the GOFilterList taken
 * from the arguments. A click sets the choice on that same list object and returns it as the
 * activity's result. The list is the fragment's only state, and each row is built anew in getView
 * without reusing convertView.
 */
package com.allevan.android.goevent.goframework.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOTagManager;

/**
 * Lets the user choose one entry of a filter list (argument ARGS_FILTER_LIST): headers can't be
 * chosen, the chosen entry is ticked, and each tag shows its colour unless ARGS_NO_COLOR_VIEW. The
 * choice closes the screen with the list, its choice set, as the result.
 */
public class GOFilterPickerFragment extends GOFragment {

	public static final String ARGS_FILTER_LIST = "com.allevan.android.goevent.goframework.args.ARGS_FILTER_LIST";
	public static final String ARGS_NO_COLOR_VIEW = "com.allevan.android.goevent.goframework.args.ARGS_NO_COLOR_VIEW";

	private GOFilterList filterList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold the list: without it getSerializable gives null and getTitle
		// throws.
		filterList = (GOFilterList) getArguments().getSerializable(ARGS_FILTER_LIST);
		final boolean noColorView = getArguments().getBoolean(ARGS_NO_COLOR_VIEW);
		getActivity().setTitle(filterList.getTitle());
		ListView list = new ListView(getContext());
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return filterList.getItems().size();
			}

			@Override
			public GOTagManager.Tag getItem(int position) {
				return filterList.getItems().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public boolean isEnabled(int position) {
				// Disabling headers keeps onItemClick from ever receiving one, so a header can't
				// become the current item.
				return !getItem(position).isHeader();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				GOTagManager.Tag tag = getItem(position);
				TextView row = new TextView(parent.getContext());
				// 16dp in pixels: at density 2 this is 32, giving 16 px vertical padding and a 32
				// by 32 swatch.
				int padding = Math.round(16 * getResources().getDisplayMetrics().density);
				row.setPadding(padding, padding / 2, padding, padding / 2);
				row.setText(tag.getText());
				row.setTextColor(GOColorManager.from(getContext()).getColor("text"));
				row.setTypeface(tag.isHeader() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				row.setCompoundDrawablePadding(padding / 2);
				ColorDrawable color = new ColorDrawable(tag.getColor());
				// A ColorDrawable has no size of its own, and setCompoundDrawables draws only
				// within the bounds set here.
				color.setBounds(0, 0, padding, padding);
				row.setCompoundDrawables(noColorView || tag.isHeader() ? null : color, null, null, null);
				if (isCurrent(tag)) {
					row.append(" ✓");
				}
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the adapter's getItem, so this is the tag at the
				// clicked position.
				filterList.setCurrentItem((GOTagManager.Tag) parent.getItemAtPosition(position));
				// The result uses the argument's key, so the caller reads the updated list back
				// with ARGS_FILTER_LIST.
				getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(ARGS_FILTER_LIST, filterList));
				getActivity().finish();
			}
		});
		return list;
	}

	/**
	 * The chosen entry, or the "all" entry (negative id) while none is.
	 */
	private boolean isCurrent(GOTagManager.Tag tag) {
		GOTagManager.Tag current = (GOTagManager.Tag) filterList.getCurrentItem();
		// Tags match by id: with no choice, only a tag of id -1 is ticked; with a chosen tag of id
		// 5, any tag of id 5 is.
		return current == null ? tag.getId() == -1 : current.getId() == tag.getId();
	}
}
