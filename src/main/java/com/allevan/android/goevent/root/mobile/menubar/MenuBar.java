package com.allevan.android.goevent.root.mobile.menubar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.drawable.AutoColorDrawableAutoPressed;
import com.allevan.android.goevent.gcframework.widget.GCPopupDisplayHelper;
import com.allevan.android.goevent.goframework.audio.GOAudioConstants;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;

/**
 * The bar over the screens, in the activity's R.id.toolbar: the left button (menu, or back while
 * the back stack holds screens), a centre view (the screen's title, else the design image
 * "menubar_logo" or the activity's title), and on the right the WhatsOn button, the right menu
 * button and one custom button. The custom button set while the activity builds the bar (before
 * the centre view is first reset) is the bar's own, the audio player button; a screen's custom
 * button takes its place until reset(). Screens may also override the left button.
 * Colours: menubar_background, menubar_global (buttons and title).
 */
public class MenuBar {

	public View mLeftButton;
	public View mRightButton;

	private final FragmentActivity activity;
	private final ViewGroup toolbar;
	private final FrameLayout leftContainer;
	private final FrameLayout centerContainer;
	private final LinearLayout rightContainer;
	private final ImageView leftView;
	private final ImageView rightView;
	private View leftOverride;
	private View centerView;
	private ImageView whatsonButton;
	private ImageView playerButton;
	private View customRightButton;
	/**
	 * -1 while no status was given; refreshMenuBar only applies a given one.
	 */
	private int playerStatus = -1;
	private boolean built;

	public MenuBar(FragmentActivity activity, ImageView leftView, ImageView rightView) {
		this.activity = activity;
		this.leftView = leftView;
		this.rightView = rightView;
		toolbar = activity.findViewById(R.id.toolbar);
		leftContainer = activity.findViewById(R.id.menubar_left);
		centerContainer = activity.findViewById(R.id.menubar_center);
		rightContainer = activity.findViewById(R.id.menubar_right);
		// Each button is menubar_button_width wide and the bar's full height.
		leftContainer.addView(leftView, buttonParams());
		rightContainer.addView(rightView, buttonParams());
		mLeftButton = leftView;
		mRightButton = rightView;
		refreshMenuBar();
	}

	/**
	 * Applies the content's colours and images again (after an update of the content).
	 */
	public void refreshMenuBar() {
		toolbar.setBackgroundColor(GOColorManager.from(activity).getColor("menubar_background"));
		rightView.setImageDrawable(button("menubar_button_rightmenu"));
		if (whatsonButton != null) {
			whatsonButton.setImageDrawable(button("menubar_button_whatson"));
		}
		if (playerButton != null && playerStatus != -1) {
			changeAudioPlayerButton(playerStatus);
		}
		refreshLeftButton();
	}

	/**
	 * The left button opens the menu on a root screen, and goes back over a pushed one.
	 */
	public void refreshLeftButton() {
		// Any screen on the back stack turns the left button into back.
		boolean back = activity.getSupportFragmentManager().getBackStackEntryCount() > 0;
		leftView.setImageDrawable(button(back ? "menubar_button_back" : "menubar_button_leftmenu"));
		leftView.setContentDescription(GOTextManager.from(activity).getString(back ? 100101 : 100100));
	}

