/*
 * Activity holding a single GOFragment in one_fragment_container, chosen by the class name in the
 * intent's extras. onCreate builds the menu bar and resets it so its left button finishes the
 * activity, then places the screen only on a fresh start. replaceFragment creates the screen
 * through the fragment factory, commits it and marks it active, while permission and activity
 * results go to their helpers after the framework's own handling.
 */
package com.allevan.android.goevent.goframework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.gcframework.GCFragmentActivity;
import com.allevan.android.goevent.goframework.facebook.GOFacebook;
import com.allevan.android.goevent.goframework.util.PermissionHelper;
import com.allevan.android.goevent.root.mobile.menubar.MenuBar;
import com.allevan.android.goevent.root.mobile.menubar.MenuBarOwner;

/**
 * Shows one screen on its own, over the app (FeatureHelper.createModalFragmentActivity): the
 * GOFragment whose class FeatureHelper.EXTRA_FRAGMENT_CLASS names, with the intent's extras as its
 * arguments, under a menu bar whose left button closes it. The answers to permission requests go to
 * PermissionHelper, Facebook's activity results to GOFacebook.
 */
public class GOOneFragmentActivity extends GCFragmentActivity implements MenuBarOwner, GOBaseActivity {

	private MenuBar menuBar;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_fragment_activity);
		GOBackground.setBackground(this);
		// Fresh image views fill the bar's two side slots; resetMenuBar then sets them up.
		menuBar = new MenuBar(this, new ImageView(this), new ImageView(this));
		resetMenuBar();
		// On recreation the fragment manager restores the screen itself, so creating it again
		// would add a second one.
		if (savedInstanceState == null) {
			try {
				// The whole extras bundle becomes the screen's arguments, class name included; a
				// class that cannot be found closes the activity.
				replaceFragment((Class<? extends GOFragment>) Class.forName(getIntent().getStringExtra(FeatureHelper.EXTRA_FRAGMENT_CLASS)), getIntent().getExtras());
			} catch (ClassNotFoundException e) {
				finish();
			}
		}
	}

	@Override
	public MenuBar getMenuBar() {
		return menuBar;
	}

	@Override
	public void resetMenuBar() {
		menuBar.reset();
		menuBar.mRightButton.setVisibility(View.GONE);
		menuBar.mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public String getMetricsViewName() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.one_fragment_container);
		// Falls back to NO_ANALYTICS, the name that sends no metrics, when the container holds no
		// GOFragment.
		return fragment instanceof GOFragment ? ((GOFragment) fragment).getMetricsViewName() : "NO_ANALYTICS";
	}

	@Override
	public Fragment replaceFragment(Class<? extends GOFragment> fragmentClass, Bundle args) {
		// The factory builds the fragment from its class name with the no-arg constructor, which
		// every GOFragment subclass therefore needs.
		Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentClass.getName());
		fragment.setArguments(args);
		// Allowing state loss lets this run after state is saved; the commit is asynchronous, so
		// onFragmentActive runs before the fragment resumes and its view metric is sent later from
		// onResume.
		getSupportFragmentManager().beginTransaction().replace(R.id.one_fragment_container, fragment).commitAllowingStateLoss();
		((GOFragment) fragment).onFragmentActive();
		return fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook's login results arrive here and are passed on after the superclass has handled
		// them.
		GOFacebook.from(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Answers to permission requests go to PermissionHelper once the superclass has handled
		// them.
		PermissionHelper.with(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
