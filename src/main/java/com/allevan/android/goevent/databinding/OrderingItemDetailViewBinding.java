/*
 * Declares the view-binding surface for the ordering item detail layout. It holds one final
 * reference per view that has an id, two bindable variables kept behind getters, and static
 * factories that inflate or bind R.layout.ordering_item_detail_view. Callers get an instance
 * through inflate or bind, supply vendorItem (and optionally vendorDetailItemsList) through the
 * abstract setters, and reach views directly through the public fields. The concrete subclass
 * implements the setters and decides which views change when each variable changes; this class
 * only stores the values.
 */
package com.allevan.android.goevent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.modules.ordering.model.VendorItem;
import com.allevan.android.goevent.modules.ordering.view.CounterView;

import java.util.List;

public abstract class OrderingItemDetailViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView addToOrder;

  @NonNull
  public final RelativeLayout addToOrderLayout;

  @NonNull
  public final CounterView counter;

  @NonNull
  public final Barrier counterBarrier;

  @NonNull
  public final ConstraintLayout counterLayout;

  @NonNull
  public final AppCompatTextView currentPriceText;

  @NonNull
  public final View emptyView;

  @NonNull
  public final AppCompatTextView itemDetailDescription;

  @NonNull
  public final AppCompatImageView itemDetailImageview;

  @NonNull
  public final AppCompatTextView itemDetailTitle;

  @NonNull
  public final ConstraintLayout itemDetailTitleLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final LinearLayout requiredVariationLinearLayout;

  @NonNull
  public final AppCompatImageView trashButton;

  /**
   * Raw List with no element type; the getter returns it exactly as last set, null included.
   */
  @Bindable
  protected List mVendorDetailItemsList;

  @Bindable
  protected VendorItem mVendorItem;

  /**
   * The subclass resolves and casts every view before calling this, so each final field is
   * assigned exactly once here; _localFieldCount tells the base binding how many observable fields
   * it must track.
   */
  protected OrderingItemDetailViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView addToOrder, RelativeLayout addToOrderLayout, CounterView counter,
      Barrier counterBarrier, ConstraintLayout counterLayout, AppCompatTextView currentPriceText,
      View emptyView, AppCompatTextView itemDetailDescription, AppCompatImageView itemDetailImageview,
      AppCompatTextView itemDetailTitle, ConstraintLayout itemDetailTitleLayout,
      NestedScrollView nestedScrollView, AppCompatTextView price,
      LinearLayout requiredVariationLinearLayout, AppCompatImageView trashButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToOrder = addToOrder;
    this.addToOrderLayout = addToOrderLayout;
    this.counter = counter;
    this.counterBarrier = counterBarrier;
    this.counterLayout = counterLayout;
    this.currentPriceText = currentPriceText;
    this.emptyView = emptyView;
    this.itemDetailDescription = itemDetailDescription;
    this.itemDetailImageview = itemDetailImageview;
    this.itemDetailTitle = itemDetailTitle;
    this.itemDetailTitleLayout = itemDetailTitleLayout;
    this.nestedScrollView = nestedScrollView;
    this.price = price;
    this.requiredVariationLinearLayout = requiredVariationLinearLayout;
    this.trashButton = trashButton;
  }

  /**
   * The implementation decides whether setting this causes any rebind; the getter below only
   * returns the stored field.
   */
  public abstract void setVendorDetailItemsList(@Nullable List vendorDetailItemsList);

  @Nullable
  public List getVendorDetailItemsList() {
    return mVendorDetailItemsList;
  }

  /**
   * In the implementation this is the only variable that drives view updates: setting it refreshes
   * the image, title and price.
   */
  public abstract void setVendorItem(@Nullable VendorItem vendorItem);

  @Nullable
  public VendorItem getVendorItem() {
    return mVendorItem;
  }

  /**
   * Uses the default DataBindingComponent; when attachToRoot is true the inflated hierarchy is
   * added to root, and root also supplies the layout params.
   */
  @NonNull
  public static OrderingItemDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view gets no container layout params until it is added
   * somewhere.
   */
  @NonNull
  public static OrderingItemDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderingItemDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout resource and returns the binding the library
    // creates for it, typed as this class.
    return ViewDataBinding.<OrderingItemDetailViewBinding>inflateInternal(inflater, R.layout.ordering_item_detail_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static OrderingItemDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderingItemDetailViewBinding>inflateInternal(inflater, R.layout.ordering_item_detail_view, null, false, component);
  }

  /**
   * For a view already inflated from ordering_item_detail_view, using the default component.
   */
  public static OrderingItemDetailViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderingItemDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding by layout id; the cast assumes the view really came from this
    // layout.
    return (OrderingItemDetailViewBinding)bind(component, view, R.layout.ordering_item_detail_view);
  }
}
