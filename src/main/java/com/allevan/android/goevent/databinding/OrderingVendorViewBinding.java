/*
 * Abstract binding for the vendor screen: it holds a ShimmerFrameLayout, a StatefulView, a
 * RecyclerView and one bindable vendor list. The view fields are final and set once in the
 * constructor. setVendorList is abstract, so a subclass stores the list in mVendorList, which
 * getVendorList returns. Static inflate and bind methods work on R.layout.ordering_vendor_view.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.widget.StatefulView;

import java.util.List;

public abstract class OrderingVendorViewBinding extends ViewDataBinding {
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final StatefulView statefulView;

  /**
   * Uses the raw List type, and null is allowed.
   */
  @Bindable
  protected List mVendorList;

  @NonNull
  public final RecyclerView vendorsRecycler;

  /**
   * The constructor parameters must be given in this order: shimmer, stateful view, then recycler.
   */
  protected OrderingVendorViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShimmerFrameLayout shimmerViewContainer, StatefulView statefulView,
      RecyclerView vendorsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerViewContainer = shimmerViewContainer;
    this.statefulView = statefulView;
    this.vendorsRecycler = vendorsRecycler;
  }

  /**
   * A subclass defines how the stored list is applied to vendorsRecycler.
   */
  public abstract void setVendorList(@Nullable List vendorList);

  @Nullable
  public List getVendorList() {
    return mVendorList;
  }

  @NonNull
  public static OrderingVendorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload and the one below pass the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderingVendorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderingVendorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow the usual LayoutInflater meaning for where the new view goes.
    return ViewDataBinding.<OrderingVendorViewBinding>inflateInternal(inflater, R.layout.ordering_vendor_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static OrderingVendorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.<OrderingVendorViewBinding>inflateInternal(inflater, R.layout.ordering_vendor_view, null, false, component);
  }

  public static OrderingVendorViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingVendorViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view whose root came from ordering_vendor_view.
    return (OrderingVendorViewBinding)bind(component, view, R.layout.ordering_vendor_view);
  }
}
