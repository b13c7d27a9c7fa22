/*
 * Gives typed access to the views of the ordering_order_history_cell layout and to its five
 * bindable values: the Order, a click listener, the order id string, the order item list string
 * and the Vendor. The subclass implements each abstract setter and decides how the value reaches
 * the views; each getter only returns the field the setter last stored. The static inflate and
 * bind methods create or attach the binding through ViewDataBinding with this layout's id, using
 * DataBindingUtil's default component when the caller passes none. Callers set the values after
 * inflation or binding, usually once per displayed order.
 */
package com.allevan.android.goevent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.allevan.android.goevent.modules.ordering.model.Order;
import com.allevan.android.goevent.modules.ordering.model.Vendor;

public abstract class OrderingOrderHistoryCellBinding extends ViewDataBinding {
  /**
   * ConstraintLayout Barrier from the cell layout; it is a layout helper and draws nothing itself.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout orderHistoryCellLayout;

  @NonNull
  public final AppCompatTextView orderIdNumber;

  @NonNull
  public final AppCompatTextView orderSmallDescription;

  @NonNull
  public final AppCompatTextView orderStatus;

  @NonNull
  public final AppCompatTextView orderTime;

  @NonNull
  public final AppCompatTextView orderTotalPrice;

  @NonNull
  public final AppCompatTextView orderVendorTitleTextview;

  /**
   * Order shown by the cell; only the subclass setter writes it, and it may be null.
   */
  @Bindable
  protected Order mOrder;

  /**
   * Listener for taps on the cell, stored for the subclass to attach to the views.
   */
  @Bindable
  protected OrderHistoryDetailItemClickListener mOrderClickListener;

  /**
   * Order id and item list are kept as ready-made strings, separate from the Order object.
   */
  @Bindable
  protected String mOrderId;

  @Bindable
  protected String mOrderItemList;

  @Bindable
  protected Vendor mVendor;

  /**
   * The view arguments must come from the matching slots of the inflated cell layout, since these
   * final references are never looked up again.
   */
  protected OrderingOrderHistoryCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, View divider, ConstraintLayout orderHistoryCellLayout,
      AppCompatTextView orderIdNumber, AppCompatTextView orderSmallDescription,
      AppCompatTextView orderStatus, AppCompatTextView orderTime,
      AppCompatTextView orderTotalPrice, AppCompatTextView orderVendorTitleTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.divider = divider;
    this.orderHistoryCellLayout = orderHistoryCellLayout;
    this.orderIdNumber = orderIdNumber;
    this.orderSmallDescription = orderSmallDescription;
    this.orderStatus = orderStatus;
    this.orderTime = orderTime;
    this.orderTotalPrice = orderTotalPrice;
    this.orderVendorTitleTextview = orderVendorTitleTextview;
  }

  /**
   * Like the other abstract setters here, the implementation stores the value and schedules the
   * update; the getter returns only the stored reference.
   */
  public abstract void setOrder(@Nullable Order order);

  @Nullable
  public Order getOrder() {
    return mOrder;
  }

  public abstract void setOrderClickListener(
      @Nullable OrderHistoryDetailItemClickListener orderClickListener);

  @Nullable
  public OrderHistoryDetailItemClickListener getOrderClickListener() {
    return mOrderClickListener;
  }

  public abstract void setOrderId(@Nullable String orderId);

  @Nullable
  public String getOrderId() {
    return mOrderId;
  }

  public abstract void setOrderItemList(@Nullable String orderItemList);

  @Nullable
  public String getOrderItemList() {
    return mOrderItemList;
  }

  public abstract void setVendor(@Nullable Vendor vendor);

  @Nullable
  public Vendor getVendor() {
    return mVendor;
  }

  /**
   * A non-null root with attachToRoot false supplies layout params without adding the cell to
   * root, as RecyclerView adapters require.
   */
  @NonNull
  public static OrderingOrderHistoryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end here or in the two-argument variant below, passing the fixed layout
   * id to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static OrderingOrderHistoryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderingOrderHistoryCellBinding>inflateInternal(inflater, R.layout.ordering_order_history_cell, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the cell's root gets no layout params from a container.
   */
  @NonNull
  public static OrderingOrderHistoryCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderingOrderHistoryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderingOrderHistoryCellBinding>inflateInternal(inflater, R.layout.ordering_order_history_cell, null, false, component);
  }

  /**
   * The view must be the root of an already inflated ordering_order_history_cell; the base bind
   * result is cast to this type.
   */
  public static OrderingOrderHistoryCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingOrderHistoryCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (OrderingOrderHistoryCellBinding)bind(component, view, R.layout.ordering_order_history_cell);
  }
}
