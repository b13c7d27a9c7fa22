/*
 * Frame that swaps among four looks inflated from stateful_view: nothing, an image with the empty
 * title, the error title with its subtitle, or a progress bar over a label. setState derives every
 * child's visibility from the state alone, and the empty title, error title and image setters call
 * it again with the current state so a change shows at once. ProgressLabel builds the loading
 * child in code.
 */
package com.allevan.android.goevent.gcframework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;

/**
 * Stands in for a screen's content while it has none to show: STATE_CONTENT (666) shows nothing,
 * STATE_EMPTY (667) an image with the empty title, STATE_ERROR (668) the error title and subtitle,
 * STATE_LOADING (669) a progress bar with the loading text.
 */
public class StatefulView extends FrameLayout {

	public static final int STATE_CONTENT = 666;
	public static final int STATE_EMPTY = 667;
	public static final int STATE_ERROR = 668;
	public static final int STATE_LOADING = 669;

	/**
	 * Starts as STATE_CONTENT; setState accepts any int, and a value other than the four constants
	 * hides every child.
	 */
	private int state = STATE_CONTENT;
	private final ImageView image;
	private final TextView title;
	private final TextView subtitle;
	private final ProgressLabel progressLabel;
	/**
	 * Both kept here because one title view shows either text; setState picks which.
	 */
	private String emptyTitle, errorTitle;

	public StatefulView(Context context) {
		this(context, null);
	}

	public StatefulView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this frame makes the layout's children findable by id just below.
		LayoutInflater.from(context).inflate(R.layout.stateful_view, this, true);
		image = findViewById(R.id.stateful_image);
		title = findViewById(R.id.stateful_title);
		subtitle = findViewById(R.id.stateful_subtitle);
		progressLabel = findViewById(R.id.stateful_progress);
		title.setTextColor(GOColorManager.from(context).getColor("text"));
		subtitle.setTextColor(GOColorManager.from(context).getColor("text"));
		// Applies the initial state so every child starts hidden.
		setState(STATE_CONTENT);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		// The image needs both the empty state and a drawable, so before setImageResources it
		// stays hidden even when the view is empty.
		image.setVisibility(state == STATE_EMPTY && image.getDrawable() != null ? VISIBLE : GONE);
		title.setVisibility(state == STATE_EMPTY || state == STATE_ERROR ? VISIBLE : GONE);
		// Set in every state, so switching between empty and error swaps the text without calling
		// a title setter; other states get the error title while the view is hidden.
		title.setText(state == STATE_EMPTY ? emptyTitle : errorTitle);
		subtitle.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
		progressLabel.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		// The bar inside the label is made visible each time; the label's own visibility above
		// decides whether either shows.
		progressLabel.getProgressBar().setVisibility(VISIBLE);
	}

	public void setEmptyTitle(String text) {
		emptyTitle = text;
		setState(state);
	}

	public void setErrorTitle(String text) {
		errorTitle = text;
		setState(state);
	}

	public void setErrorSubtitle(String text) {
		// No setState here: only the text changes, and the subtitle's visibility is already
		// correct for the current state.
		subtitle.setText(text);
	}

	public String getLoadingText() {
		return progressLabel.getLabel().getText().toString();
	}

	public void setLoadingText(String text) {
		progressLabel.getLabel().setText(text);
	}

	/**
	 * The empty state's image: a design image by name.
	 */
	public void setImageResources(String designImage) {
		image.setImageDrawable(GOImageManager.from(getContext()).getDesignDrawable(designImage));
		// Re-applies the state so the image appears at once when the view already shows the empty
		// state.
		setState(state);
	}

	public ProgressLabel getProgressLabel() {
		return progressLabel;
	}

	/**
	 * The loading state's progress bar above its text.
	 */
	public static class ProgressLabel extends LinearLayout {

		private final ProgressBar progressBar;
		private final TextView label;

		/**
		 * Built in code: the bar stacked over a centred label in a vertical, centred row; the
		 * label takes the content's text colour.
		 */
		public ProgressLabel(Context context, AttributeSet attrs) {
			super(context, attrs);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context);
			label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			label.setTextColor(GOColorManager.from(context).getColor("text"));
			addView(progressBar);
			addView(label);
		}

		public ProgressBar getProgressBar() {
			return progressBar;
		}

		public TextView getLabel() {
			return label;
		}
	}
}
