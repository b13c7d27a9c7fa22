/*
 * Declares the view fields of the order-confirmation success layout and the static entry points
 * that inflate or bind it. Every inflate overload ends in inflateInternal with
 * R.layout.ordering_confirmation_success_view. Both bind overloads end in the base bind with the
 * same layout id, so the library decides which concrete binding to build for that layout. The
 * constructor only stores the views it is given and registers the included receipt binding as
 * contained. No bindable variables are declared here.
 */
package com.allevan.android.goevent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.R;

public abstract class OrderingConfirmationSuccessViewBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Barrier guideline2;

  @NonNull
  public final TextView orderIdExplanation;

  @NonNull
  public final TextView orderIdNumber;

  @NonNull
  public final TextView orderIdTitle;

  @NonNull
  public final ConstraintLayout pickupLayout;

  @NonNull
  public final TextView pickupPromptTextview;

  /**
   * Holds the binding of the included receipt layout, not a View; the receipt's views are reached
   * through this binding.
   */
  @NonNull
  public final ReceiptLayoutBinding receipt;

  @NonNull
  public final TextView seeOnMapButton;

  @NonNull
  public final TextView successActionConfirmationTextview;

  @NonNull
  public final ImageView successIcon;

  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final ConstraintLayout topSectionLayout;

  @NonNull
  public final TextView vendorTitleTextview;

  @NonNull
  public final TextView viewOrderTextview;

  /**
   * A subclass must pass the views in exactly this order after casting its bindings array.
   * _localFieldCount sets the number of observed-field slots.
   */
  protected OrderingConfirmationSuccessViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline, Barrier guideline2, TextView orderIdExplanation,
      TextView orderIdNumber, TextView orderIdTitle, ConstraintLayout pickupLayout,
      TextView pickupPromptTextview, ReceiptLayoutBinding receipt, TextView seeOnMapButton,
      TextView successActionConfirmationTextview, ImageView successIcon,
      ConstraintLayout successLayout, ConstraintLayout topSectionLayout,
      TextView vendorTitleTextview, TextView viewOrderTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.orderIdExplanation = orderIdExplanation;
    this.orderIdNumber = orderIdNumber;
    this.orderIdTitle = orderIdTitle;
    this.pickupLayout = pickupLayout;
    this.pickupPromptTextview = pickupPromptTextview;
    this.receipt = receipt;
    // Makes this binding the container of the receipt, so rebind requests from the receipt are
    // routed through this binding.
    setContainedBinding(this.receipt);
    this.seeOnMapButton = seeOnMapButton;
    this.successActionConfirmationTextview = successActionConfirmationTextview;
    this.successIcon = successIcon;
    this.successLayout = successLayout;
    this.topSectionLayout = topSectionLayout;
    this.vendorTitleTextview = vendorTitleTextview;
    this.viewOrderTextview = viewOrderTextview;
  }

  @NonNull
  public static OrderingConfirmationSuccessViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the component set in DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderingConfirmationSuccessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root is used only
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderingConfirmationSuccessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderingConfirmationSuccessViewBinding>inflateInternal(inflater, R.layout.ordering_confirmation_success_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OrderingConfirmationSuccessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the result.
    return ViewDataBinding.<OrderingConfirmationSuccessViewBinding>inflateInternal(inflater, R.layout.ordering_confirmation_success_view, null, false, component);
  }

  public static OrderingConfirmationSuccessViewBinding bind(@NonNull View view) {
    // The view must be the root of ordering_confirmation_success_view for the cast in the overload
    // below to succeed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingConfirmationSuccessViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (OrderingConfirmationSuccessViewBinding)bind(component, view, R.layout.ordering_confirmation_success_view);
  }
}
