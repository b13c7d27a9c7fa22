package com.allevan.android.goevent.goframework.filter;

import android.graphics.Color;

import com.allevan.android.goevent.goframework.manager.GOTagManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the filter picker offers: its entries (tags and headers), its title, the text of its "all"
 * entry, and the entry chosen.
 */
public class GOFilterList implements Serializable {

	private final String mainSelectorText;
	private final String title;
	/**
	 * Declared as ArrayList, a Serializable type, because the whole list travels as a fragment
	 * argument and as a result extra.
	 */
	private final ArrayList<GOTagManager.Tag> items;
	private GOTagManager.Tag currentItem;

	public GOFilterList(String mainSelectorText, String title, List<GOTagManager.Tag> items) {
		this.mainSelectorText = mainSelectorText;
		this.title = title;
		// The caller's list is copied, so changes to it later don't reach the picker.
		this.items = new ArrayList<>(items);
	}

	public String getMainSelectorText() {
		return mainSelectorText;
	}

	public String getTitle() {
		return title;
	}

	public List<GOTagManager.Tag> getItems() {
		return items;
	}

	/**
	 * Callers cast to GOTagManager.Tag. Null until an entry is chosen.
	 */
	public Object getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(GOTagManager.Tag currentItem) {
		this.currentItem = currentItem;
	}

	/**
	 * True when an entry has a colour to show beside it.
	 */
	public boolean getDisplayItemColor() {
		// An empty list gives false. One coloured tag is enough for all rows to show colours.
		for (GOTagManager.Tag item : items) {
			if (item.getColor() != Color.TRANSPARENT) return true;
		}
		return false;
	}
}
