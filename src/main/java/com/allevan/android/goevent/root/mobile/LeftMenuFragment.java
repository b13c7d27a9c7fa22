/*
 * onCreateView builds the whole menu at once. It colours the root and sets the design background.
 * When that image exists, it waits for the first layout with a height and reports a width through
 * widthListener. It then adds one cell per LeftMenu row through entry(). Both listeners are read
 * only when their events fire, so they may be set before or after the view exists. onOpen and
 * onClosed let the host mark the fragment active when the menu opens and inactive when it closes.
 */
package com.allevan.android.goevent.root.mobile;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.drawable.AutoColorDrawableAutoPressed;
import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

/**
 * The left menu: the features the content lists (table LeftMenu: feature, title text, icon image,
 * in position order) over the design image "leftmenu_background", which sets the menu's width
 * (the image fills the menu's height). A tap gives the feature and its index to the listener.
 * Colours: leftmenu_background, leftmenu_text.
 */
public class LeftMenuFragment extends GOFragment {

	public interface OnLeftMenuWidthComputedListener {
		void onLeftMenuWidthComputed(int width);
	}

	public interface OnLeftMenuFeatureSelected {
		void onLeftMenuFeatureSelected(String feature, int index);
	}

	private OnLeftMenuWidthComputedListener widthListener;
	private OnLeftMenuFeatureSelected featureListener;

	public LeftMenuFragment() {
		setDisplayDefaultLogoInMenubar(false);
	}

	public void setOnWidthComputedListener(OnLeftMenuWidthComputedListener listener) {
		widthListener = listener;
	}

	public void setOnFeatureClickListener(OnLeftMenuFeatureSelected listener) {
		featureListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu, container, false);
		view.setBackgroundColor(GOColorManager.from(getContext()).getColor("leftmenu_background"));
		final Drawable background = GOImageManager.from(getContext()).getDesignDrawable("leftmenu_background");
		// Without this design image, the width listener is never called.
		if (background != null) {
			((ImageView) view.findViewById(R.id.left_menu_background)).setImageDrawable(background);
			view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// Layouts where the view has no height yet are skipped. The listener removes
					// itself on the first layout with a height, so the width is reported once.
					if (bottom > top) {
						v.removeOnLayoutChangeListener(this);
						if (widthListener != null) {
							// The width keeps the image's aspect ratio at the view's height. For
							// example, a 1600-high view with a 300×800 image gives round(1600 ×
							// 300 / 800) = 600.
							widthListener.onLeftMenuWidthComputed(Math.round((bottom - top) * (float) background.getIntrinsicWidth() / background.getIntrinsicHeight()));
						}
					}
				}
			});
		}
		ViewGroup list = view.findViewById(R.id.left_menu_list);
		Cursor cursor = GOSQLiteProvider.getInstance(getContext()).getDatabase().rawQuery(
				"SELECT feature, text_id, icon FROM LeftMenu ORDER BY position", null);
		while (cursor.moveToNext()) {
			// The cursor position is the row's 0-based index in position order, and a tap reports
			// it as index.
			list.addView(entry(inflater, list, cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getPosition()));
		}
		cursor.close();
		return view;
	}

	private View entry(LayoutInflater inflater, ViewGroup list, final String feature, int textId, String icon, final int index) {
		View entry = inflater.inflate(R.layout.left_menu_cell, list, false);
		TextView title = entry.findViewById(R.id.left_menu_cell_title);
		title.setText(GOTextManager.from(getContext()).getString(textId));
		title.setTextColor(GOColorManager.from(getContext()).getColor("leftmenu_text"));
		((ImageView) entry.findViewById(R.id.left_menu_cell_icon)).setImageDrawable(new AutoColorDrawableAutoPressed(getContext(), icon, "leftmenu_text"));
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before a listener is set does nothing.
				if (featureListener != null) {
					featureListener.onLeftMenuFeatureSelected(feature, index);
				}
			}
		});
		return entry;
	}

	@Override
	public String getMetricsViewName() {
		return "/leftmenu";
	}

	public void onOpen() {
		activateFragmentIfInactive();
	}

	public void onClosed() {
		onFragmentInactive();
	}

	public void activateFragmentIfInactive() {
		// Opening a menu that is already active does not signal activation again, while closing
		// always signals that it is inactive.
		if (!isFragmentActive()) {
			onFragmentActive();
		}
	}
}
