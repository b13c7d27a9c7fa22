package com.allevan.android.goevent.goframework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.goframework.metrics.GOMetrics;
import com.allevan.android.goevent.goframework.metrics.GOMetricsComponent;
import com.allevan.android.goevent.goframework.metrics.GOMetricsNameProvider;
import com.allevan.android.goevent.root.mobile.MainMobileActivity;
import com.allevan.android.goevent.root.mobile.menubar.MenuBar;
import com.allevan.android.goevent.root.mobile.menubar.MenuBarOwner;

/**
 * Base of the app's screens (created by class with the public no-arg constructor, arguments set
 * after). The activity tells a screen when it becomes the one the user sees (onFragmentActive) and
 * when it stops being it; a screen opens the next one with startFragment. As it becomes active or
 * resumes, a top-level screen puts the menu bar's default centre view back, unless it keeps its own
 * (setDisplayDefaultLogoInMenubar(false)). A screen sends its view to the metrics when it is
 * both active and resumed.
 */
public abstract class GOFragment extends DialogFragment implements GOMetricsNameProvider {

	/**
	 * Changed only by the activity's onFragmentActive and onFragmentInactive calls, not by the
	 * lifecycle.
	 */
	private boolean fragmentActive;
	private boolean displayDefaultLogoInMenubar = true;

	/**
	 * @return the menu bar of the activity showing this screen, or null when it has none
	 */
	public MenuBar getMenuBar() {
		FragmentActivity activity = getActivity();
		return activity instanceof MenuBarOwner ? ((MenuBarOwner) activity).getMenuBar() : null;
	}

	/**
	 * The screen's name in the metrics; "NO_ANALYTICS" sends none.
	 */
	@Override
	public String getMetricsViewName() {
		return "NO_ANALYTICS";
	}

	/**
	 * The screen's view for the metrics providers; null for none.
	 */
	@Override
	public GOMetrics getViewMetric() {
		return null;
	}

	public void onFragmentActive() {
		fragmentActive = true;
		showDefaultLogoInMenubar();
		// The view is sent once both conditions hold: here if the screen is already resumed,
		// otherwise from onResume.
		if (isResumed()) sendView();
	}

	public void onFragmentInactive() {
		fragmentActive = false;
	}

	protected boolean isFragmentActive() {
		return fragmentActive;
	}

	@Override
	public void onResume() {
		super.onResume();
		showDefaultLogoInMenubar();
		// Sends again on every resume while the screen stays active.
		if (fragmentActive) sendView();
	}

	private void sendView() {
		// requireActivity throws when the screen is not attached.
		new GOMetricsComponent(requireActivity()).sendViewMetric(this);
	}

	public void setDisplayDefaultLogoInMenubar(boolean display) {
		displayDefaultLogoInMenubar = display;
	}

	private void showDefaultLogoInMenubar() {
		MenuBar menuBar = getMenuBar();
		// Only a top-level screen shown in place, meaning not nested, not a dialog and not hidden,
		// resets the bar.
		if (displayDefaultLogoInMenubar && menuBar != null && getParentFragment() == null && !getShowsDialog() && !isHidden()) {
			menuBar.resetCenterView();
		}
	}

	/**
	 * The back key, given to the screen first.
	 * @return true when the screen handled it
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * @return true when the screen opened a search
	 */
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * True when the screen wants a plain background drawn fast rather than the app's own.
	 */
	public boolean isFastBackgroundDrawingRequested() {
		return false;
	}

	/**
	 * The content was updated: the screen builds its view again from it.
	 */
	public void refreshAfterOTA() {
		// Without a view there is nothing to rebuild. commitNow runs each step at once, and
		// allowing state loss lets it run after the state is saved.
		if (isAdded() && getView() != null) {
			// In two transactions: in one, the fragment stays attached and keeps its view.
			getParentFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
			getParentFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
		}
	}

	public View inflate(LayoutInflater inflater, int layoutId, ViewGroup container) {
		return inflater.inflate(layoutId, container, false);
	}

	/**
	 * Opens a screen over current: in the main activity, pushed on its back stack; elsewhere in
	 * the modal activity that shows one screen. A screen nested in a switcher is covered through
	 * the screen the activity holds, the one its back stack can hide.
	 */
	public void startFragment(GOFragment current, Class<? extends GOFragment> fragmentClass, Bundle args) {
		FragmentActivity activity = getActivity();
		// Climbs to the outermost GOFragment. A parent of any other type ends the climb.
		while (current.getParentFragment() instanceof GOFragment) {
			current = (GOFragment) current.getParentFragment();
		}
		if (activity instanceof MainMobileActivity) {
			((MainMobileActivity) activity).pushFragment(current, fragmentClass, args);
		} else if (activity != null) {
			// Outside the main activity the screen opens in its own activity. With no activity,
			// nothing opens.
			activity.startActivity(FeatureHelper.createModalFragmentActivity(activity, fragmentClass, args));
		}
	}

	public void startFragment(GOFragment current, Class<? extends GOFragment> fragmentClass) {
		// The new screen gets null arguments.
		startFragment(current, fragmentClass, null);
	}

	public void startFragment(Class<? extends GOFragment> fragmentClass, Bundle args) {
		startFragment(this, fragmentClass, args);
	}
}
