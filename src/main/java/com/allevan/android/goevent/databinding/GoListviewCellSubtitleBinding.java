/*
 * Declares the two bindable values of a list cell, the shown object and a nullable subtitle flag,
 * as protected fields with plain getters. Setting is abstract, so a subclass decides how a new
 * value reaches the views; each getter returns the last stored value, or null before any set.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.goframework.model.ShowObject;

/**
 * Generated view holder for a list cell with a title and, where wanted, a subtitle.
 */
public abstract class GoListviewCellSubtitleBinding extends ViewDataBinding {
  @Bindable
  protected ShowObject mModel;

  @Bindable
  protected Boolean mHasSubtitleWrapper;

  protected GoListviewCellSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * GoListviewCellSubtitleBindingImpl stores the value, sets its dirty bit and requests a rebind.
   */
  public abstract void setModel(@Nullable ShowObject model);

  @Nullable
  public ShowObject getModel() {
    return mModel;
  }

  public abstract void setHasSubtitleWrapper(@Nullable Boolean hasSubtitleWrapper);

  @Nullable
  public Boolean getHasSubtitleWrapper() {
    return mHasSubtitleWrapper;
  }
}
