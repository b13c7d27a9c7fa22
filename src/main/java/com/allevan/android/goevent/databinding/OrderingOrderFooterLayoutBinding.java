/*
 * Holds the five views of the ordering footer, the fragment container and the view-cart row with
 * its price, quantity and label texts, plus one bindable raw List of vendor items. The views are
 * final and set once in the constructor. The list is set through an abstract setter and returned
 * unchanged by the getter.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import java.util.List;

/**
 * Generated view holder for the ordering footer: the content container above the view-cart bar.
 */
public abstract class OrderingOrderFooterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView cartPriceTextview;

  @NonNull
  public final AppCompatTextView itemQuantityTextview;

  @NonNull
  public final FrameLayout orderingFragmentContainer;

  @NonNull
  public final ConstraintLayout viewCartLayout;

  @NonNull
  public final AppCompatTextView viewCartTextview;

  /**
   * A raw List: the element type is not checked here, and it may be null.
   */
  @Bindable
  protected List mVendorItemsList;

  protected OrderingOrderFooterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView cartPriceTextview,
      AppCompatTextView itemQuantityTextview, FrameLayout orderingFragmentContainer,
      ConstraintLayout viewCartLayout, AppCompatTextView viewCartTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cartPriceTextview = cartPriceTextview;
    this.itemQuantityTextview = itemQuantityTextview;
    this.orderingFragmentContainer = orderingFragmentContainer;
    this.viewCartLayout = viewCartLayout;
    this.viewCartTextview = viewCartTextview;
  }

  public abstract void setVendorItemsList(@Nullable List vendorItemsList);

  @Nullable
  public List getVendorItemsList() {
    return mVendorItemsList;
  }
}
