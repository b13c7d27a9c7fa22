/*
 * Holds the single bindable Link of a link row. setLink is abstract, left for the concrete binding
 * to implement, and getLink returns whatever it last stored, which is null before any call.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.goframework.model.Link;

/**
 * Generated view holder for one link's row, whose root is its text.
 */
public abstract class DetailsLinkItemBinding extends ViewDataBinding {
  @Bindable
  protected Link mLink;

  protected DetailsLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLink(@Nullable Link link);

  @Nullable
  public Link getLink() {
    return mLink;
  }
}
