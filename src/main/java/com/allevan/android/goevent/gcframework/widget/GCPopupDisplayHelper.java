package com.allevan.android.goevent.gcframework.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Popups kept by id in one frame over the screen, one shown at a time. The frame shows while a
 * popup does; a tap on the frame around the popup hides it.
 */
public class GCPopupDisplayHelper {

	private final ViewGroup root;
	private final SparseArray<View> popups = new SparseArray<>();
	private int visibleId = View.NO_ID;

	public GCPopupDisplayHelper(ViewGroup root) {
		this.root = root;
		root.setVisibility(View.GONE);
		// Taps that land on a popup do not reach this listener, because each popup is clickable.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideVisiblePopup();
			}
		});
	}

	/**
	 * Adds the popup, hidden, to the frame under this id.
	 */
	public void addPopup(View popup, int id) {
		popup.setVisibility(View.GONE);
		// Clickable, so a tap on the popup is taken by the popup and does not reach the frame,
		// which would hide it.
		popup.setClickable(true);
		// A second popup under the same id replaces the first in the map, while both stay in the
		// frame.
		popups.put(id, popup);
		root.addView(popup);
	}

	/**
	 * @return the popup added under this id, or null
	 */
	public View getPopup(int id) {
		return popups.get(id);
	}

	public boolean isPopupVisible(int id) {
		return id == visibleId;
	}

	public void hideVisiblePopup() {
		View popup = popups.get(visibleId);
		if (popup != null) {
			popup.setVisibility(View.GONE);
		}
		visibleId = View.NO_ID;
		root.setVisibility(View.GONE);
	}

	/**
	 * Hides the popup if it shows; otherwise hides the one showing and shows this one, growing
	 * from x (the horizontal position, in the frame, of what opened it).
	 */
	public void togglePopup(int id, int x) {
		// Read before hideVisiblePopup clears visibleId. Toggling the showing popup's id therefore
		// only hides it.
		boolean wasVisible = isPopupVisible(id);
		hideVisiblePopup();
		View popup = popups.get(id);
		// An id with no popup still hides the one that was showing.
		if (wasVisible || popup == null) {
			return;
		}
		visibleId = id;
		root.setVisibility(View.VISIBLE);
		// The pivot is at the opener's x in the popup's own coordinates and at its top edge, so
		// the popup grows down from there. For example, x 300 with left 100 gives a pivot of 200.
		popup.setPivotX(x - popup.getLeft());
		popup.setPivotY(0);
		popup.setScaleX(0);
		popup.setScaleY(0);
		popup.setVisibility(View.VISIBLE);
		popup.animate().scaleX(1).scaleY(1).setDuration(200).start();
	}
}
