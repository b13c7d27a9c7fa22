/*
 * Declares the event and click-listener variables of one event row, exposes no views, and leaves
 * both setters to a subclass. Each getter returns the value last set, or null before any set.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.goframework.model.Event;
import com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener;

/**
 * Generated view holder for one event's row of an artist's detail, which has no public views.
 */
public abstract class DetailsArtistEventsItemBinding extends ViewDataBinding {
  @Bindable
  protected Event mModel;

  /**
   * Read by the subclass, together with mModel, at the moment the row is tapped.
   */
  @Bindable
  protected ShowClickListener mListener;

  /**
   * No views are passed up; the subclass keeps them private.
   */
  protected DetailsArtistEventsItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable Event model);

  @Nullable
  public Event getModel() {
    return mModel;
  }

  public abstract void setListener(@Nullable ShowClickListener listener);

  @Nullable
  public ShowClickListener getListener() {
    return mListener;
  }
}
