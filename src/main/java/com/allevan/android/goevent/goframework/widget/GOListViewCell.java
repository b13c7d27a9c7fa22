/*
 * A horizontal row whose text column takes the width left over, so subclasses can add views at its
 * end.
 */
package com.allevan.android.goevent.goframework.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allevan.android.goevent.goframework.manager.GOColorManager;

/**
 * A list row: a title over two subtitles (a subtitle without text is hidden).
 */
public class GOListViewCell extends LinearLayout {

	private final TextView title;
	private final TextView subtitle;
	private final TextView subtitle2;

	public GOListViewCell(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		// 12 dp of padding on every side, converted to pixels for the screen's density.
		int padding = Math.round(12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		// A width of 0 with weight 1 lets views added after this column keep their own size.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		GOColorManager colors = GOColorManager.from(context);
		title = text(texts, colors.getColor("list_cell_title"));
		subtitle = text(texts, colors.getColor("list_cell_text"));
		subtitle2 = text(texts, colors.getColor("list_cell_text"));
	}

	/**
	 * Children are added in call order, so the title sits above both subtitles.
	 */
	private static TextView text(LinearLayout parent, int color) {
		TextView view = new TextView(parent.getContext());
		view.setTextColor(color);
		parent.addView(view);
		return view;
	}

	public void setTexts(String titleText, String subtitleText, String subtitle2Text) {
		title.setText(titleText);
		subtitle.setText(subtitleText);
		// Null or empty text hides the subtitle with GONE, leaving no blank gap under the title.
		subtitle.setVisibility(subtitleText == null || subtitleText.isEmpty() ? GONE : VISIBLE);
		subtitle2.setText(subtitle2Text);
		subtitle2.setVisibility(subtitle2Text == null || subtitle2Text.isEmpty() ? GONE : VISIBLE);
	}
}
