/*
 * Declares the bindable Show behind a rate-list row under the name performance. setPerformance is
 * abstract and is implemented by the concrete binding, and getPerformance returns the stored Show,
 * which is null until set.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.goframework.model.Show;

/**
 * Generated view holder for one show's row of the list of shows to rate.
 */
public abstract class DetailsRateListItemBinding extends ViewDataBinding {
  @Bindable
  protected Show mPerformance;

  protected DetailsRateListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPerformance(@Nullable Show performance);

  @Nullable
  public Show getPerformance() {
    return mPerformance;
  }
}
