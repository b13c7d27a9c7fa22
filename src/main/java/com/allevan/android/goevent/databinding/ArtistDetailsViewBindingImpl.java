/*
 * Turns an artist's ShowObject and two lists into the views of the detail screen, redrawing only
 * what changed since the last pass. Each setter stores its value, ORs its bit into mDirtyFlags and
 * asks for a rebind. executeBindings then swaps the flags for zero under the lock and tests them
 * against masks that also include the full-refresh bit, so one full pass redraws every view. The
 * model feeds the image, title, credit, tags, subtitle and both link lists, while showList and
 * eventList each feed a single recycler. No observable fields are watched, so changes inside the
 * model appear only after setModel or invalidateAll.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.model.Link;
import com.allevan.android.goevent.goframework.model.ShowObject;
import com.allevan.android.goevent.goframework.util.GOBindImageUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindRecyclerUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindUtilKt;

import java.util.List;

/**
 * Binds an artist's detail: photo, name, credit, tags, subtitle, listen links and links (their headers shown only when there are some), its shows and its events.
 */
public class ArtistDetailsViewBindingImpl extends ArtistDetailsViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 model, 0x2 showList, 0x4 eventList, 0x8 full
    private long mDirtyFlags = -1L;
    /**
     * Views the binding styles but does not expose; the number in each name is its index in the
     * array that mapBindings returns.
     */
    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    private final AppCompatImageView mboundView2;
    @NonNull
    private final AppCompatTextView mboundView4;
    @NonNull
    private final AppCompatTextView mboundView6;
    @NonNull
    private final AppCompatTextView mboundView8;
    @NonNull
    private final AppCompatTextView mboundView12;

    /**
     * mapBindings collects 14 views from root and returns them by index; both tables are null, so
     * no included layouts or id-only views are mapped.
     */
    public ArtistDetailsViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * The array indexes do not follow field order: image is 1, title 3, tags 5, shows 7, listen 9,
     * description 10, events 11 and links 13, while 0, 2, 4, 6, 8 and 12 go to the private fields.
     */
    private ArtistDetailsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[10]
            , (RecyclerView) bindings[11]
            , (AppCompatImageView) bindings[1]
            , (RecyclerView) bindings[13]
            , (RecyclerView) bindings[9]
            , (RecyclerView) bindings[7]
            , (RecyclerView) bindings[5]
            , (AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Each tag is cleared once mapBindings has read it; the public views get the same
        // treatment through the fields that the super constructor set.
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
        this.showsRecycler.setTag(null);
        this.mboundView8 = (AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.listenRecycler.setTag(null);
        this.descriptionTextView.setTag(null);
        this.eventsRecycler.setTag(null);
        this.mboundView12 = (AppCompatTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.linksRecycler.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Starts with a full pass pending, so the first executeBindings applies the fixed colours
        // even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial -1L: the full bit alone is enough
                // because every mask in executeBindings contains 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the -1L start value, means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false and change nothing; a value of the wrong type for a known id
        // throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((ShowObject) variable);
        }
        else if (BR.showList == variableId) {
            setShowList((List) variable);
        }
        else if (BR.eventList == variableId) {
            setEventList((List) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ShowObject Model) {
        // The value is stored before bit 0x1 is set, so the next executeBindings reads it; several
        // calls before that pass cause one redraw, which uses the last value.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding about model; requestRebind then
        // schedules executeBindings instead of running it now.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setShowList(@Nullable List ShowList) {
        // Sets only bit 0x2, so the next pass refreshes showsRecycler alone unless a full refresh
        // is also pending.
        this.mShowList = ShowList;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showList);
        super.requestRebind();
    }
    @Override
    public void setEventList(@Nullable List EventList) {
        // Same pattern with bit 0x4, which reaches only eventsRecycler.
        this.mEventList = EventList;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.eventList);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered (the count passed up is 0), so
        // there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and zeroing them under one lock means a setter called during this
            // pass sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass works from one snapshot even
        // if a setter runs meanwhile.
        ShowObject model = mModel;
        List showList = mShowList;
        List eventList = mEventList;
        String modelTitle = null;
        String modelSubtitle = null;
        String modelPhotoCredit = null;
        List<GOTagManager.Tag> modelTags = null;
        List<Link> modelLinks = null;
        List<Link> modelListenLinks = null;

        // 0x9 is model or full; with a null model every derived value stays null, and those nulls
        // are still handed to the views below.
        if ((dirtyFlags & 0x9L) != 0) {
            if (model != null) {
                modelTitle = model.getTitle();
                modelSubtitle = model.getSubtitle();
                modelPhotoCredit = model.getPhotoCredit();
                modelTags = model.getTags();
                modelLinks = model.getLinks();
                modelListenLinks = model.getListenLinks();
            }
        }
        // Fixed texts and colours, on a full refresh only; the screen fills the description.
        if ((dirtyFlags & 0x8L) != 0) {
            GOBindTextUtilKt.setGoTextColor(this.descriptionTextView, "text");
            GOBindTextUtilKt.setGoTextColorLink(this.descriptionTextView, "text_link");
            GOBindImageUtilKt.setGoImage(this.mboundView2, "detail_header_overlay");
            GOBindTextUtilKt.setGoTextColor(this.title, "overlay_text");
            GOBindTextUtilKt.setGoTextColor(this.mboundView4, "list_cell_text");
            GOBindTextUtilKt.setGoTextColor(this.mboundView6, "list_cell_text");
            GOBindTextUtilKt.setGoText(this.mboundView8, 51521);
            GOBindTextUtilKt.setGoTextColor(this.mboundView8, "list_cell_text");
            GOBindTextUtilKt.setGoText(this.mboundView12, 51522);
            GOBindTextUtilKt.setGoTextColor(this.mboundView12, "list_cell_text");
        }
        // Worked case: setShowList alone leaves 0x2, and 0x2 & 0x9 is 0, so the model views are
        // skipped; 0x2 & 0xa is 0x2, so only showsRecycler is refreshed.
        if ((dirtyFlags & 0x9L) != 0) {
            // The image binder takes the whole model rather than one property, so it is called
            // even when the model is null.
            GOBindImageUtilKt.setGoDetailImageObject(this.image, model);
            TextViewBindingAdapter.setText(this.title, modelTitle);
            GOBindTextUtilKt.setCreditText(this.mboundView4, modelPhotoCredit);
            GOBindRecyclerUtilKt.setRecyclerDataset(this.tagsRecycler, modelTags);
            GOBindTextUtilKt.setNonEmptyText(this.mboundView6, modelSubtitle);
            // Each header's visibility comes from the same list its recycler receives, so a header
            // and its list change in the same pass.
            GOBindUtilKt.setVisibleForList(this.mboundView8, modelListenLinks);
            GOBindRecyclerUtilKt.setRecyclerDataset(this.listenRecycler, modelListenLinks);
            GOBindUtilKt.setVisibleForList(this.mboundView12, modelLinks);
            GOBindRecyclerUtilKt.setRecyclerDataset(this.linksRecycler, modelLinks);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            GOBindRecyclerUtilKt.setRecyclerDataset(this.showsRecycler, showList);
        }
        // 0xc is eventList or full; eventList does not depend on the model, so setting the model
        // alone does not reload the events.
        if ((dirtyFlags & 0xcL) != 0) {
            GOBindRecyclerUtilKt.setRecyclerDataset(this.eventsRecycler, eventList);
        }
    }
}
