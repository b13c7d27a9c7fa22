package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's colours, by name, from the content's Colors table ("#RRGGBB" or "#AARRGGBB"). A
 * missing colour is transparent.
 */
public class GOColorManager implements GOManager {

	private static GOColorManager instance;

	private final Map<String, Integer> cache = new HashMap<>();
	/** For the dimensions of the drawables it makes. */
	private Context context;

	/**
	 * The first non-null context is kept, as its application context, and later ones never replace
	 * it. Only getButtonBackgroundDrawable needs it, so from must have had a context before that
	 * is called.
	 */
	public static synchronized GOColorManager from(Context context) {
		if (instance == null) {
			instance = new GOColorManager();
		}
		if (instance.context == null && context != null) {
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public synchronized int getColor(String name) {
		Integer color = cache.get(name);
		if (color == null) {
			Cursor cursor = GOSQLiteProvider.getInstance(null).getDatabase().rawQuery(
					"SELECT value FROM Colors WHERE name = ?", new String[]{name});
			// A missing row gives transparent. A malformed value makes Color.parseColor throw, and
			// nothing is cached for that name.
			color = cursor.moveToFirst() ? Color.parseColor(cursor.getString(0)) : Color.TRANSPARENT;
			cursor.close();
			// Absent names are cached too, as transparent, so the table is queried once per name
			// until flush.
			cache.put(name, color);
		}
		return color;
	}

	/**
	 * A background of the normal colour that shows the pressed colour while pressed.
	 */
	public Drawable getStateListColorDrawable(String normal, String pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches, and the empty set matches
		// every state, so the pressed entry must come first.
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getColor(pressed)));
		drawable.addState(new int[]{}, new ColorDrawable(getColor(normal)));
		return drawable;
	}

	/**
	 * The Spotify connect button's background: the colour spotify_button_background.
	 */
	public Drawable getSpotifyButtonBackgroundRectDrawable() {
		return new ColorDrawable(getColor("spotify_button_background"));
	}

	public ColorStateList getColorStateList(String name) {
		return ColorStateList.valueOf(getColor(name));
	}

	public ColorStateList getColorStateList(String normal, String pressed) {
		// As with the drawables, the pressed set comes before the empty set, which matches every
		// state.
		return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{getColor(pressed), getColor(normal)});
	}

	/**
	 * The colour, at half its opacity while pressed.
	 */
	public ColorStateList getColorStateListWithPressedColor(String name) {
		int color = getColor(name);
		// Integer division halves the alpha: 0xFF336699 gives alpha 127, which is 0x7F336699.
		int pressed = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
		return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressed, color});
	}

	/**
	 * The app's button (colours button_background, button_background_pressed) with rounded corners
	 * of this dimension.
	 */
	public Drawable getButtonBackgroundRoundedRectDrawable(int cornerRadiusRes) {
		return getButtonBackgroundDrawable("button_background", "button_background_pressed", "button_background_pressed", "button_background", 0, cornerRadiusRes);
	}

	public ColorStateList getButtonTextColorStateList() {
		return getColorStateListWithPressedColor("button_text");
	}

	/**
	 * A button background of rounded corners (dimension cornerRadiusRes): normal, pressed, selected
	 * and disabled colours, with a border of strokeWidth pixels in the pressed colour (0: none).
	 */
	public Drawable getButtonBackgroundDrawable(String normal, String pressed, String selected, String disabled, int strokeWidth, int cornerRadiusRes) {
		// getDimension gives pixels for the given dimension resource.
		float radius = context.getResources().getDimension(cornerRadiusRes);
		StateListDrawable drawable = new StateListDrawable();
		// Order sets priority: pressed beats selected, and selected beats disabled. The empty set
		// last is the fallback. Only the normal state gets the border.
		drawable.addState(new int[]{android.R.attr.state_pressed}, rounded(getColor(pressed), 0, 0, radius));
		drawable.addState(new int[]{android.R.attr.state_selected}, rounded(getColor(selected), 0, 0, radius));
		drawable.addState(new int[]{-android.R.attr.state_enabled}, rounded(getColor(disabled), 0, 0, radius));
		drawable.addState(new int[]{}, rounded(getColor(normal), strokeWidth, getColor(pressed), radius));
		return drawable;
	}

	/**
	 * The colour made darker by offset when its brightness is above the threshold, else lighter.
	 */
	public int getAlternateColorWithBrightnessOffset(String name, float offset, float threshold) {
		float[] hsv = new float[3];
		Color.colorToHSV(getColor(name), hsv);
		// The value is clamped to 0..1. With threshold 0.5 and offset 0.3, a value of 0.8 becomes
		// 0.5, and 0.2 becomes 0.5. A value equal to the threshold is lightened.
		hsv[2] = Math.max(0f, Math.min(1f, hsv[2] > threshold ? hsv[2] - offset : hsv[2] + offset));
		// colorToHSV drops the alpha, so the original alpha is put back here.
		return Color.HSVToColor(Color.alpha(getColor(name)), hsv);
	}

	private static GradientDrawable rounded(int color, int strokeWidth, int strokeColor, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		// A strokeWidth of zero or below draws no border.
		if (strokeWidth > 0) {
			drawable.setStroke(strokeWidth, strokeColor);
		}
		return drawable;
	}

	@Override
	public synchronized void flush(Context context) {
		cache.clear();
	}
}
