/*
 * Fills the venue details screen from four inputs: a Venue, a list of shows, a flag for the locate
 * button and a listener for its taps. Each setter stores its value, ORs its dirty bit under the
 * lock and requests a rebind. executeBindings reads the fields once and refreshes only the views
 * whose bits are set, and the full bit 0x10 covers all of them. The fixed colours, images and
 * texts are applied only on that full pass, which invalidateAll triggers at construction. The
 * locate tap reads the listener and the venue when it happens, so the listener's own bit changes
 * no view.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.generated.callback.OnClickListener;
import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.model.Link;
import com.allevan.android.goevent.goframework.model.Venue;
import com.allevan.android.goevent.goframework.util.GOBindButtonUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindImageUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindRecyclerUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindUtilKt;
import com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener;

import java.util.List;

/**
 * Binds a venue's detail: photo, name, credit, tags, subtitle, the locate button (shown when showLocateButton says so), its shows and its links.
 */
public class VenueDetailsViewBindingImpl extends VenueDetailsViewBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 model, 0x2 showList, 0x4 showLocateButton, 0x8 venueListener, 0x10 full
    private long mDirtyFlags = -1L;
    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    private final AppCompatImageView mboundView2;
    @NonNull
    private final AppCompatTextView mboundView4;
    @NonNull
    private final AppCompatTextView mboundView6;
    @NonNull
    private final AppCompatTextView mboundView10;
    @Nullable
    private final View.OnClickListener mCallback1;

    public VenueDetailsViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has 12 bound views, and their indexes in the array match the casts below: 0
        // is the scroll root and 7 is the locate button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VenueDetailsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, then the seven views the base class exposes, each picked
        // from the array by its index.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[9]
            , (AppCompatImageView) bindings[1]
            , (RecyclerView) bindings[11]
            , (AppCompatButton) bindings[7]
            , (RecyclerView) bindings[8]
            , (RecyclerView) bindings[5]
            , (AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Each bound view's layout tag is cleared once the view has been mapped; setRootTag then
        // links the root to this binding.
        this.mboundView0.setTag(null);
        this.image.setTag(null);
        this.mboundView2 = (AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.title.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tagsRecycler.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.locateButton.setTag(null);
        this.showsRecycler.setTag(null);
        this.descriptionTextView.setTag(null);
        this.mboundView10 = (AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.linksRecycler.setTag(null);
        setRootTag(root);
        // The callback's id 1 comes back as sourceId on a tap; the callback must exist before
        // invalidateAll, whose full pass attaches it to the locate button.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x10 instead of ORing, because the full pass redraws every view that the
                // other bits cover.
                mDirtyFlags = 0x10L;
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
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((Venue) variable);
        }
        else if (BR.showList == variableId) {
            setShowList((List) variable);
        }
        else if (BR.showLocateButton == variableId) {
            setShowLocateButton((Boolean) variable);
        }
        else if (BR.venueListener == variableId) {
            setVenueListener((VenueClickListener) variable);
        }
        else {
            // An unknown id returns false, so the caller knows this layout lacks the variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable Venue Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setShowList(@Nullable List ShowList) {
        this.mShowList = ShowList;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showList);
        super.requestRebind();
    }
    @Override
    public void setShowLocateButton(@Nullable Boolean ShowLocateButton) {
        this.mShowLocateButton = ShowLocateButton;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showLocateButton);
        super.requestRebind();
    }
    @Override
    public void setVenueListener(@Nullable VenueClickListener VenueListener) {
        this.mVenueListener = VenueListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.venueListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the bits are taken and zeroed in one locked step, a setter that runs during
            // this pass sets its bit again and triggers another pass.
            mDirtyFlags = 0;
        }
        Venue model = mModel;
        List showList = mShowList;
        Boolean showLocateButton = mShowLocateButton;
        // Every derived value starts as null or false, so a null model passes null to the title
        // and to every adapter driven by the model.
        String modelTitle = null;
        String modelSubtitle = null;
        String modelPhotoCredit = null;
        List<GOTagManager.Tag> modelTags = null;
        List<Link> modelLinks = null;
        boolean showLocateButtonValue = false;

        // 0x11 is the model bit or the full bit. For example, after setModel alone the flags are
        // 0x1, 0x1 & 0x11 is non-zero, and the venue's fields are read.
        if ((dirtyFlags & 0x11L) != 0) {
            if (model != null) {
                modelTitle = model.getTitle();
                modelSubtitle = model.getSubtitle();
                modelPhotoCredit = model.getPhotoCredit();
                modelTags = model.getTags();
                modelLinks = model.getLinks();
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag sets the button's
            // visibility as false does.
            showLocateButtonValue = ViewDataBinding.safeUnbox(showLocateButton);
        }
        // Fixed texts, colours and the locate click, on a full refresh only; the screen fills the
        // description.
        if ((dirtyFlags & 0x10L) != 0) {
            GOBindTextUtilKt.setGoTextColor(this.descriptionTextView, "text");
            GOBindTextUtilKt.setGoTextColorLink(this.descriptionTextView, "text_link");
            GOBindImageUtilKt.setGoImage(this.mboundView2, "detail_header_overlay");
            GOBindTextUtilKt.setGoTextColor(this.title, "overlay_text");
            GOBindTextUtilKt.setGoTextColor(this.mboundView4, "list_cell_text");
            GOBindTextUtilKt.setGoTextColor(this.mboundView6, "list_cell_text");
            this.locateButton.setOnClickListener(mCallback1);
            GOBindButtonUtilKt.setGoButtonBackgroundColor(this.locateButton, "button_background");
            GOBindTextUtilKt.setGoText(this.locateButton, 51540);
            GOBindTextUtilKt.setGoTextColor(this.locateButton, "button_text");
            GOBindTextUtilKt.setGoText(this.mboundView10, 51522);
            GOBindTextUtilKt.setGoTextColor(this.mboundView10, "list_cell_text");
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Uses the values read under the same 0x11 test; setGoDetailImageObject receives the
            // whole venue, even when it is null.
            GOBindImageUtilKt.setGoDetailImageObject(this.image, model);
            TextViewBindingAdapter.setText(this.title, modelTitle);
            GOBindTextUtilKt.setCreditText(this.mboundView4, modelPhotoCredit);
            GOBindRecyclerUtilKt.setRecyclerDataset(this.tagsRecycler, modelTags);
            GOBindTextUtilKt.setNonEmptyText(this.mboundView6, modelSubtitle);
            // The text above the links takes its visibility from the links list, and the links
            // recycler is given the same list.
            GOBindUtilKt.setVisibleForList(this.mboundView10, modelLinks);
            GOBindRecyclerUtilKt.setRecyclerDataset(this.linksRecycler, modelLinks);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The 0x14 test matches a changed flag or a full pass; the converter turns the unboxed
            // boolean into a View visibility.
            this.locateButton.setVisibility(GOBindUtilKt.convertBooleanToVisibility(showLocateButtonValue));
        }
        // 0x12 pairs the shows bit with the full bit. After setShowList alone the flags are 0x2,
        // which fails the 0x11, 0x14 and 0x10 tests, so only the shows recycler is reset.
        if ((dirtyFlags & 0x12L) != 0) {
            GOBindRecyclerUtilKt.setRecyclerDataset(this.showsRecycler, showList);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // One callback: the locate button, dropped without a listener; the venue may be null.
        VenueClickListener venueListener = mVenueListener;
        Venue model = mModel;
        if (venueListener != null) {
            // The venue passed is the one stored at the moment of the tap, not necessarily the one
            // last bound to the views.
            venueListener.onVenueLocate(getRoot().getContext(), model);
        }
    }
}
