/*
 * Builds a two-state drawable: the named design image tinted in the pressed colour while pressed,
 * and in the normal colour otherwise, with each colour looked up by its style name.
 */
package com.allevan.android.goevent.gcframework.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;

/**
 * A design image painted in one of the content's colours, and in another while pressed.
 */
public class AutoColorDrawable extends StateListDrawable {

	public AutoColorDrawable(Context context, String drawableName, String pressedColor, String normalColor) {
		// The pressed state goes first because a StateListDrawable uses the first entry that
		// matches, and the empty state set added next matches every state.
		addState(new int[]{android.R.attr.state_pressed}, painted(context, drawableName, GOColorManager.from(context).getColor(pressedColor)));
		addState(new int[]{}, painted(context, drawableName, GOColorManager.from(context).getColor(normalColor)));
	}

	private static Drawable painted(Context context, String drawableName, int color) {
		Drawable image = GOImageManager.from(context).getDesignDrawable(drawableName);
		// When the design image is missing, the state gets a transparent drawable, so both states
		// still exist.
		if (image == null) {
			return new ColorDrawable(Color.TRANSPARENT);
		}
		// SRC_IN keeps the image's alpha as the shape and fills that shape with the colour.
		image.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return image;
	}
}
