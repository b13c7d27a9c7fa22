/*
 * Shows a small player bar whose title and play/pause icon are reread from GOAudioManager by
 * refresh. refresh runs on onStart, on each status broadcast while started, and when the view is
 * made if refreshOnAttach was called first. A play tap either toggles the loaded track or starts
 * the configured radio. A title tap opens the full player in a modal activity.
 */
package com.allevan.android.goevent.modules.base.audio.player.bottom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.goframework.audio.GOAudioConstants;
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem;
import com.allevan.android.goevent.goframework.manager.GOAudioManager;
import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.modules.base.audio.AudioUtils;


/**
 * The bottom player: the current track's title and a play/pause button. With no track yet, the
 * button plays the festival's radio (setting radio_url, else playlist_url) under text 502102.
 * It follows the player's status broadcasts while started. A click on the title opens the full player.
 */
public class AudioPlayerBottomFragment extends Fragment {

	/**
	 * Must stay the full player's class name; if FeatureHelper gives no screen for it,
	 * openFullPlayer does nothing.
	 */
	private static final String FULL_PLAYER = "com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerFullFragment";

	/**
	 * Read only in onCreateView, so it must be set before the view is made; without it the bar
	 * stays blank until onStart refreshes it.
	 */
	private boolean refreshOnAttach;
	private ImageButton playButton;
	private TextView titleView;

	/**
	 * Ignores the intent's contents: any matching broadcast just rereads the manager's state.
	 */
	private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	/**
	 * The player's view shows the current state as soon as it is made, before any status broadcast.
	 */
	public void refreshOnAttach() {
		refreshOnAttach = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.audio_player_bottom, container, false);
		playButton = view.findViewById(R.id.bottom_player_play);
		titleView = view.findViewById(R.id.bottom_player_title);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlayClicked();
			}
		});
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFullPlayer();
			}
		});
		if (refreshOnAttach) {
			refresh();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// An intent passes this filter only if each of its categories is one of these two, so
		// broadcasts with other categories are ignored.
		IntentFilter filter = new IntentFilter(GOAudioConstants.ACTION_PLAYBACK_STATE_CHANGED);
		filter.addCategory(requireContext().getPackageName());
		filter.addCategory(GOAudioConstants.CATEGORY_AUDIO_SERVICE);
		// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; the flag exists only from
		// Android 13.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			requireContext().registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			requireContext().registerReceiver(statusReceiver, filter);
		}
		// Catches up on state changes broadcast while stopped.
		refresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with onStart's registration; skipping it would leave the receiver registered on
		// the context after the fragment stops.
		requireContext().unregisterReceiver(statusReceiver);
	}

	private void onPlayClicked() {
		GOAudioManager manager = GOAudioManager.from(requireContext());
		if (manager.getCurrentTrack() != null) {
			manager.togglePlayPause();
			return;
		}
		// No track loaded: for example, radio_url unset and playlist_url set plays the playlist;
		// with neither, the tap does nothing.
		String url = getRadioUrl();
		if (!TextUtils.isEmpty(url)) {
			GOAudioConstants.AudioType type = AudioUtils.getAudioType(url);
			AudioUtils.play(requireContext(), GOTextManager.from(getContext()).getString(502102), url,
					type != null ? type : GOAudioConstants.AudioType.AudioTypeStream);
		}
	}

	/**
	 * The full player of the track playing, over the app in the modal activity (the screen named by class, as
	 * FeatureHelper names screens).
	 */
	private void openFullPlayer() {
		FeatureHelper.FragmentIntent screen = FeatureHelper.fragmentIntent(FULL_PLAYER, null);
		// Only opens while a track is loaded; otherwise the tap is ignored.
		if (GOAudioManager.from(requireContext()).getCurrentTrack() != null && screen != null) {
			startActivity(FeatureHelper.createModalFragmentActivity(requireContext(), screen.getFragmentClass(), null));
		}
	}

	private String getRadioUrl() {
		String radio = GOConfigManager.from(getContext()).getString("radio_url");
		// Falls back only on null: an empty radio_url is returned as is, and onPlayClicked then
		// plays nothing.
		return radio != null ? radio : GOConfigManager.from(getContext()).getString("playlist_url");
	}

	private void refresh() {
		// A broadcast or onStart can come before the view exists or after the fragment detaches;
		// both cases are skipped.
		if (titleView == null || getContext() == null) return;
		GOAudioManager manager = GOAudioManager.from(getContext());
		GOAudioTrackItem track = manager.getCurrentTrack();
		titleView.setText(track != null ? track.getTitle() : GOTextManager.from(getContext()).getString(502102));
		int status = manager.getPlayerStatus();
		// Loading counts as active, so the button shows pause while a track buffers.
		boolean active = status == GOAudioConstants.STATUS_PLAYING || status == GOAudioConstants.STATUS_LOADING;
		playButton.setImageResource(active ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}
}
