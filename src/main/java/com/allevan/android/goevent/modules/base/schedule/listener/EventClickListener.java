package com.allevan.android.goevent.modules.base.schedule.listener;

import android.content.Context;
import android.content.Intent;

import com.allevan.android.goevent.goframework.manager.GOFavoriteManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.model.Event;

/**
 * What an event's detail does: its star marks the event a favorite (or no longer), its share
 * button shares the event's title and first link through the apps that send text.
 */
public class EventClickListener {

	public void onEventFavoriteToggle(Context context, Event event) {
		if (event == null) return;
		// The stored favorite (type 3, an event) changes first, then the event's own flag, which
		// the star reads.
		if (event.isFavorite()) {
			GOFavoriteManager.from(context).removeFavorite(3, event.getId());
		} else {
			GOFavoriteManager.from(context).addFavorite(3, event.getId());
		}
		event.setFavorite(!event.isFavorite());
	}

	public void onEventShare(Context context, Event event) {
		if (event == null) return;
		String text = event.getTitle();
		// With no links, only the title is shared.
		if (!event.getLinks().isEmpty()) {
			text += " " + event.getLinks().get(0).getUrl();
		}
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		// The chooser lists the apps that take text/plain; its title is text 114.
		context.startActivity(Intent.createChooser(share, GOTextManager.from(context).getString(114)));
	}
}
