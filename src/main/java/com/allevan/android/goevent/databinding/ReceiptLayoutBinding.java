package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.modules.ordering.listener.ReceiptClickListener;
import com.allevan.android.goevent.modules.ordering.model.Order;

/**
 * Generated view holder for the receipt block included in the confirmation and the order detail,
 * bound to the order and the listener that opens its receipt.
 */
public abstract class ReceiptLayoutBinding extends ViewDataBinding {
  /**
   * Both variables are nullable and independent, and both are null before they are set.
   */
  @Bindable
  protected Order mReceiptOrder;

  @Bindable
  protected ReceiptClickListener mReceiptButtonClickListener;

  protected ReceiptLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract: the subclass stores the order and the listener. The getters only read the fields.
   */
  public abstract void setReceiptOrder(@Nullable Order receiptOrder);

  @Nullable
  public Order getReceiptOrder() {
    return mReceiptOrder;
  }

  public abstract void setReceiptButtonClickListener(
      @Nullable ReceiptClickListener receiptButtonClickListener);

  @Nullable
  public ReceiptClickListener getReceiptButtonClickListener() {
    return mReceiptButtonClickListener;
  }
}
