/*
 * Declares the views and bindable variables of an artist's detail screen and leaves the three
 * setters to a subclass, so callers can depend on this type while the subclass decides what each
 * setter redraws. Each getter returns whatever the matching setter last stored, and returns null
 * before any call.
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

import com.allevan.android.goevent.goframework.model.ShowObject;

import java.util.List;

/**
 * Generated view holder for an artist's detail screen; the screen fills its description.
 */
public abstract class ArtistDetailsViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final RecyclerView eventsRecycler;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RecyclerView linksRecycler;

  @NonNull
  public final RecyclerView listenRecycler;

  @NonNull
  public final RecyclerView showsRecycler;

  @NonNull
  public final RecyclerView tagsRecycler;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Held here but written only by the subclass's setModel, and getModel reads it back unchanged.
   */
  @Bindable
  protected ShowObject mModel;

  /**
   * A raw List, so nothing here checks its element type; the subclass hands it as is to the shows
   * recycler.
   */
  @Bindable
  protected List mShowList;

  @Bindable
  protected List mEventList;

  /**
   * Receives every view already found and cast by the subclass; _localFieldCount tells the base
   * class how many observed fields it must track, and the subclass passes 0.
   */
  protected ArtistDetailsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView descriptionTextView,
      RecyclerView eventsRecycler,
      AppCompatImageView image,
      RecyclerView linksRecycler,
      RecyclerView listenRecycler,
      RecyclerView showsRecycler,
      RecyclerView tagsRecycler,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.eventsRecycler = eventsRecycler;
    this.image = image;
    this.linksRecycler = linksRecycler;
    this.listenRecycler = listenRecycler;
    this.showsRecycler = showsRecycler;
    this.tagsRecycler = tagsRecycler;
    this.title = title;
  }

  public abstract void setModel(@Nullable ShowObject model);

  @Nullable
  public ShowObject getModel() {
    return mModel;
  }

  public abstract void setShowList(@Nullable List showList);

  @Nullable
  public List getShowList() {
    return mShowList;
  }

  public abstract void setEventList(@Nullable List eventList);

  @Nullable
  public List getEventList() {
    return mEventList;
  }
}
