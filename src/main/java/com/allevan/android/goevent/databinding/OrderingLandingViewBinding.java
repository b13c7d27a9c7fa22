package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Generated view holder for the ordering landing view, which has no variables.
 */
public abstract class OrderingLandingViewBinding extends ViewDataBinding {
  /**
   * Only the root is held. There are no named views and no bindable fields.
   */
  protected OrderingLandingViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
