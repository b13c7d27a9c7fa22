package com.allevan.android.goevent.modules.base.schedule.listener;

import android.content.Context;

import com.allevan.android.goevent.goframework.manager.GOFavoriteManager;
import com.allevan.android.goevent.goframework.model.Show;
import com.allevan.android.goevent.goframework.model.ShowObject;
import com.allevan.android.goevent.goframework.util.GOUrlHelper;

/**
 * What a show's row does: its tickets button opens the ticket page, its star marks the show a
 * favorite (or no longer), a tap on it opens its artist's or event's detail, which the screen does.
 */
public abstract class ShowClickListener {

	public void onTicketClick(Context context, String linkTicket) {
		// A show without a ticket link does nothing on click.
		if (linkTicket != null) {
			new GOUrlHelper().openUrl(context, linkTicket);
		}
	}

	/**
	 * The favorites' listeners hear the change; position is the show's row, for a screen that
	 * redraws it.
	 */
	public void onShowFavoriteToggle(Context context, Show show, Integer position) {
		if (show == null) return;
		// The stored favorite (type 1, a show) changes first, then the show's flag. Subclasses
		// call super and then redraw.
		if (show.isFavorite()) {
			GOFavoriteManager.from(context).removeFavorite(1, show.getId());
		} else {
			GOFavoriteManager.from(context).addFavorite(1, show.getId());
		}
		show.setFavorite(!show.isFavorite());
	}

	public abstract void onShowObjectClick(ShowObject showObject);
}
