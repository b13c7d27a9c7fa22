/*
 * Declares a tag chip's two views, a plain View named tag and a TextView named text, and one
 * bindable Tag. The constructor stores the views, the setter is abstract, and getModel returns the
 * protected field, which this class never writes.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.goframework.manager.GOTagManager;

/**
 * Generated view holder for one tag chip: its colour swatch and its name.
 */
public abstract class DetailsTagItemBinding extends ViewDataBinding {
  @NonNull
  public final View tag;

  @NonNull
  public final TextView text;

  @Bindable
  protected GOTagManager.Tag mModel;

  protected DetailsTagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View tag,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tag = tag;
    this.text = text;
  }

  public abstract void setModel(@Nullable GOTagManager.Tag model);

  @Nullable
  public GOTagManager.Tag getModel() {
    return mModel;
  }
}
