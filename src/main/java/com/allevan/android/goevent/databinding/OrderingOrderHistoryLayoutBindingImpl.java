/*
 * Connects an order-history layout to its data: the constructor finds 13 views under the root,
 * hands them to the base class and queues a first binding pass. The pass sets localized texts and
 * an end drawable once and fills the order RecyclerView from the bound list. State is shared
 * through mDirtyFlags: 0x1 marks a new order list and 0x2 marks a full refresh. Setters raise a
 * bit and request a rebind, and executeBindings applies only the blocks whose bits are set.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;

public class OrderingOrderHistoryLayoutBindingImpl extends OrderingOrderHistoryLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no binding expressions and take slots 6 to 12 of the bindings
        // array. Slots 0 to 5 hold the views tagged for binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.active_order_layout, 7);
        sViewsWithIds.put(R.id.order_active_vendor_title_textview, 8);
        sViewsWithIds.put(R.id.order_active_small_description, 9);
        sViewsWithIds.put(R.id.order_active_total_price, 10);
        sViewsWithIds.put(R.id.order_active_status, 11);
        sViewsWithIds.put(R.id.support_layout, 12);
    }

    public OrderingOrderHistoryLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the bindings array size, covering slots 0 through 12. The array order must match
        // the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private OrderingOrderHistoryLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are watched, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            );
        // Each bound view has its tag cleared once mapBindings has used it to find and place that
        // view.
        this.emailTextview.setTag(null);
        this.orderActiveTime.setTag(null);
        this.orderCategoryActiveTextview.setTag(null);
        this.orderHistoryRecycler.setTag(null);
        this.orderPastCategoryTextview.setTag(null);
        this.orderingOrderViewLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings runs both the one-time setup block and the
        // recycler block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits, but nothing is lost. 0x2 also falls
                // inside the 0x3 recycler mask, so the list is rebound anyway.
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
        // Only recyclerOrderList is known here. Any other id returns false so the caller can tell
        // the variable is not part of this layout.
        if (BR.recyclerOrderList == variableId) {
            setRecyclerOrderList((java.util.List) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecyclerOrderList(@Nullable java.util.List RecyclerOrderList) {
        this.mRecyclerOrderList = RecyclerOrderList;
        synchronized(this) {
            // OR keeps any other pending bit and marks only the list as changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.recyclerOrderList);
        // Schedules executeBindings, where the new list is pushed into the RecyclerView.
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
            // Copying and zeroing the flags under the same lock as the setters means a setter
            // running during this pass raises a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List recyclerOrderList = mRecyclerOrderList;
        long dirtyFlagsOrInvalidated = dirtyFlags;
        // Runs only after invalidateAll. The numeric ids and resource-name strings are passed
        // unchanged to the text helpers.
        if ((dirtyFlagsOrInvalidated & 0x2L) != 0) {
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoText(this.emailTextview, 250054);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoDrawableEnd(this.orderActiveTime, "month_right_arrow", "text_hint");
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoText(this.orderCategoryActiveTextview, 250042);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoText(this.orderPastCategoryTextview, 250043);
        }
        // Mask 0x3 matches a list change or a full refresh. For example, after only
        // setRecyclerOrderList the flags are 0x1, so the block above is skipped and only this one
        // runs.
        if ((dirtyFlagsOrInvalidated & 0x3L) != 0) {
            com.allevan.android.goevent.goframework.util.GOBindRecyclerUtilKt.setRecyclerDataset(this.orderHistoryRecycler, recyclerOrderList);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recyclerOrderList
        flag 1 (0x2L): null
    flag mapping end*/
}
