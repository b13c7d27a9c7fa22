/*
 * Declares the event detail layout's ten public views and six bindable variables: the Event, three
 * lists, a listener and a favourite-button flag. Six of the views are recycler views, and the
 * others are the title, the description, the image and the favourite star. The constructor stores
 * each view once, after the base constructor, and the fields are final, so the references never
 * change. The setters are abstract and this class never writes the protected fields, so every
 * getter returns null until a subclass setter runs.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.goframework.model.Event;
import com.allevan.android.goevent.modules.base.schedule.listener.EventClickListener;

import java.util.List;

/**
 * Generated view holder for an event's detail screen.
 */
public abstract class EventDetailsViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView favoriteStar;

  @NonNull
  public final RecyclerView friendsRecycler;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RecyclerView linksRecycler;

  @NonNull
  public final RecyclerView listenRecycler;

  @NonNull
  public final RecyclerView showsRecycler;

  @NonNull
  public final RecyclerView speakersRecycler;

  @NonNull
  public final RecyclerView tagsRecycler;

  @NonNull
  public final AppCompatTextView title;

  @Bindable
  protected Event mModel;

  /**
   * Raw List types carry no element type, so callers must cast each element; nothing here checks
   * what the friend, show or speaker lists hold.
   */
  @Bindable
  protected List mFriendList;

  @Bindable
  protected List mShowList;

  @Bindable
  protected EventClickListener mListener;

  /**
   * Boxed and nullable, so unboxing the getter's result without a null check throws
   * NullPointerException.
   */
  @Bindable
  protected Boolean mHasFavoriteButton;

  @Bindable
  protected List mSpeakerList;

  /**
   * The ten views arrive in the alphabetical order of the field names. The six RecyclerView
   * parameters are interchangeable to the compiler, so their order must match the caller's.
   */
  protected EventDetailsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView descriptionTextView,
      AppCompatImageView favoriteStar,
      RecyclerView friendsRecycler,
      AppCompatImageView image,
      RecyclerView linksRecycler,
      RecyclerView listenRecycler,
      RecyclerView showsRecycler,
      RecyclerView speakersRecycler,
      RecyclerView tagsRecycler,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.favoriteStar = favoriteStar;
    this.friendsRecycler = friendsRecycler;
    this.image = image;
    this.linksRecycler = linksRecycler;
    this.listenRecycler = listenRecycler;
    this.showsRecycler = showsRecycler;
    this.speakersRecycler = speakersRecycler;
    this.tagsRecycler = tagsRecycler;
    this.title = title;
  }

  public abstract void setModel(@Nullable Event model);

  @Nullable
  public Event getModel() {
    return mModel;
  }

  public abstract void setFriendList(@Nullable List friendList);

  @Nullable
  public List getFriendList() {
    return mFriendList;
  }

  public abstract void setShowList(@Nullable List showList);

  @Nullable
  public List getShowList() {
    return mShowList;
  }

  public abstract void setListener(@Nullable EventClickListener listener);

  @Nullable
  public EventClickListener getListener() {
    return mListener;
  }

  public abstract void setHasFavoriteButton(@Nullable Boolean hasFavoriteButton);

  @Nullable
  public Boolean getHasFavoriteButton() {
    return mHasFavoriteButton;
  }

  public abstract void setSpeakerList(@Nullable List speakerList);

  @Nullable
  public List getSpeakerList() {
    return mSpeakerList;
  }
}
