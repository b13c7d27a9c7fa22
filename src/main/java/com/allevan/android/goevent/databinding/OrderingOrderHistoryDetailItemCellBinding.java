/*
 * Base binding for an order-history detail item row. It holds the eleven views of that layout and
 * four bindable variables: the click listener, the order item, and two strings. Getters read the
 * protected fields, and a subclass implements the abstract setters. Static inflate and bind
 * methods create an instance from the layout resource or from a view already inflated from it.
 */
package com.allevan.android.goevent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.modules.ordering.listener.OrderHistoryDetailItemClickListener;
import com.allevan.android.goevent.modules.ordering.model.OrderItem;

public abstract class OrderingOrderHistoryDetailItemCellBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout cartItemLayout;

  @NonNull
  public final AppCompatTextView delete;

  @NonNull
  public final AppCompatTextView itemAmount;

  @NonNull
  public final AppCompatTextView itemDescription;

  @NonNull
  public final AppCompatTextView itemPrice;

  @NonNull
  public final AppCompatTextView itemPriceTotal;

  @NonNull
  public final AppCompatTextView itemTitle;

  @NonNull
  public final AppCompatTextView itemVariationDescription;

  @NonNull
  public final RelativeLayout viewBackground;

  @NonNull
  public final RelativeLayout viewForeground;

  @Bindable
  protected OrderHistoryDetailItemClickListener mOrderHistoryDetailItemClickListener;

  @Bindable
  protected OrderItem mOrderItem;

  @Bindable
  protected String mRequiredVariation;

  @Bindable
  protected String mVariationList;

  /**
   * The view arguments arrive in this fixed order from the subclass, which must cast its slots to
   * match.
   */
  protected OrderingOrderHistoryDetailItemCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, ConstraintLayout cartItemLayout,
      AppCompatTextView delete, AppCompatTextView itemAmount, AppCompatTextView itemDescription,
      AppCompatTextView itemPrice, AppCompatTextView itemPriceTotal, AppCompatTextView itemTitle,
      AppCompatTextView itemVariationDescription, RelativeLayout viewBackground,
      RelativeLayout viewForeground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.cartItemLayout = cartItemLayout;
    this.delete = delete;
    this.itemAmount = itemAmount;
    this.itemDescription = itemDescription;
    this.itemPrice = itemPrice;
    this.itemPriceTotal = itemPriceTotal;
    this.itemTitle = itemTitle;
    this.itemVariationDescription = itemVariationDescription;
    this.viewBackground = viewBackground;
    this.viewForeground = viewForeground;
  }

  @Nullable
  public OrderHistoryDetailItemClickListener getOrderHistoryDetailItemClickListener() {
    return mOrderHistoryDetailItemClickListener;
  }

  @Nullable
  public OrderItem getOrderItem() {
    return mOrderItem;
  }

  public abstract void setOrderHistoryDetailItemClickListener(
      @Nullable OrderHistoryDetailItemClickListener orderHistoryDetailItemClickListener);

  public abstract void setOrderItem(@Nullable OrderItem orderItem);

  @Nullable
  public String getRequiredVariation() {
    return mRequiredVariation;
  }

  public abstract void setRequiredVariation(@Nullable String requiredVariation);

  @Nullable
  public String getVariationList() {
    return mVariationList;
  }

  public abstract void setVariationList(@Nullable String variationList);

  /**
   * Uses the default binding component. attachToRoot has the usual LayoutInflater meaning for the
   * given parent.
   */
  @NonNull
  public static OrderingOrderHistoryDetailItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderingOrderHistoryDetailItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Inflates ordering_order_history_detail_item_cell and returns the binding created for it.
    return ViewDataBinding.<OrderingOrderHistoryDetailItemCellBinding>inflateInternal(inflater, R.layout.ordering_order_history_detail_item_cell, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static OrderingOrderHistoryDetailItemCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderingOrderHistoryDetailItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // With no parent, the layout params declared on the layout's root are not applied and nothing
    // is attached.
    return ViewDataBinding.<OrderingOrderHistoryDetailItemCellBinding>inflateInternal(inflater, R.layout.ordering_order_history_detail_item_cell, null, false, _bindingComponent);
  }

  /**
   * Wraps a view that was already inflated from this layout, instead of inflating a new one.
   */
  public static OrderingOrderHistoryDetailItemCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingOrderHistoryDetailItemCellBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (OrderingOrderHistoryDetailItemCellBinding)bind(_bindingComponent, view, R.layout.ordering_order_history_detail_item_cell);
  }
}
