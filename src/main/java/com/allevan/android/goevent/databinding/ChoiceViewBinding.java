/*
 * Declares the check box and price text of one choice row, plus the choice variable that fills
 * them, and leaves setChoice to a subclass. getChoice returns the last value set, or null before
 * any set.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.modules.ordering.model.Choice;

/**
 * Generated view holder for one choice of an item's variation: its box with its title, and its price.
 */
public abstract class ChoiceViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox choiceCheckbox;

  @NonNull
  public final AppCompatTextView choicePrice;

  @Bindable
  protected Choice mChoice;

  /**
   * Both views come from the subclass's binding array, with the box at index 1 and the price at
   * index 2.
   */
  protected ChoiceViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox choiceCheckbox,
      AppCompatTextView choicePrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.choiceCheckbox = choiceCheckbox;
    this.choicePrice = choicePrice;
  }

  public abstract void setChoice(@Nullable Choice choice);

  @Nullable
  public Choice getChoice() {
    return mChoice;
  }
}
