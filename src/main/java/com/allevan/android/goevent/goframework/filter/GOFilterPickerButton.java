package com.allevan.android.goevent.goframework.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allevan.android.goevent.goframework.manager.GOColorManager;

/**
 * The button that opens a filter picker, showing the filter's choice. It takes an equal share of a
 * row of filter buttons; on its own in the menu bar (PressedMode.TEXT) it has no background and its
 * text fades while pressed.
 */
public class GOFilterPickerButton extends TextView {

	public enum PressedMode {
		TEXT, BACKGROUND
	}

	private final String textColor;
	private final String background;
	private final String backgroundPressed;

	public GOFilterPickerButton(Context context, String textColor, String background, String backgroundPressed) {
		super(context);
		this.textColor = textColor;
		this.background = background;
		this.backgroundPressed = backgroundPressed;
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		// 8dp in pixels: density 2.0 gives 16 px.
		int padding = Math.round(8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		// Width 0 with weight 1 shares a LinearLayout row equally among the buttons. These params
		// need a LinearLayout parent.
		setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		// The default look. The menu bar switches to TEXT afterwards.
		setPressedMode(PressedMode.BACKGROUND);
	}

	public void setPressedMode(PressedMode mode) {
		GOColorManager colors = GOColorManager.from(getContext());
		if (mode == PressedMode.TEXT) {
			// In TEXT mode the only pressed feedback is the text colour list.
			setBackgroundColor(Color.TRANSPARENT);
			setTextColor(colors.getColorStateListWithPressedColor(textColor));
		} else {
			setBackground(colors.getStateListColorDrawable(background, backgroundPressed));
			setTextColor(colors.getColor(textColor));
		}
	}
}
