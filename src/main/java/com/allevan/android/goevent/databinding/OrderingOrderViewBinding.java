package com.allevan.android.goevent.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Generated view holder for the empty order history, which has no variables.
 */
public abstract class OrderingOrderViewBinding extends ViewDataBinding {
  /**
   * The only named view. It is set once by the constructor, and there are no variables to bind.
   */
  @NonNull
  public final ImageView emptyOrderImageview;

  protected OrderingOrderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyOrderImageview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyOrderImageview = emptyOrderImageview;
  }
}
