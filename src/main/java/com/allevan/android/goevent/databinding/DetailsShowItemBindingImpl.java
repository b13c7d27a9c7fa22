/*
 * Fills one row of a show list from a Show model: a date heading, time, venue name, price, a tag
 * list, a tickets button, a venue button and a favorite star, each styled by name through the
 * GOBind helpers. Each setter stores its value, sets one bit in the shared mDirtyFlags mask under
 * the object lock and asks for a rebind. executeBindings then takes and clears that mask and
 * refreshes only the views whose inputs changed. Taps on the three buttons reach
 * _internalCallbackOnClick through callback objects tagged with ids, which forward the current
 * Show to the ShowClickListener or VenueClickListener.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import com.allevan.android.goevent.BR;
import androidx.annotation.Nullable;

/**
 * Dirty bits: 0x1 listener, 0x2 hasFavoriteButton, 0x4 itemPosition, 0x8 venueListener, 0x10 show,
 * and 0x20 for a full rebind. Only 0x20 triggers the one-time setup of click listeners, colors and
 * button labels.
 */
public class DetailsShowItemBindingImpl extends DetailsShowItemBinding implements com.allevan.android.goevent.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so the layout has no included layouts and every view is reached
     * through the bindings array by its index.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;

    public DetailsShowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root and returns an array of 9 views indexed by their binding tag. The
        // private constructor casts each slot, so this count and the indexes 0 to 8 used there
        // must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DetailsShowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange never has work
        // to do. The six views passed here become the public fields of the superclass, such as
        // favoriteStar and tickets.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing each tag removes the marker mapBindings used to find the view, leaving the tag
        // free for other code.
        this.favoriteStar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatButton) bindings[6];
        this.mboundView6.setTag(null);
        this.price.setTag(null);
        this.tagsRecycler.setTag(null);
        this.tickets.setTag(null);
        this.time.setTag(null);
        this.venue.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new com.allevan.android.goevent.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.allevan.android.goevent.generated.callback.OnClickListener(this, 3);
        mCallback17 = new com.allevan.android.goevent.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit so the first executeBindings installs listeners and styles
        // before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops pending bits, but nothing is lost. Every
                // branch of executeBindings tests a mask containing 0x20, e.g. 0x20 & 0x30 is
                // non-zero, so all views refresh.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so a caller binding variables
        // generically can tell the value was ignored. A value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener) variable);
        }
        else if (BR.hasFavoriteButton == variableId) {
            setHasFavoriteButton((java.lang.Boolean) variable);
        }
        else if (BR.itemPosition == variableId) {
            setItemPosition((java.lang.Integer) variable);
        }
        else if (BR.venueListener == variableId) {
            setVenueListener((com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener) variable);
        }
        else if (BR.show == variableId) {
            setShow((com.allevan.android.goevent.goframework.model.Show) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener Listener) {
        // No branch of executeBindings tests bit 0x1. The listener is read only when a click
        // arrives, so the rebind requested here changes no view.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setHasFavoriteButton(@Nullable java.lang.Boolean HasFavoriteButton) {
        this.mHasFavoriteButton = HasFavoriteButton;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hasFavoriteButton);
        super.requestRebind();
    }
    @Override
    public void setItemPosition(@Nullable java.lang.Integer ItemPosition) {
        // Like the listeners, itemPosition feeds no view and is read only by the favorite-star
        // click.
        this.mItemPosition = ItemPosition;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemPosition);
        super.requestRebind();
    }
    @Override
    public void setVenueListener(@Nullable com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener VenueListener) {
        this.mVenueListener = VenueListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.venueListener);
        super.requestRebind();
    }
    @Override
    public void setShow(@Nullable com.allevan.android.goevent.goframework.model.Show Show) {
        // Bit 0x10 is in the 0x30 mask, so a new Show refreshes every view that depends on it in
        // the next pass.
        this.mShow = Show;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.show);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads the fields once into locals and tests only those, so a setter running
        // meanwhile cannot turn a checked value null before the call.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // listener
                com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener listener = mVenueListener;
                // show
                com.allevan.android.goevent.goframework.model.Show show = mShow;
                // show != null
                boolean showJavaLangObjectNull = false;



                // Both listener and show must be non-null; otherwise a tap on the venue button
                // does nothing.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    showJavaLangObjectNull = (show) != (null);
                    if (showJavaLangObjectNull) {


                        listener.onVenueLocate(getRoot().getContext(), show.getVenue());
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // listener
                com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener listener = mListener;
                // show
                com.allevan.android.goevent.goframework.model.Show show = mShow;
                // show != null
                boolean showJavaLangObjectNull = false;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    showJavaLangObjectNull = (show) != (null);
                    if (showJavaLangObjectNull) {


                        // The link is read from the show at click time, so it reflects the current
                        // Show even while a rebind is still pending.
                        listener.onTicketClick(getRoot().getContext(), show.getLinkTicket());
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // listener
                com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // itemPosition
                java.lang.Integer itemPosition = mItemPosition;
                // show
                com.allevan.android.goevent.goframework.model.Show show = mShow;



                // Only the listener is tested here. Show and itemPosition are passed as they are,
                // so either may arrive as null.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onShowFavoriteToggle(getRoot().getContext(), show, itemPosition);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setter called while views update sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean hasFavoriteButton = mHasFavoriteButton;
        com.allevan.android.goevent.goframework.model.Show show = mShow;
        java.lang.String showPrice = null;
        java.lang.String showLinkTicket = null;
        java.lang.String venuePTitle = null;
        boolean showIsFavorite = false;
        boolean hasFavoriteButtonJavaLangBooleanFalseBoolean = false;
        com.allevan.android.goevent.goframework.model.Venue showVenue = null;
        java.util.List<com.allevan.android.goevent.goframework.manager.GOTagManager.Tag> showTags = null;

        // 0x22 covers hasFavoriteButton or a full rebind. safeUnbox turns a null Boolean into
        // false, so an unset value hides the star.
        if ((dirtyFlags & 0x22L) != 0) {
                // read safe_unbox(hasFavoriteButton)
                hasFavoriteButtonJavaLangBooleanFalseBoolean = androidx.databinding.ViewDataBinding.safeUnbox(hasFavoriteButton);
        }
        // 0x30 covers show or a full rebind. With a null show every local stays null or false, so
        // the later branch clears the texts and tag list. The venue title also stays null when the
        // show has no venue.
        if ((dirtyFlags & 0x30L) != 0) {

                if (show != null) {
                    // read show.price
                    showPrice = show.getPrice();
                    // read show.linkTicket
                    showLinkTicket = show.getLinkTicket();
                    // read show.isFavorite
                    showIsFavorite = show.isFavorite();
                    // read show.tags
                    showTags = show.getTags();
                    // read show.venue
                    showVenue = show.getVenue();
                }


                if (showVenue != null) {
                    // read show.venue.title
                    venuePTitle = showVenue.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only on a full rebind, because the click listeners and fixed style keys depend
            // on no variable and need setting just once.
            this.favoriteStar.setOnClickListener(mCallback16);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.mboundView1, "list_cell_title");
            this.mboundView6.setOnClickListener(mCallback17);
            com.allevan.android.goevent.goframework.util.GOBindButtonUtilKt.setGoButtonBackgroundColor(this.mboundView6, "button_background");
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoText(this.mboundView6, 51540);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.mboundView6, "button_text");
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.price, "list_cell_title");
            this.tickets.setOnClickListener(mCallback18);
            com.allevan.android.goevent.goframework.util.GOBindButtonUtilKt.setGoButtonBackgroundColor(this.tickets, "button_background");
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoText(this.tickets, 51535);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.tickets, "button_text");
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.time, "list_cell_title");
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.venue, "list_cell_title");
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Example: setHasFavoriteButton(true) sets bit 0x2, and 0x2 & 0x22 is non-zero. Of the
            // view updates, only this visibility change runs, unless bit 0x10 or 0x20 is also
            // pending.
            this.favoriteStar.setVisibility(com.allevan.android.goevent.goframework.util.GOBindUtilKt.convertBooleanToVisibility(hasFavoriteButtonJavaLangBooleanFalseBoolean));
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The star icon, the venue button's visibility and description, and the tickets
            // button's visibility all follow the current show. Changing isFavorite on the model is
            // shown only after setShow or invalidateAll marks the show dirty, since its fields are
            // not observed.
            com.allevan.android.goevent.goframework.util.GOBindImageUtilKt.setGoFavoriteIconState(this.favoriteStar, showIsFavorite);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoDateShow(this.mboundView1, show, null);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoLocateContentDescription(this.mboundView6, venuePTitle);
            com.allevan.android.goevent.goframework.util.GOBindButtonUtilKt.setVisibleForVenue(this.mboundView6, showVenue);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setNonEmptyText(this.price, showPrice);
            com.allevan.android.goevent.goframework.util.GOBindRecyclerUtilKt.setRecyclerDataset(this.tagsRecycler, showTags);
            com.allevan.android.goevent.goframework.util.GOBindButtonUtilKt.setVisibleForLink(this.tickets, showLinkTicket);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTimeShow(this.time, show);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setNonEmptyText(this.venue, venuePTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
