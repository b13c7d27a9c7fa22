/*
 * RadioGroup laid out as a row of equal-width segments built from a list of titles, each styled
 * with state lists so the checked one swaps its background and text colours. The group's
 * checked-change callback finds the checked button, takes its position in radioButtons and hands
 * that index to the listener. The list that setupButtons fills is therefore where every reported
 * index comes from.
 */
package com.allevan.android.goevent.gcframework.widget.segmented;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.allevan.android.goevent.goframework.manager.GOColorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of segments, one checked at a time; checking one tells the listener its index.
 * Colours: segmented_background, segmented_selected_background, segmented_text (the checked one's
 * text in segmented_background).
 */
public class GCCompactSegmentedView extends RadioGroup {

	/**
	 * Receives the checked segment's position in title order, 0 for the first, not a view id.
	 */
	public interface SegmentChangeListener {
		void onSelectSegment(int segmentId);
	}

	private SegmentChangeListener listener;
	private List<RadioButton> radioButtons;

	public GCCompactSegmentedView(Context context) {
		this(context, null);
	}

	public GCCompactSegmentedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(GOColorManager.from(context).getColor("segmented_background"));
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group also reports a cleared check with id -1, which finds no view; the null
				// and isChecked tests let only a real check reach the listener.
				RadioButton checked = findViewById(checkedId);
				if (listener != null && checked != null && checked.isChecked()) {
					listener.onSelectSegment(radioButtons.indexOf(checked));
				}
			}
		});
	}

	/**
	 * One segment per title, in order; the first is checked.
	 */
	public void setupButtons(List<String> titles) {
		// Drops earlier segments so a second call replaces them, and the new list replaces the old
		// indexes.
		removeAllViews();
		radioButtons = new ArrayList<>();
		GOColorManager colors = GOColorManager.from(getContext());
		for (String title : titles) {
			RadioButton button = new RadioButton(getContext());
			// A generated id lets the group track the checked button and lets the callback find it
			// by id.
			button.setId(View.generateViewId());
			button.setText(title);
			button.setGravity(Gravity.CENTER);
			// No radio circle; the state-list background marks the checked segment instead.
			button.setButtonDrawable(null);
			// The checked segment's text in the others' background colour, readable on its own.
			button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
					new int[]{colors.getColor("segmented_background"), colors.getColor("segmented_text")}));
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(colors.getColor("segmented_selected_background")));
			background.addState(new int[]{}, new ColorDrawable(colors.getColor("segmented_background")));
			button.setBackground(background);
			// Zero width with weight 1 gives every segment an equal share of the row, e.g. three
			// titles take a third each.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			radioButtons.add(button);
		}
		if (!radioButtons.isEmpty()) {
			// Checking the first segment fires the group callback, so a listener set before this
			// call hears index 0.
			radioButtons.get(0).setChecked(true);
		}
	}

	public SegmentChangeListener getListener() {
		return listener;
	}

	public void setListener(SegmentChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * @return the segments' buttons, null before setupButtons
	 */
	public List<RadioButton> getRadioButtons() {
		return radioButtons;
	}
}
