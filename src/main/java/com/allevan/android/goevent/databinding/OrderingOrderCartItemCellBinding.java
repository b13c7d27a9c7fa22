/*
 * Declares the binding surface for one cart row in the ordering flow. It holds final references to
 * the row's views, five bindable inputs (click listener, order item, required-variation text,
 * variation-list text and vendor), and static factories tied to
 * R.layout.ordering_order_cart_item_cell. Callers inflate or bind a view, then supply inputs
 * through the abstract setters, which the concrete subclass implements to mark views for
 * rebinding. The getters return whatever was last stored, so they read null until the matching
 * setter runs.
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
import com.allevan.android.goevent.modules.ordering.listener.CartItemClickListener;
import com.allevan.android.goevent.modules.ordering.model.OrderItem;
import com.allevan.android.goevent.modules.ordering.model.Vendor;

public abstract class OrderingOrderCartItemCellBinding extends ViewDataBinding {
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

  /**
   * The binding writes no data to viewBackground or viewForeground; callers reach them only
   * through these fields.
   */
  @NonNull
  public final RelativeLayout viewBackground;

  @NonNull
  public final RelativeLayout viewForeground;

  /**
   * Read only when the row is clicked, together with mVendor and mOrderItem, so it can be set or
   * replaced at any time before a click.
   */
  @Bindable
  protected CartItemClickListener mCartItemClickListener;

  @Bindable
  protected OrderItem mOrderItem;

  /**
   * Display-ready strings: the implementation puts them into their text views as given, with no
   * formatting, and null is shown as empty.
   */
  @Bindable
  protected String mRequiredVariation;

  @Bindable
  protected String mVariationList;

  /**
   * No view shows the vendor; the implementation passes it to the click listener alongside the
   * order item.
   */
  @Bindable
  protected Vendor mVendor;

  /**
   * The subclass resolves and casts every view before calling this, so each final field is
   * assigned once; _localFieldCount is the number of observable fields the base binding tracks.
   */
  protected OrderingOrderCartItemCellBinding(Object _bindingComponent, View _root,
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

  public abstract void setCartItemClickListener(@Nullable CartItemClickListener cartItemClickListener);

  @Nullable
  public CartItemClickListener getCartItemClickListener() {
    return mCartItemClickListener;
  }

  /**
   * In the implementation, setting the order item refreshes the title, quantity, unit price and
   * line total.
   */
  public abstract void setOrderItem(@Nullable OrderItem orderItem);

  @Nullable
  public OrderItem getOrderItem() {
    return mOrderItem;
  }

  public abstract void setRequiredVariation(@Nullable String requiredVariation);

  @Nullable
  public String getRequiredVariation() {
    return mRequiredVariation;
  }

  public abstract void setVariationList(@Nullable String variationList);

  @Nullable
  public String getVariationList() {
    return mVariationList;
  }

  public abstract void setVendor(@Nullable Vendor vendor);

  @Nullable
  public Vendor getVendor() {
    return mVendor;
  }

  /**
   * Uses the default DataBindingComponent; when attachToRoot is true the row is added to root,
   * which also supplies the layout params.
   */
  @NonNull
  public static OrderingOrderCartItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the row gets no container layout params until it is attached.
   */
  @NonNull
  public static OrderingOrderCartItemCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderingOrderCartItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed cart-row layout and returns the library's binding for it,
    // typed as this class.
    return ViewDataBinding.<OrderingOrderCartItemCellBinding>inflateInternal(inflater, R.layout.ordering_order_cart_item_cell, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static OrderingOrderCartItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderingOrderCartItemCellBinding>inflateInternal(inflater, R.layout.ordering_order_cart_item_cell, null, false, component);
  }

  /**
   * For a row view already inflated from ordering_order_cart_item_cell; the cast in the overload
   * below assumes that layout.
   */
  public static OrderingOrderCartItemCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingOrderCartItemCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (OrderingOrderCartItemCellBinding)bind(component, view, R.layout.ordering_order_cart_item_cell);
  }
}
