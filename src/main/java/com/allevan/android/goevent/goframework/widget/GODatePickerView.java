/*
 * The constructor builds a fixed button and a scrolling row with no cells. initDatePicker then
 * creates one cell per date, wires the click listeners and picks the first selection. The selected
 * index is shared by the cell clicks, selectDateCell and getSelectedDate, and each cell click
 * updates it before the listener runs. Until initDatePicker is called, getSelectedDate returns
 * null.
 */
package com.allevan.android.goevent.goframework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.manager.model.DateInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The schedule's day picker: a left button (switches list and timeline) and a row of day cells,
 * one selected; a tap on a cell selects its day and tells the listener.
 */
public class GODatePickerView extends LinearLayout {

	public interface DatePickerSelectionListener {
		void onMonthDateSelected(Date date, int id);

		void onDateSelected(Date date, int id);

		void onTimelineSelected(Date date);
	}

	private final ImageView leftButton;
	private final HorizontalScrollView scroll;
	private final LinearLayout cells;
	private List<DateInfo> dates;
	/**
	 * -1 means no day is selected.
	 */
	private int selected = -1;

	public GODatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftButton = new ImageView(context);
		addView(leftButton);
		scroll = new HorizontalScrollView(context);
		cells = new LinearLayout(context);
		scroll.addView(cells);
		// A width of 0 with weight 1 gives the scroll view all the width the left button leaves.
		addView(scroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void initDatePicker(List<DateInfo> pDates, final DatePickerSelectionListener listener, Date selectedDate) {
		dates = pDates;
		cells.removeAllViews();
		// Converts 12 dp to pixels; at density 2 this is 24 px.
		int padding = Math.round(12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < dates.size(); i++) {
			final int index = i;
			TextView cell = new TextView(getContext());
			cell.setPadding(padding, padding, padding, padding);
			// Always formats in French as weekday abbreviation and day of month, whatever the
			// device locale.
			cell.setText(new SimpleDateFormat("EEE d", Locale.FRENCH).format(dates.get(i).getDate()));
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting first makes getSelectedDate return the tapped day when the
					// listener reads it.
					selectDateCell(index);
					listener.onDateSelected(getSelectedDate(), index);
				}
			});
			cells.addView(cell);
			// Date.equals compares exact milliseconds, so a selectedDate at another time of the
			// same day matches no cell; if several match, the last one wins.
			if (dates.get(i).getDate().equals(selectedDate)) {
				selected = i;
			}
		}
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTimelineSelected(getSelectedDate());
			}
		});
		// Falls back to the first cell. With an empty list, selected becomes 0 but no cell exists,
		// and getSelectedDate returns null because of its range check.
		selectDateCell(selected < 0 || selected >= dates.size() ? 0 : selected);
	}

	public void selectDateCell(int index) {
		// There is no bounds check; an index outside the row highlights no cell.
		selected = index;
		GOColorManager colors = GOColorManager.from(getContext());
		for (int i = 0; i < cells.getChildCount(); i++) {
			cells.getChildAt(i).setSelected(i == index);
			((TextView) cells.getChildAt(i)).setTextColor(colors.getColor(i == index ? "text_link" : "list_cell_text"));
		}
	}

	public Date getSelectedDate() {
		return dates == null || selected < 0 || selected >= dates.size() ? null : dates.get(selected).getDate();
	}

	public int getSelectedDatePosition() {
		return selected;
	}

	public void scrollToPosition(int index) {
		if (index >= 0 && index < cells.getChildCount()) {
			// getLeft is measured inside the cells row, which is the scroll's content, so this
			// scrolls that cell toward the left edge.
			scroll.smoothScrollTo(cells.getChildAt(index).getLeft(), 0);
		}
	}

	public void enableLeftButton(boolean enabled) {
		leftButton.setEnabled(enabled);
	}

	public void setLeftButtonDrawable(String designName, boolean visible) {
		leftButton.setImageDrawable(GOImageManager.from(getContext()).getDesignDrawable(designName));
		// GONE frees the button's width for the scroll view.
		leftButton.setVisibility(visible ? VISIBLE : GONE);
	}

	/** Says which mode the left button switches to: the list while the timeline shows, else the timeline. */
	public void setLeftButtonContentDescription(boolean timelineVisible) {
		leftButton.setContentDescription(GOTextManager.from(getContext()).getString(timelineVisible ? 51321 : 51322));
	}
}
