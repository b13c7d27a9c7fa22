/*
 * Declares the single check box view, plus the title and click-listener variables, for a layout
 * whose root is that box, and leaves the setters to a subclass. Each getter returns the value last
 * stored, or null before any set.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Generated view holder for a check box with its title, whose root is the box.
 */
public abstract class CheckboxBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkbox;

  @Bindable
  protected String mCheckboxTitle;

  /**
   * Stored here for the subclass to attach to the box; nothing in this class reads it.
   */
  @Bindable
  protected View.OnClickListener mCheckboxClickListener;

  protected CheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
  }

  public abstract void setCheckboxTitle(@Nullable String checkboxTitle);

  @Nullable
  public String getCheckboxTitle() {
    return mCheckboxTitle;
  }

  public abstract void setCheckboxClickListener(@Nullable View.OnClickListener checkboxClickListener);

  @Nullable
  public View.OnClickListener getCheckboxClickListener() {
    return mCheckboxClickListener;
  }
}
