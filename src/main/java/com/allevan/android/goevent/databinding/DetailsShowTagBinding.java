package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.goframework.manager.GOTagManager;

/**
 * Generated view holder for one tag of a show, in its colour; the root is its text.
 */
public abstract class DetailsShowTagBinding extends ViewDataBinding {
  /**
   * Null until setModel runs. The subclass then shows no text and treats the colour as 0, which is
   * Color.TRANSPARENT.
   */
  @Bindable
  protected GOTagManager.Tag mModel;

  protected DetailsShowTagBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable GOTagManager.Tag model);

  @Nullable
  public GOTagManager.Tag getModel() {
    return mModel;
  }
}
