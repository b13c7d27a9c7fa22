/*
 * Base binding for the order-history screen layout. It holds thirteen views, including the
 * active-order section, the past-order recycler and the support section, plus one bindable list. A
 * subclass implements the list setter. Static inflate and bind methods build an instance from
 * ordering_order_history_layout or from an already inflated view.
 */
package com.allevan.android.goevent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.R;

import java.util.List;

public abstract class OrderingOrderHistoryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout activeOrderLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView emailTextview;

  @NonNull
  public final AppCompatTextView orderActiveSmallDescription;

  @NonNull
  public final AppCompatTextView orderActiveStatus;

  @NonNull
  public final AppCompatTextView orderActiveTime;

  @NonNull
  public final AppCompatTextView orderActiveTotalPrice;

  @NonNull
  public final AppCompatTextView orderActiveVendorTitleTextview;

  @NonNull
  public final AppCompatTextView orderCategoryActiveTextview;

  @NonNull
  public final RecyclerView orderHistoryRecycler;

  @NonNull
  public final AppCompatTextView orderPastCategoryTextview;

  @NonNull
  public final ConstraintLayout orderingOrderViewLayout;

  @NonNull
  public final ConstraintLayout supportLayout;

  /**
   * A raw List: its element type is not checked here, and the subclass setter stores whatever list
   * it is given.
   */
  @Bindable
  protected List mRecyclerOrderList;

  /**
   * A subclass passes the views in exactly this order; swapping two arguments of the same type
   * would compile but bind the wrong views.
   */
  protected OrderingOrderHistoryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout activeOrderLayout, View divider,
      AppCompatTextView emailTextview, AppCompatTextView orderActiveSmallDescription,
      AppCompatTextView orderActiveStatus, AppCompatTextView orderActiveTime,
      AppCompatTextView orderActiveTotalPrice, AppCompatTextView orderActiveVendorTitleTextview,
      AppCompatTextView orderCategoryActiveTextview, RecyclerView orderHistoryRecycler,
      AppCompatTextView orderPastCategoryTextview, ConstraintLayout orderingOrderViewLayout,
      ConstraintLayout supportLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activeOrderLayout = activeOrderLayout;
    this.divider = divider;
    this.emailTextview = emailTextview;
    this.orderActiveSmallDescription = orderActiveSmallDescription;
    this.orderActiveStatus = orderActiveStatus;
    this.orderActiveTime = orderActiveTime;
    this.orderActiveTotalPrice = orderActiveTotalPrice;
    this.orderActiveVendorTitleTextview = orderActiveVendorTitleTextview;
    this.orderCategoryActiveTextview = orderCategoryActiveTextview;
    this.orderHistoryRecycler = orderHistoryRecycler;
    this.orderPastCategoryTextview = orderPastCategoryTextview;
    this.orderingOrderViewLayout = orderingOrderViewLayout;
    this.supportLayout = supportLayout;
  }

  @Nullable
  public List getRecyclerOrderList() {
    return mRecyclerOrderList;
  }

  /**
   * The subclass stores the list and schedules the rebind that pushes it to the views.
   */
  public abstract void setRecyclerOrderList(@Nullable List recyclerOrderList);

  /**
   * Uses the default binding component; attachToRoot follows LayoutInflater rules for the given
   * parent.
   */
  @NonNull
  public static OrderingOrderHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderingOrderHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.<OrderingOrderHistoryLayoutBinding>inflateInternal(inflater, R.layout.ordering_order_history_layout, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static OrderingOrderHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderingOrderHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // With a null parent, the view is not attached and the root's XML layout params are not
    // applied.
    return ViewDataBinding.<OrderingOrderHistoryLayoutBinding>inflateInternal(inflater, R.layout.ordering_order_history_layout, null, false, _bindingComponent);
  }

  /**
   * Wraps an existing view inflated from this layout rather than inflating a new one.
   */
  public static OrderingOrderHistoryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingOrderHistoryLayoutBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (OrderingOrderHistoryLayoutBinding)bind(_bindingComponent, view, R.layout.ordering_order_history_layout);
  }
}
