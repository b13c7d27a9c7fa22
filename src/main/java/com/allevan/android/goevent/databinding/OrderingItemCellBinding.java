/*
 * Declares the views and the three bindable variables of a list cell that shows one vendor item,
 * plus the static inflate and bind entry points for R.layout.ordering_item_cell. The getters
 * return the stored fields directly. The setters are abstract, so the concrete binding can mark
 * its dirty bits and request a rebind. The constructor only stores the five views it is given.
 */
package com.allevan.android.goevent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.modules.ordering.listener.VendorItemClickListener;
import com.allevan.android.goevent.modules.ordering.model.Vendor;
import com.allevan.android.goevent.modules.ordering.model.VendorItem;

public abstract class OrderingItemCellBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView OverlayImageView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView textViewPrice;

  @Bindable
  protected Vendor mVendor;

  @Bindable
  protected VendorItem mVendorItem;

  @Bindable
  protected VendorItemClickListener mVendorItemClickListener;

  /**
   * A subclass must pass the views in exactly this order after casting its bindings array.
   */
  protected OrderingItemCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView OverlayImageView, AppCompatImageView imageView, AppCompatTextView textView,
      AppCompatTextView textView2, AppCompatTextView textViewPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.OverlayImageView = OverlayImageView;
    this.imageView = imageView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textViewPrice = textViewPrice;
  }

  @Nullable
  public Vendor getVendor() {
    // Returns the last value handed to setVendor, or null if none has been set.
    return mVendor;
  }

  /**
   * A concrete class stores the value and schedules a rebind; writing the field directly would not
   * update any view.
   */
  public abstract void setVendor(@Nullable Vendor vendor);

  @Nullable
  public VendorItem getVendorItem() {
    return mVendorItem;
  }

  public abstract void setVendorItem(@Nullable VendorItem vendorItem);

  @Nullable
  public VendorItemClickListener getVendorItemClickListener() {
    return mVendorItemClickListener;
  }

  public abstract void setVendorItemClickListener(
      @Nullable VendorItemClickListener vendorItemClickListener);

  @NonNull
  public static OrderingItemCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated cell is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static OrderingItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderingItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderingItemCellBinding>inflateInternal(inflater, R.layout.ordering_item_cell, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OrderingItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and does not attach the result.
    return ViewDataBinding.<OrderingItemCellBinding>inflateInternal(inflater, R.layout.ordering_item_cell, null, false, component);
  }

  public static OrderingItemCellBinding bind(@NonNull View view) {
    // The view must be the root of ordering_item_cell for the cast below to succeed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingItemCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (OrderingItemCellBinding)bind(component, view, R.layout.ordering_item_cell);
  }
}
