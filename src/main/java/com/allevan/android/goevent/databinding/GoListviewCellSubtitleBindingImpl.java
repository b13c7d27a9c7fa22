/*
 * Keeps a cell's title text, subtitle text and subtitle visibility in step with a ShowObject and a
 * Boolean flag. Each setter stores its value, ORs in its own dirty bit and asks for a rebind.
 * executeBindings then takes and clears the bits under the object's lock and redraws only what
 * those bits cover. invalidateAll sets the full-refresh bit, which every mask includes, so the
 * constructor's call applies colours, texts and visibility once.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.goframework.model.ShowObject;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindUtilKt;

/**
 * Binds a list cell: the object's title, and its subtitle when hasSubtitleWrapper says so.
 */
public class GoListviewCellSubtitleBindingImpl extends GoListviewCellSubtitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 model, 0x2 hasSubtitleWrapper, 0x4 full
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public GoListviewCellSubtitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots: the root LinearLayout at 0 and the two TextViews at 1 and
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GoListviewCellSubtitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable object is watched, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops pending single bits, which loses nothing
                // because 0x4 is in both masks.
                mDirtyFlags = 0x4L;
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
            setModel((ShowObject) variable);
        }
        else if (BR.hasSubtitleWrapper == variableId) {
            setHasSubtitleWrapper((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ShowObject Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setHasSubtitleWrapper(@Nullable Boolean HasSubtitleWrapper) {
        this.mHasSubtitleWrapper = HasSubtitleWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hasSubtitleWrapper);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step, so a setter running after this point sets a fresh
        // bit and gets its own pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShowObject model = mModel;
        Boolean hasSubtitleWrapper = mHasSubtitleWrapper;
        String modelTitle = null;
        String modelSubtitle = null;
        boolean hasSubtitleWrapperValue = false;

        // Example: after only setModel the flags are 0x1; 0x1 & 0x5 is non-zero so both texts are
        // read, while 0x1 & 0x6 and 0x1 & 0x4 are zero, so visibility and colours stay as they
        // were.
        if ((dirtyFlags & 0x5L) != 0) {
            if (model != null) {
                modelTitle = model.getTitle();
                modelSubtitle = model.getSubtitle();
            }
        }
        // A null Boolean unboxes to false and hides the subtitle.
        if ((dirtyFlags & 0x6L) != 0) {
            hasSubtitleWrapperValue = ViewDataBinding.safeUnbox(hasSubtitleWrapper);
        }
        // Colours come from fixed keys, so a full refresh is the only time they need applying.
        if ((dirtyFlags & 0x4L) != 0) {
            GOBindTextUtilKt.setGoTextColor(this.mboundView1, "list_cell_title");
            GOBindTextUtilKt.setGoTextColor(this.mboundView2, "list_cell_text");
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, modelTitle);
            TextViewBindingAdapter.setText(this.mboundView2, modelSubtitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With only the model dirty this block is skipped, so the false default above never
            // hides the subtitle by mistake.
            this.mboundView2.setVisibility(GOBindUtilKt.convertBooleanToVisibility(hasSubtitleWrapperValue));
        }
    }
}
