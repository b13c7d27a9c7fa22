/*
 * Holds the five views of one vendor-item row, two images and three texts, and three bindable
 * values: the item, its vendor and a click listener. All three setters are abstract, so a subclass
 * decides how each value reaches the views. Each getter returns the last stored value, or null
 * before any set.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.modules.ordering.listener.VendorItemClickListener;
import com.allevan.android.goevent.modules.ordering.model.Vendor;
import com.allevan.android.goevent.modules.ordering.model.VendorItem;

/**
 * Generated view holder for one vendor item in a list, bound to the item, its vendor and a click
 * listener.
 */
public abstract class OrderingOrderItemBinding extends ViewDataBinding {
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
  protected VendorItem mVendorItem;

  @Bindable
  protected VendorItemClickListener mVendorItemClickListener;

  @Bindable
  protected Vendor mVendor;

  /**
   * The views are handed in already found; the constructor only stores them in argument order and
   * passes _localFieldCount up.
   */
  protected OrderingOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView OverlayImageView, AppCompatImageView imageView, AppCompatTextView textView,
      AppCompatTextView textView2, AppCompatTextView textViewPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.OverlayImageView = OverlayImageView;
    this.imageView = imageView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textViewPrice = textViewPrice;
  }

  public abstract void setVendorItem(@Nullable VendorItem vendorItem);

  @Nullable
  public VendorItem getVendorItem() {
    return mVendorItem;
  }

  public abstract void setVendorItemClickListener(
      @Nullable VendorItemClickListener vendorItemClickListener);

  @Nullable
  public VendorItemClickListener getVendorItemClickListener() {
    return mVendorItemClickListener;
  }

  public abstract void setVendor(@Nullable Vendor vendor);

  @Nullable
  public Vendor getVendor() {
    return mVendor;
  }
}
