/*
 * Declares the picture and name views of one friend row, plus the friend variable behind them, and
 * leaves setFriend to a subclass. getFriend returns the last value set, or null before any set.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.goframework.model.Friend;

/**
 * Generated view holder for one friend's row: picture and name.
 */
public abstract class DetailFriendItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView friendImage;

  @NonNull
  public final AppCompatTextView friendName;

  @Bindable
  protected Friend mFriend;

  /**
   * The subclass passes the picture at binding index 1 and the name at index 2.
   */
  protected DetailFriendItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView friendImage,
      AppCompatTextView friendName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.friendImage = friendImage;
    this.friendName = friendName;
  }

  public abstract void setFriend(@Nullable Friend friend);

  @Nullable
  public Friend getFriend() {
    return mFriend;
  }
}
