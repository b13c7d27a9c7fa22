package com.allevan.android.goevent.modules.base.whatson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.manager.GOTextManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The menu bar's "what's on" popup: its title (text 104001), the WhatsOnFragment's list and a
 * footer with the time of the last refresh (text 104003). The list is refreshed each time the
 * popup shows.
 */
public class WhatsOnPopup extends LinearLayout {

	private final TextView footer;
	private WhatsOnFragment fragment;

	public WhatsOnPopup(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// The layout is inflated into this LinearLayout (attach true), so findViewById finds its
		// children.
		LayoutInflater.from(context).inflate(R.layout.whatson_popup, this, true);
		((TextView) findViewById(R.id.whatson_title)).setText(GOTextManager.from(context).getString(104001));
		footer = findViewById(R.id.whatson_footer);
		// Until the first refresh, the footer shows the time the popup was built.
		refreshFooter();
	}

	/**
	 * Shows the fragment's list in the popup.
	 */
	public void setFragment(WhatsOnFragment fragment, FragmentActivity activity) {
		this.fragment = fragment;
		// commitAllowingStateLoss does not throw after the activity saved its state, but this
		// replace may then be lost on restore.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.whatson_content, fragment).commitAllowingStateLoss();
	}

	public void refreshFooter() {
		String time = new SimpleDateFormat("HH:mm", Locale.FRANCE).format(new Date());
		// Text 104003 takes the HH:mm time as its one format argument.
		footer.setText(String.format(GOTextManager.from(getContext()).getString(104003), time));
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Reacts only to this view's own change, not to an ancestor's, and only once a fragment is
		// set.
		if (changedView == this && visibility == VISIBLE && fragment != null) {
			fragment.refreshWhatsOn();
		}
	}
}
