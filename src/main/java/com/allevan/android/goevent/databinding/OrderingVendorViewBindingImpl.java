/*
 * Pushes a raw vendor List into the recycler through setRecyclerDataset whenever the list is set
 * or the binding is invalidated. Four view slots are mapped: the root at 0 and the recycler at 1
 * by their marker tags, and the shimmer and the stateful view at 2 and 3 by id. The constructor
 * hands the three views to the superclass fields and invalidates once, so the first pass runs even
 * before any list is set.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.widget.StatefulView;
import com.allevan.android.goevent.goframework.util.GOBindRecyclerUtilKt;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

/**
 * Binding of the vendor list: the bound vendors go to the recycler's adapter; the shimmer and the
 * stateful view (slots 2 and 3) are found by their ids.
 */
public class OrderingVendorViewBindingImpl extends OrderingVendorViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_view_container, 2);
        sViewsWithIds.put(R.id.stateful_view, 3);
    }
    // dirty bits: 0x1 vendorList, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public OrderingVendorViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OrderingVendorViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: shimmer, stateful view, then recycler,
        // so slot 1 is passed last.
        super(bindingComponent, root, 0
            , (ShimmerFrameLayout) bindings[2]
            , (StatefulView) bindings[3]
            , (RecyclerView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.vendorsRecycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies in the 0x3 mask, so the scheduled pass sets the dataset.
                mDirtyFlags = 0x2L;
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
        // 16 is the vendorList id; other ids are rejected.
        if (BR.vendorList == variableId) {
            // A value that is not a List fails this cast with a ClassCastException; null is
            // accepted.
            setVendorList((List) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVendorList(@Nullable List VendorList) {
        this.mVendorList = VendorList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vendorList);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a list set during the pass triggers another pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List vendorList = mVendorList;

        // Either bit is enough: 0x1 after setVendorList, 0x2 after invalidateAll. On the first
        // pass mVendorList may still be null, and that null is passed through.
        if ((dirtyFlags & 0x3L) != 0) {
            GOBindRecyclerUtilKt.setRecyclerDataset(this.vendorsRecycler, vendorList);
        }
    }
}
