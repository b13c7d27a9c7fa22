/*
 * Binds the success layout, which declares no variables of its own. Each text comes from a fixed
 * id passed to setGoText, and the included receipt layout is bound through its own binding.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also act on the receipt, so the two
 * bindings behave as one. executeBindings sets the fixed texts only on a full rebind (bit 0x2) and
 * then runs the receipt's bindings on every pass.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;

public class OrderingConfirmationSuccessViewBindingImpl extends OrderingConfirmationSuccessViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Creates one entry per binding slot (15). The setIncludes call records that slot 0, the
        // root, includes receipt_layout and that its binding is placed in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"receipt_layout"},
            new int[] {7},
            new int[] {R.layout.receipt_layout});
        // Views found by id rather than by tag take slots 8 to 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_section_layout, 8);
        sViewsWithIds.put(R.id.guideline2, 9);
        sViewsWithIds.put(R.id.success_icon, 10);
        sViewsWithIds.put(R.id.order_id_number, 11);
        sViewsWithIds.put(R.id.guideline, 12);
        sViewsWithIds.put(R.id.pickup_layout, 13);
        sViewsWithIds.put(R.id.vendor_title_textview, 14);
    }
    /**
     * Bit 0x1 means the receipt notified a change and bit 0x2 means a full rebind. -1 keeps the
     * binding pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public OrderingConfirmationSuccessViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private OrderingConfirmationSuccessViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved for the receipt binding, which onFieldChange handles as
        // slot 0.
        super(bindingComponent, root, 1
            , (Guideline) bindings[12]
            , (Barrier) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[13]
            , (TextView) bindings[5]
            , (ReceiptLayoutBinding) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[8]
            , (TextView) bindings[14]
            , (TextView) bindings[4]
            );
        // Only views located by tag are cleared here; those found through sViewsWithIds keep their
        // ids untouched.
        this.orderIdExplanation.setTag(null);
        this.orderIdTitle.setTag(null);
        this.pickupPromptTextview.setTag(null);
        this.seeOnMapButton.setTag(null);
        this.successActionConfirmationTextview.setTag(null);
        this.successLayout.setTag(null);
        this.viewOrderTextview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the receipt so that the next pass redraws both layouts.
        receipt.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the receipt has some.
        if (receipt.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the receipt, so both bindings observe under one lifecycle.
        receipt.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        ;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the receipt binding registered in the constructor.
                return onChangeReceipt((ReceiptLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReceipt(ReceiptLayoutBinding Receipt, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; a change to any specific field id
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a concurrent change lands in the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The fixed text ids are applied only on a full rebind, because nothing else can change
        // them.
        if ((dirtyFlags & 0x2L) != 0) {
            GOBindTextUtilKt.setGoText(this.orderIdExplanation, 250071);
            GOBindTextUtilKt.setGoText(this.orderIdTitle, 250070);
            GOBindTextUtilKt.setGoText(this.pickupPromptTextview, 250052);
            GOBindTextUtilKt.setGoText(this.seeOnMapButton, 250013);
            GOBindTextUtilKt.setGoText(this.successActionConfirmationTextview, 250050);
            GOBindTextUtilKt.setGoText(this.viewOrderTextview, 250051);
        }
        // Runs after this layout's texts, so on every pass the receipt's own bindings are executed
        // in the same frame.
        executeBindingsOn(receipt);
    }
}
