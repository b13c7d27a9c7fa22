package com.allevan.android.goevent.goframework.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.allevan.android.goevent.goframework.manager.GOFavoriteManager;
import com.allevan.android.goevent.goframework.util.GOBindImageUtilKt;

/**
 * A list row with a favorite star at its end: the star shows whether the row's object (type and id)
 * is a favorite, and a tap on it marks it one or no longer.
 */
public class GOListViewCellFavorite extends GOListViewCell {

	private final ImageView star;
	private int objectId;
	private int objectType;

	public GOListViewCellFavorite(Context context) {
		super(context);
		star = new ImageView(context);
		// A 48 dp square, in pixels.
		int size = Math.round(48 * getResources().getDisplayMetrics().density);
		addView(star, new LayoutParams(size, size));
		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GOFavoriteManager favorites = GOFavoriteManager.from(getContext());
				if (favorites.isFavorite(objectType, objectId)) {
					favorites.removeFavorite(objectType, objectId);
				} else {
					favorites.addFavorite(objectType, objectId);
				}
				// The icon is set from the manager's state after the change, not by flipping the
				// old icon.
				GOBindImageUtilKt.setGoFavoriteIconState(star, favorites.isFavorite(objectType, objectId));
			}
		});
	}

	/**
	 * Sets which object the star acts on. The title becomes the star's spoken label.
	 */
	public void setObjectInfo(String title, int id, int type) {
		objectId = id;
		objectType = type;
		star.setContentDescription(title);
		GOBindImageUtilKt.setGoFavoriteIconState(star, GOFavoriteManager.from(getContext()).isFavorite(type, id));
	}
}
