/*
 * Gives typed access to the views of the ordering_order_detail_layout layout, to the binding of
 * its included receipt layout, and to one bindable value, the order item list. Code outside this
 * type never fills these references; the subclass constructor passes them in, already resolved
 * from the inflated tree. The static inflate and bind methods create or attach the binding through
 * ViewDataBinding, using DataBindingUtil's default component when the caller gives none. Callers
 * inflate or bind first and then call setOrderItemsList; the views change only on the next binding
 * pass, which the subclass schedules.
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

public abstract class OrderingOrderDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView cartRecycler;

  @NonNull
  public final AppCompatTextView cartTotalAmountTextview;

  @NonNull
  public final AppCompatTextView cartTotalTextview;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Binding of the included receipt layout. The constructor registers it with setContainedBinding,
   * so rebind requests from the included layout go through this binding instead of running on
   * their own.
   */
  @NonNull
  public final ReceiptLayoutBinding receipt;

  @NonNull
  public final AppCompatTextView seeOnMapButton;

  @NonNull
  public final AppCompatTextView subtotalAmountTextview;

  @NonNull
  public final AppCompatTextView subtotalTextview;

  @NonNull
  public final AppCompatTextView taxAmountTextview;

  @NonNull
  public final AppCompatTextView taxTextview;

  @NonNull
  public final AppCompatTextView tipTotalAmountTextview;

  @NonNull
  public final AppCompatTextView tipTotalTextview;

  @NonNull
  public final ConstraintLayout totalSummaryLayout;

  @NonNull
  public final AppCompatTextView vendorTitleTextview;

  /**
   * Raw List held for the orderItemsList variable. Only the subclass setter writes it; the getter
   * below returns whatever was last set, which may be null.
   */
  @Bindable
  protected List mOrderItemsList;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. Each view argument
   * must come from the matching slot of the mapped view tree, because the references are final and
   * are never looked up again.
   */
  protected OrderingOrderDetailLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView cartRecycler, AppCompatTextView cartTotalAmountTextview,
      AppCompatTextView cartTotalTextview, View divider, View divider2,
      ConstraintLayout headerLayout, ReceiptLayoutBinding receipt,
      AppCompatTextView seeOnMapButton, AppCompatTextView subtotalAmountTextview,
      AppCompatTextView subtotalTextview, AppCompatTextView taxAmountTextview,
      AppCompatTextView taxTextview, AppCompatTextView tipTotalAmountTextview,
      AppCompatTextView tipTotalTextview, ConstraintLayout totalSummaryLayout,
      AppCompatTextView vendorTitleTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cartRecycler = cartRecycler;
    this.cartTotalAmountTextview = cartTotalAmountTextview;
    this.cartTotalTextview = cartTotalTextview;
    this.divider = divider;
    this.divider2 = divider2;
    this.headerLayout = headerLayout;
    this.receipt = receipt;
    setContainedBinding(this.receipt);
    this.seeOnMapButton = seeOnMapButton;
    this.subtotalAmountTextview = subtotalAmountTextview;
    this.subtotalTextview = subtotalTextview;
    this.taxAmountTextview = taxAmountTextview;
    this.taxTextview = taxTextview;
    this.tipTotalAmountTextview = tipTotalAmountTextview;
    this.tipTotalTextview = tipTotalTextview;
    this.totalSummaryLayout = totalSummaryLayout;
    this.vendorTitleTextview = vendorTitleTextview;
  }

  /**
   * The implementation stores the list, marks it dirty and requests a rebind; it does not update
   * the views directly.
   */
  public abstract void setOrderItemsList(@Nullable List orderItemsList);

  @Nullable
  public List getOrderItemsList() {
    return mOrderItemsList;
  }

  /**
   * With a non-null root and attachToRoot false, the layout params come from root but the view is
   * not added to it, as with LayoutInflater.
   */
  @NonNull
  public static OrderingOrderDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the two-argument variant below, passing the fixed
   * layout id to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static OrderingOrderDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderingOrderDetailLayoutBinding>inflateInternal(inflater, R.layout.ordering_order_detail_layout, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view gets no layout params from a container.
   */
  @NonNull
  public static OrderingOrderDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderingOrderDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderingOrderDetailLayoutBinding>inflateInternal(inflater, R.layout.ordering_order_detail_layout, null, false, component);
  }

  /**
   * The view must be the root of an already inflated ordering_order_detail_layout; the result of
   * the base bind call is cast to this type.
   */
  public static OrderingOrderDetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingOrderDetailLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (OrderingOrderDetailLayoutBinding)bind(component, view, R.layout.ordering_order_detail_layout);
  }
}
