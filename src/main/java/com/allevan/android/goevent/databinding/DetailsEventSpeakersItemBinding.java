/*
 * Declares the two bindable variables of a speaker row: a ShowObject model and a
 * ShowClickListener. The getters return whatever was last stored. The setters are abstract, so the
 * concrete binding decides how storing a value schedules a rebind.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.goframework.model.ShowObject;
import com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener;

/**
 * Generated view holder for one speaker's row of an event's detail, which has no public views.
 */
public abstract class DetailsEventSpeakersItemBinding extends ViewDataBinding {
  @Bindable
  protected ShowObject mModel;

  @Bindable
  protected ShowClickListener mListener;

  /**
   * Takes no view references, since the row exposes none. The local field count is passed to
   * ViewDataBinding unchanged.
   */
  protected DetailsEventSpeakersItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable ShowObject model);

  @Nullable
  public ShowObject getModel() {
    return mModel;
  }

  public abstract void setListener(@Nullable ShowClickListener listener);

  @Nullable
  public ShowClickListener getListener() {
    return mListener;
  }
}
