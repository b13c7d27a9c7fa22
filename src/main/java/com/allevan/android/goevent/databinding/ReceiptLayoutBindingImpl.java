/*
 * Binds the receipt layout's root so that a tap passes the bound order and the page's context to a
 * ReceiptClickListener. Each setter stores its value, sets a dirty bit under the object's lock and
 * asks data binding to schedule executeBindings. executeBindings takes and clears the bits in one
 * locked step. Only the full-rebind bit that invalidateAll sets leads it to attach the click
 * callback, so the order and listener bits are cleared without touching any view.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.generated.callback.OnClickListener;
import com.allevan.android.goevent.modules.ordering.listener.ReceiptClickListener;
import com.allevan.android.goevent.modules.ordering.model.Order;

/**
 * Binding of the receipt block: a tap on its root hands the bound order to the receipt listener.
 */
public class ReceiptLayoutBindingImpl extends ReceiptLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty bits: 0x1 receiptOrder, 0x2 receiptButtonClickListener, 0x4 full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ReceiptLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for one bound view, and slot 0 of the array it returns is the root
        // ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ReceiptLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag the layout used to map this view; setRootTag then links the root to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The order and the listener are read at tap time, so changing them needs no rebinding.
        mCallback1 = new OnClickListener(this, 1);
        // Must come after the callback is created, since the full pass it triggers is what
        // attaches that callback to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because a full rebind covers the 0x1 and 0x2 bits too.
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
        // 25 and 27 are the ids of receiptOrder and receiptButtonClickListener.
        if (BR.receiptOrder == variableId) {
            setReceiptOrder((Order) variable);
        }
        else if (BR.receiptButtonClickListener == variableId) {
            setReceiptButtonClickListener((ReceiptClickListener) variable);
        }
        else {
            // An unknown id returns false, which tells the caller this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReceiptOrder(@Nullable Order ReceiptOrder) {
        this.mReceiptOrder = ReceiptOrder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.receiptOrder);
        super.requestRebind();
    }
    @Override
    public void setReceiptButtonClickListener(@Nullable ReceiptClickListener ReceiptButtonClickListener) {
        this.mReceiptButtonClickListener = ReceiptButtonClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.receiptButtonClickListener);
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
            // Because the bits are copied and zeroed under the lock, a setter that runs during
            // this pass sets its bit again and gets a rebind of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        Order receiptOrder = mReceiptOrder;
        ReceiptClickListener receiptButtonClickListener = mReceiptButtonClickListener;
        if (receiptButtonClickListener != null) {
            // A null listener drops the tap, a null order is passed on as it is, and sourceId is
            // not checked because there is only one callback.
            receiptButtonClickListener.onClick(getRoot().getContext(), receiptOrder);
        }
    }
}
