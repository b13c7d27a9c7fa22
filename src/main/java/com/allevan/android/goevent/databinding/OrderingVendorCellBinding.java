/*
 * Abstract binding for the vendor cell layout: it holds five view references and three bindable
 * variables (a Vendor and two click listeners) and offers static inflate and bind entry points.
 * The views are fixed once in the constructor. The variable setters are abstract, so a subclass
 * stores each value in the protected field that the getters here return.
 */
package com.allevan.android.goevent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.modules.ordering.listener.VendorClickListener;
import com.allevan.android.goevent.modules.ordering.listener.VendorMapButtonClickListener;
import com.allevan.android.goevent.modules.ordering.model.Vendor;

public abstract class OrderingVendorCellBinding extends ViewDataBinding {
  /**
   * These fields are protected so a subclass setter can write them. Each getter returns exactly
   * what was last stored, with null allowed.
   */
  @Bindable
  protected VendorMapButtonClickListener mVendorMapButtonClickListener;

  @Bindable
  protected Vendor mVendor;

  @Bindable
  protected VendorClickListener mVendorClickListener;

  /**
   * The view fields are final and public. They are set only in the constructor from the views
   * located under the root.
   */
  @NonNull
  public final AppCompatImageView OverlayImageView;

  @NonNull
  public final AppCompatImageView VendorImageView;

  @NonNull
  public final AppCompatButton button2;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textView2;

  /**
   * The constructor parameters follow the same order as the fields they fill, so a subclass must
   * pass the views in that order.
   */
  protected OrderingVendorCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView OverlayImageView,
      AppCompatImageView VendorImageView,
      AppCompatButton button2,
      AppCompatTextView textView,
      AppCompatTextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.OverlayImageView = OverlayImageView;
    this.VendorImageView = VendorImageView;
    this.button2 = button2;
    this.textView = textView;
    this.textView2 = textView2;
  }

  /**
   * The setter is abstract, so how a new listener reaches the views is up to the subclass.
   */
  public abstract void setVendorMapButtonClickListener(
      @Nullable VendorMapButtonClickListener vendorMapButtonClickListener);

  @Nullable
  public VendorMapButtonClickListener getVendorMapButtonClickListener() {
    return mVendorMapButtonClickListener;
  }

  public abstract void setVendor(@Nullable Vendor vendor);

  @Nullable
  public Vendor getVendor() {
    return mVendor;
  }

  public abstract void setVendorClickListener(@Nullable VendorClickListener vendorClickListener);

  @Nullable
  public VendorClickListener getVendorClickListener() {
    return mVendorClickListener;
  }

  @NonNull
  public static OrderingVendorCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both non-deprecated inflate overloads pass the default binding component from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderingVendorCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderingVendorCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.ordering_vendor_cell. attachToRoot decides whether the view is added to
    // root.
    return ViewDataBinding.<OrderingVendorCellBinding>inflateInternal(inflater, R.layout.ordering_vendor_cell, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static OrderingVendorCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the view is returned detached.
    return ViewDataBinding.<OrderingVendorCellBinding>inflateInternal(inflater, R.layout.ordering_vendor_cell, null, false, component);
  }

  public static OrderingVendorCellBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingVendorCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of ordering_vendor_cell.
    return (OrderingVendorCellBinding)bind(component, view, R.layout.ordering_vendor_cell);
  }
}
