/*
 * Declares the venue details views that screen code reaches directly, along with four bindable
 * variables. A subclass implements each setter so that it stores the field, marks it dirty and
 * asks for a rebind. Each getter only returns the value that was stored last.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.goframework.model.Venue;
import com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener;

import java.util.List;

/**
 * Generated view holder for a venue's detail screen; the screen fills its description.
 */
public abstract class VenueDetailsViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RecyclerView linksRecycler;

  @NonNull
  public final AppCompatButton locateButton;

  @NonNull
  public final RecyclerView showsRecycler;

  @NonNull
  public final RecyclerView tagsRecycler;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The venue whose title, subtitle, photo credit, tags, links and detail image the subclass
   * binds.
   */
  @Bindable
  protected Venue mModel;

  /**
   * A raw list that the subclass hands unchanged to the shows recycler as its dataset.
   */
  @Bindable
  protected List mShowList;

  /**
   * Boxed so that it can be null; the subclass treats null as false when it sets the locate
   * button's visibility.
   */
  @Bindable
  protected Boolean mShowLocateButton;

  /**
   * Receives onVenueLocate when the locate button is tapped; while it is null, taps do nothing.
   */
  @Bindable
  protected VenueClickListener mVenueListener;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0, so no observable change ever reaches onFieldChange.
   */
  protected VenueDetailsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView descriptionTextView,
      AppCompatImageView image,
      RecyclerView linksRecycler,
      AppCompatButton locateButton,
      RecyclerView showsRecycler,
      RecyclerView tagsRecycler,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.image = image;
    this.linksRecycler = linksRecycler;
    this.locateButton = locateButton;
    this.showsRecycler = showsRecycler;
    this.tagsRecycler = tagsRecycler;
    this.title = title;
  }

  public abstract void setModel(@Nullable Venue model);

  @Nullable
  public Venue getModel() {
    return mModel;
  }

  public abstract void setShowList(@Nullable List showList);

  @Nullable
  public List getShowList() {
    return mShowList;
  }

  public abstract void setShowLocateButton(@Nullable Boolean showLocateButton);

  @Nullable
  public Boolean getShowLocateButton() {
    return mShowLocateButton;
  }

  public abstract void setVenueListener(@Nullable VenueClickListener venueListener);

  @Nullable
  public VenueClickListener getVenueListener() {
    return mVenueListener;
  }
}
