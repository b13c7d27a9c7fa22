/*
 * Builds the whole row in code: a 56 dp square picture, a text column that takes the width left
 * over, and a frame at the end that wraps its one child. Callers fill the row through the setters.
 * setSubtitle hides the subtitle line when its text is empty. setRating reads the stored ratings
 * before it shows the stars. Every size goes through dp, which multiplies by the screen density.
 */
package com.allevan.android.goevent.modules.googlemap;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map footer's row: a picture (a photo filling its square, or a tag's image inside it), the
 * title and subtitle, the user's rating of the place, and an accessory view on the right.
 */
public class GoogleMapFooterCell extends LinearLayout {

	public enum ImageMode {
		Tag, Photo
	}

	private final ImageView imageView;
	private final TextView title;
	private final TextView subtitle;
	/**
	 * A small indicator bar of five stars: setIsIndicator(true) keeps the user from changing the
	 * rating from this row.
	 */
	private final RatingBar ratingView;
	private final FrameLayout rightAccessory;

	public GoogleMapFooterCell(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = dp(8);
		// The end padding is 40 dp against 8 dp on the other sides; at density 2 that is 80 px
		// against 16 px.
		setPadding(padding, padding, dp(40), padding);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(dp(56), dp(56)));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(padding, 0, padding, 0);
		title = new TextView(context);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setTextColor(GOColorManager.from(context).getColorStateList("list_cell_text", "list_cell_text_pressed"));
		subtitle = new TextView(context);
		subtitle.setMaxLines(2);
		subtitle.setEllipsize(TextUtils.TruncateAt.END);
		subtitle.setTextColor(GOColorManager.from(context).getColorStateList("list_cell_text", "list_cell_text_pressed"));
		ratingView = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
		ratingView.setIsIndicator(true);
		ratingView.setNumStars(5);
		texts.addView(title);
		texts.addView(subtitle);
		texts.addView(ratingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 gives the text column all the width that the picture and the
		// accessory leave, so a long title ellipsizes instead of pushing the accessory out.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		rightAccessory = new FrameLayout(context);
		addView(rightAccessory, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Replaces any accessory already shown, so the frame holds only the view of the latest call.
	 */
	public void setRightAccessoryView(View view) {
		rightAccessory.removeAllViews();
		rightAccessory.addView(view);
	}

	/**
	 * Photo crops the image to fill the 56 dp square; Tag, or a null mode, scales it down to fit
	 * inside the square.
	 */
	public void setImageMode(ImageMode mode) {
		imageView.setScaleType(mode == ImageMode.Photo ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER_INSIDE);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setSubtitle(String text) {
		subtitle.setText(text);
		// An empty or null subtitle is GONE, so the rating moves up under the title instead of
		// leaving a blank line.
		subtitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public View getRatingView() {
		return ratingView;
	}

	/**
	 * Shows the user's rating of this object (type and id), from the ratings the app keeps
	 * (preference GOUtils.getRatingsKey(): JSON, "<type>_<id>" to a number of stars).
	 */
	public void setRating(int type, int id) {
		float rating;
		try {
			// With no stored ratings the default "{}" parses as an empty object, so the object
			// reads as 0 stars.
			String ratings = new SecureSharedPreferences(GOUtils.SHARED_PREFS, getContext()).getString(GOUtils.getRatingsKey(), "{}");
			// The key joins type and id: type 3 and id 42 look up "3_42". A missing key, or a
			// value that isn't a number, gives 0.
			rating = (float) new JSONObject(ratings).optDouble(type + "_" + id, 0);
		} catch (JSONException e) {
			// Stored text that isn't a JSON object shows 0 stars instead of throwing.
			rating = 0;
		}
		ratingView.setRating(rating);
		// The bar is shown even at 0 stars, as five empty stars.
		ratingView.setVisibility(VISIBLE);
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 8 dp at density 1.5 gives 12 px.
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
