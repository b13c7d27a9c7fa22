package com.allevan.android.goevent.modules.base.onboarding.step.view;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment;

/**
 * The view of one onboarding step (layout onboarding_step): title, body, feature rows and two
 * buttons. inflateOnboardingView fills it, has the step bind its content, then joins the buttons
 * to the step; a button without text is hidden.
 */
public abstract class OnboardingStepView extends FrameLayout {

	private final OnboardingStepFragment parentFragment;

	private TextView titleTextView;
	private TextView bodyTextView;
	private ViewGroup bodyContainerLayout;
	private Button positiveButton;
	private Button negativeButton;

	public OnboardingStepView(OnboardingStepFragment parentFragment) {
		// The fragment must be attached when the view is made, or requireContext throws
		// IllegalStateException.
		super(parentFragment.requireContext());
		this.parentFragment = parentFragment;
	}

	public void inflateOnboardingView() {
		// Until this runs, the getters below return null.
		LayoutInflater.from(getContext()).inflate(R.layout.onboarding_step, this, true);
		titleTextView = findViewById(R.id.onboarding_title);
		bodyTextView = findViewById(R.id.onboarding_body_text);
		bodyContainerLayout = findViewById(R.id.onboarding_body_container);
		positiveButton = findViewById(R.id.onboarding_positive_button);
		negativeButton = findViewById(R.id.onboarding_negative_button);

		// The step's content comes first: the view's own setup may rest on it (Facebook's rows).
		parentFragment.bindFragmentContent();
		setUpInitialView();

		// The texts are read after setUpInitialView, so they may rest on what it sets.
		showButton(positiveButton, getPositiveButtonText());
		showButton(negativeButton, getNegativeButtonText());
		String image = getPositiveButtonImage();
		// Without an image the drawable is null, which clears the button's top drawable.
		Drawable drawable = image == null ? null : GOImageManager.from(getContext()).getDesignDrawable(image);
		positiveButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		positiveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				parentFragment.onPositiveButtonClicked();
			}
		});
		negativeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				parentFragment.onNegativeButtonClicked();
			}
		});
	}

	private static void showButton(Button button, String text) {
		button.setText(text);
		// TextUtils.isEmpty treats null as empty, so both null and "" hide the button.
		button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Runs once the step has bound its content, before the buttons get their texts.
	 */
	public void setUpInitialView() {
	}

	public abstract String getPositiveButtonText();

	public abstract String getNegativeButtonText();

	/**
	 * @return the design image shown on the positive button, or null for none
	 */
	public String getPositiveButtonImage() {
		return null;
	}

	/**
	 * A bulleted row of the body container.
	 */
	public View createFeatureText(SpannableString text, int bulletGap, int margin) {
		// Changes the given text. The bullet covers it all, and text typed at its start takes the
		// bullet too.
		text.setSpan(new BulletSpan(bulletGap), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		TextView row = new TextView(getContext());
		row.setText(text);
		// Copies the body's colour, so call this only after inflateOnboardingView.
		row.setTextColor(bodyTextView.getCurrentTextColor());
		// These margins take effect only in a LinearLayout container.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Half the margin above: 16 px sides give 8 px on top.
		params.setMargins(margin, margin / 2, margin, 0);
		row.setLayoutParams(params);
		return row;
	}

	public OnboardingStepFragment getParentFragment() {
		return parentFragment;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public TextView getBodyTextView() {
		return bodyTextView;
	}

	public ViewGroup getBodyContainerLayout() {
		return bodyContainerLayout;
	}

	public Button getPositiveButton() {
		return positiveButton;
	}

	public int getBulletGap() {
		// 8 dp in pixels, rounded: 21 at density 2.625.
		return Math.round(8 * getResources().getDisplayMetrics().density);
	}

	public int getMargin() {
		// 16 dp in pixels, rounded: 42 at density 2.625.
		return Math.round(16 * getResources().getDisplayMetrics().density);
	}
}
