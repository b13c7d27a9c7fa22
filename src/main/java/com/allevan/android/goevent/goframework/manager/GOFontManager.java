package com.allevan.android.goevent.goframework.manager;

import android.widget.TextView;

/**
 * The app's type settings: texts set with the design's letter spacing (kerning).
 */
public class GOFontManager {

	/** The design's kerning, in ems. */
	private static final float KERNING = 0.1f;

	public static void setKerningText(String text, TextView view) {
		if (view == null) return;
		// The spacing is in ems of the text size: 0.1 em on 20 px text is 2 px.
		view.setLetterSpacing(KERNING);
		view.setText(text);
	}
}
