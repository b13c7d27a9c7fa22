/*
 * Declares a show row's six views as public final fields, plus five bindable variables: a show,
 * its position, a favourite-button flag and two click listeners. The constructor only stores the
 * view references it is handed, after the base constructor runs. The setters are abstract and
 * nothing in this class writes the protected fields, so each getter returns null until a subclass
 * setter stores a value.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.goframework.model.Show;
import com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener;
import com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener;

/**
 * Generated view holder for one show's row of a detail screen; the subclass binds it.
 */
public abstract class DetailsShowItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView favoriteStar;

  @NonNull
  public final TextView price;

  @NonNull
  public final RecyclerView tagsRecycler;

  @NonNull
  public final AppCompatButton tickets;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView venue;

  @Bindable
  protected ShowClickListener mListener;

  /**
   * Boxed rather than boolean, so a caller must check for null before unboxing the getter's
   * result.
   */
  @Bindable
  protected Boolean mHasFavoriteButton;

  /**
   * Also boxed, so getItemPosition can return null and must not be unboxed unchecked.
   */
  @Bindable
  protected Integer mItemPosition;

  @Bindable
  protected VenueClickListener mVenueListener;

  @Bindable
  protected Show mShow;

  /**
   * The six views arrive in the alphabetical order of the field names. Swapping two of the
   * TextView arguments would still compile but would bind the wrong views.
   */
  protected DetailsShowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView favoriteStar,
      TextView price,
      RecyclerView tagsRecycler,
      AppCompatButton tickets,
      TextView time,
      TextView venue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favoriteStar = favoriteStar;
    this.price = price;
    this.tagsRecycler = tagsRecycler;
    this.tickets = tickets;
    this.time = time;
    this.venue = venue;
  }

  public abstract void setListener(@Nullable ShowClickListener listener);

  @Nullable
  public ShowClickListener getListener() {
    return mListener;
  }

  public abstract void setHasFavoriteButton(@Nullable Boolean hasFavoriteButton);

  @Nullable
  public Boolean getHasFavoriteButton() {
    return mHasFavoriteButton;
  }

  public abstract void setItemPosition(@Nullable Integer itemPosition);

  @Nullable
  public Integer getItemPosition() {
    return mItemPosition;
  }

  public abstract void setVenueListener(@Nullable VenueClickListener venueListener);

  @Nullable
  public VenueClickListener getVenueListener() {
    return mVenueListener;
  }

  public abstract void setShow(@Nullable Show show);

  @Nullable
  public Show getShow() {
    return mShow;
  }
}
