/*
 * Abstract binding for a layout that holds one RecyclerView and one bindable list,
 * vendorItemsList. The view is fixed in the constructor. The setter is abstract, so a subclass
 * writes the protected field that getVendorItemsList returns. Static inflate and bind methods
 * create or attach an instance for R.layout.ordering_vendor_items_view.
 */
package com.allevan.android.goevent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.R;

import java.util.List;

public abstract class OrderingVendorItemsViewBinding extends ViewDataBinding {
  /**
   * The raw List type puts no element type on the list. Callers get back whatever object was last
   * set, or null.
   */
  @Bindable
  protected List mVendorItemsList;

  /**
   * Set once in the constructor and never reassigned.
   */
  @NonNull
  public final RecyclerView vendorItemsRecycler;

  protected OrderingVendorItemsViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView vendorItemsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vendorItemsRecycler = vendorItemsRecycler;
  }

  /**
   * A subclass decides how the list reaches the RecyclerView.
   */
  public abstract void setVendorItemsList(@Nullable List vendorItemsList);

  @Nullable
  public List getVendorItemsList() {
    return mVendorItemsList;
  }

  @NonNull
  public static OrderingVendorItemsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload and the one below use the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderingVendorItemsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderingVendorItemsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The created view is added to root only when attachToRoot is true.
    return ViewDataBinding.<OrderingVendorItemsViewBinding>inflateInternal(inflater, R.layout.ordering_vendor_items_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static OrderingVendorItemsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is neither attached nor given parent layout params.
    return ViewDataBinding.<OrderingVendorItemsViewBinding>inflateInternal(inflater, R.layout.ordering_vendor_items_view, null, false, component);
  }

  public static OrderingVendorItemsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingVendorItemsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of ordering_vendor_items_view.
    return (OrderingVendorItemsViewBinding)bind(component, view, R.layout.ordering_vendor_items_view);
  }
}
