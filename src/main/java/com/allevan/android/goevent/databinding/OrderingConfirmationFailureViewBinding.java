/*
 * Holds the nine views of the order failure layout as final fields, assigned once from the
 * constructor's arguments, and one bindable nullable Boolean, isOrderError. The setter is
 * abstract, so a subclass stores the value and decides how the views react to it. getIsOrderError
 * returns whatever was last stored.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Generated view holder for the order failure layout, bound to whether the order (rather than its
 * payment) failed.
 */
public abstract class OrderingConfirmationFailureViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView emailPromptTextview;

  @NonNull
  public final TextView emailTextview;

  @NonNull
  public final TextView failureActionConfirmationTextview;

  @NonNull
  public final ImageView failureIcon;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView problemDescriptionTextview;

  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final ConstraintLayout supportLayout;

  @NonNull
  public final TextView tryAgainTextview;

  /**
   * Boxed, so it stays null until set and the getter then returns null.
   */
  @Bindable
  protected Boolean mIsOrderError;

  /**
   * The views arrive already found and typed; the constructor only stores them and passes
   * _localFieldCount up unchanged.
   */
  protected OrderingConfirmationFailureViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView emailPromptTextview, TextView emailTextview,
      TextView failureActionConfirmationTextview, ImageView failureIcon, Guideline guideline,
      TextView problemDescriptionTextview, ConstraintLayout successLayout,
      ConstraintLayout supportLayout, TextView tryAgainTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailPromptTextview = emailPromptTextview;
    this.emailTextview = emailTextview;
    this.failureActionConfirmationTextview = failureActionConfirmationTextview;
    this.failureIcon = failureIcon;
    this.guideline = guideline;
    this.problemDescriptionTextview = problemDescriptionTextview;
    this.successLayout = successLayout;
    this.supportLayout = supportLayout;
    this.tryAgainTextview = tryAgainTextview;
  }

  public abstract void setIsOrderError(@Nullable Boolean isOrderError);

  @Nullable
  public Boolean getIsOrderError() {
    return mIsOrderError;
  }
}
