/*
 * Holds the order recycler and a bindable raw List of orders set through an abstract setter; the
 * getter returns the list as stored, possibly null.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Generated view holder for a list of orders, whose root is the recycler.
 */
public abstract class OrderingOrderItemsViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView orderRecycler;

  /**
   * Raw List, so the element type is not checked here.
   */
  @Bindable
  protected List mOrderList;

  protected OrderingOrderItemsViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView orderRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orderRecycler = orderRecycler;
  }

  public abstract void setOrderList(@Nullable List orderList);

  @Nullable
  public List getOrderList() {
    return mOrderList;
  }
}
