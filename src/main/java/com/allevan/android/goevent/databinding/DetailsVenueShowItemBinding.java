/*
 * Declares two bindable variables for a venue's show row, a ShowClickListener and a Show, and no
 * view references. The setters are abstract, and each getter returns its protected field, which
 * stays null until a subclass setter stores a value.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.goframework.model.Show;
import com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener;

/**
 * Generated view holder for one show's row of a venue's detail, which has no public views.
 */
public abstract class DetailsVenueShowItemBinding extends ViewDataBinding {
  @Bindable
  protected ShowClickListener mListener;

  @Bindable
  protected Show mShow;

  protected DetailsVenueShowItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setListener(@Nullable ShowClickListener listener);

  @Nullable
  public ShowClickListener getListener() {
    return mListener;
  }

  public abstract void setShow(@Nullable Show show);

  @Nullable
  public Show getShow() {
    return mShow;
  }
}
