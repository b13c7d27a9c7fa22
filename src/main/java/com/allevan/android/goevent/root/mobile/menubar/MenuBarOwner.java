package com.allevan.android.goevent.root.mobile.menubar;

/**
 * An activity with a menu bar over its screens.
 */
public interface MenuBarOwner {

	/**
	 * The bar that screens change and resetMenuBar puts back.
	 */
	MenuBar getMenuBar();

	/**
	 * Puts the menu bar back as the activity built it, without what screens set on it.
	 */
	void resetMenuBar();
}