	/**
	 * Creates the WhatsOn button, hidden, left of the right menu button: it toggles the WhatsOn
	 * popup (R.id.popup_whatson) and hides the streaming popup.
	 */
	public void initWhatsonMenuBarButton(final GCPopupDisplayHelper popupHelper, final View streamingPopupView) {
		// A second call replaces the button, so the container never holds two.
		if (whatsonButton != null) {
			rightContainer.removeView(whatsonButton);
		}
		whatsonButton = new ImageView(activity);
		whatsonButton.setImageDrawable(button("menubar_button_whatson"));
		whatsonButton.setVisibility(View.GONE);
		whatsonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup points at the button's centre across the bar: its left in the right
				// container, plus the container's left, plus half its width. For example 40 + 600
				// + 48 / 2 = 664.
				popupHelper.togglePopup(R.id.popup_whatson, v.getLeft() + ((View) v.getParent()).getLeft() + v.getWidth() / 2);
				streamingPopupView.setVisibility(View.INVISIBLE);
			}
		});
		// Inserted at the right menu button's index, so it sits just left of it.
		rightContainer.addView(whatsonButton, rightContainer.indexOfChild(rightView), buttonParams());
	}

	/**
	 * @return the WhatsOn button, null before initWhatsonMenuBarButton
	 */
	public View getWhatsonButton() {
		return whatsonButton;
	}

	/**
	 * Shows the audio player's status on its button: playing (1) or not (0, 2, 3).
	 */
	public void changeAudioPlayerButton(int status) {
		// Kept even without a button, so refreshMenuBar can apply it later.
		playerStatus = status;
		if (playerButton != null) {
			playerButton.setImageDrawable(button(status == GOAudioConstants.STATUS_PLAYING ? "menubar_button_audioplayer_playing" : "menubar_button_audioplayer_idle"));
		}
	}

	public void hidePlayerButton() {
		if (playerButton != null) {
			playerButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts this button right-most, in place of the custom button before it.
	 */
	public void setCustomRightButton(View button) {
		if (customRightButton != null) {
			rightContainer.removeView(customRightButton);
		}
		// Before the first resetCenterView, an image button is taken as the player button that
		// reset() puts back.
		if (!built && button instanceof ImageView) {
			playerButton = (ImageView) button;
		}
		customRightButton = button;
		// Added last, so it is right-most.
		rightContainer.addView(button, buttonParams());
	}

	/**
	 * Turns the right menu button's pulse on, to show a favorite was just added.
	 */
	public void onFavoriteToggledOn() {
		// A pulse still running is stopped, so each toggle starts again from 1.5.
		rightView.animate().cancel();
		rightView.setScaleX(1.5f);
		rightView.setScaleY(1.5f);
		rightView.animate().scaleX(1f).scaleY(1f).setDuration(400).start();
	}

	/**
	 * Puts back the bar the activity built: left button, right menu button, own custom button and
	 * the default centre view.
	 */
	public void reset() {
		clearOverride();
		mRightButton.setVisibility(View.VISIBLE);
		// A screen's custom button goes; with no player button, none takes its place.
		if (customRightButton != playerButton) {
			rightContainer.removeView(customRightButton);
			customRightButton = playerButton;
			if (playerButton != null) {
				rightContainer.addView(playerButton, buttonParams());
			}
		}
		resetCenterView();
	}

	/**
	 * The default centre view: the design image "menubar_logo", else the activity's title.
	 */
	public void resetCenterView() {
		// From here on, custom buttons are the screens' and never become the player button.
		built = true;
		Drawable logo = GOImageManager.from(activity).getDesignDrawable("menubar_logo");
		if (logo != null) {
			ImageView image = new ImageView(activity);
			image.setImageDrawable(logo);
			setCenterView(image);
		} else {
			// String.valueOf turns a null title into "null".
			setCenterTextView(activity, String.valueOf(activity.getTitle()));
		}
	}

	public View getCenterView() {
		return centerView;
	}

	public void setCenterView(View view) {
		centerContainer.removeAllViews();
		// A view may sit in one parent only; addView would throw otherwise.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		centerView = view;
		centerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * A title in the centre, in the bar's colour.
	 */
	public void setCenterTextView(Context context, String text) {
		TextView title = new TextView(context);
		title.setText(text);
		title.setSingleLine(true);
		title.setTextSize(18);
		title.setTextColor(GOColorManager.from(context).getColor("menubar_global"));
		setCenterView(title);
	}

	/**
	 * Shows this view in place of the left button; a click on it does what the left button does.
	 */
	public void overrideLeftButtonForClick(View view) {
		overrideLeftButtonForClick(view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button is hidden, but performClick still runs its own listener.
				leftView.performClick();
			}
		});
	}

	/**
	 * Shows this view in place of the left button, with its own click, until clearOverride.
	 */
	public void overrideLeftButtonForClick(View view, View.OnClickListener listener) {
		// Only one override at a time: the one before is taken off.
		clearOverride();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(listener);
		leftView.setVisibility(View.GONE);
		leftContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		leftOverride = view;
		mLeftButton = view;
	}

	public void clearOverride() {
		if (leftOverride != null) {
			leftContainer.removeView(leftOverride);
			leftOverride = null;
		}
		leftView.setVisibility(View.VISIBLE);
		mLeftButton = leftView;
	}

	private Drawable button(String image) {
		return new AutoColorDrawableAutoPressed(activity, image, "menubar_global");
	}

	private LinearLayout.LayoutParams buttonParams() {
		int width = activity.getResources().getDimensionPixelSize(R.dimen.menubar_button_width);
		return new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
