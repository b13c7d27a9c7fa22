/*
 * Fills an order-history detail item row from four variables. The two strings and the order item
 * each set a dirty bit (0x1, 0x2, 0x4) and request a rebind, and executeBindings refreshes only
 * the views whose masks match. From the OrderItem it derives quantity, title, unit price and line
 * total; 0x10 is the full-refresh bit, which also sets the delete label. The click listener setter
 * only stores the value.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;

public class OrderingOrderHistoryDetailItemCellBindingImpl extends OrderingOrderHistoryDetailItemCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These four ids have no expressions but are exposed as fields, so they get slots 8 to 11
        // after the root (0) and the seven text views (1 to 7).
        sViewsWithIds.put(R.id.view_background, 8);
        sViewsWithIds.put(R.id.view_foreground, 9);
        sViewsWithIds.put(R.id.cart_item_layout, 10);
        sViewsWithIds.put(R.id.barrier, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Bits: 0x1 required variation, 0x2 variation list, 0x4 order item, 0x10 full refresh.
     * Starting at -1 marks everything dirty until invalidateAll sets 0x10.
     */
    private long mDirtyFlags = -1L;

    public OrderingOrderHistoryDetailItemCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: root FrameLayout, seven tagged text views, and four registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private OrderingOrderHistoryDetailItemCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow the superclass parameter order; the barrier and layouts come from the
        // high slots.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            );
        this.delete.setTag(null);
        this.itemAmount.setTag(null);
        this.itemDescription.setTag(null);
        this.itemPrice.setTag(null);
        this.itemPriceTotal.setTag(null);
        this.itemTitle.setTag(null);
        this.itemVariationDescription.setTag(null);
        // The root FrameLayout has no public field in the superclass, so it is kept here only to
        // clear its tag.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings (0x10, 0x11, 0x12, 0x14), so it
                // triggers every update.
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
        if (BR.requiredVariation == variableId) {
            setRequiredVariation((java.lang.String) variable);
        }
        else if (BR.variationList == variableId) {
            setVariationList((java.lang.String) variable);
        }
        else if (BR.orderItem == variableId) {
            setOrderItem((com.allevan.android.goevent.modules.ordering.model.OrderItem) variable);
        }
        else if (BR.orderHistoryDetailItemClickListener == variableId) {
            setOrderHistoryDetailItemClickListener((com.allevan.android.goevent.modules.ordering.listener.OrderHistoryDetailItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRequiredVariation(@Nullable java.lang.String RequiredVariation) {
        this.mRequiredVariation = RequiredVariation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.requiredVariation);
        super.requestRebind();
    }
    public void setVariationList(@Nullable java.lang.String VariationList) {
        this.mVariationList = VariationList;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.variationList);
        super.requestRebind();
    }
    public void setOrderItem(@Nullable com.allevan.android.goevent.modules.ordering.model.OrderItem OrderItem) {
        this.mOrderItem = OrderItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.orderItem);
        super.requestRebind();
    }
    /**
     * Only stores the value: it sets no dirty bit and requests no rebind, and executeBindings
     * never reads this field.
     */
    public void setOrderHistoryDetailItemClickListener(@Nullable com.allevan.android.goevent.modules.ordering.listener.OrderHistoryDetailItemClickListener OrderHistoryDetailItemClickListener) {
        this.mOrderHistoryDetailItemClickListener = OrderHistoryDetailItemClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during binding set new bits for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String requiredVariation = mRequiredVariation;
        java.lang.String variationList = mVariationList;
        com.allevan.android.goevent.modules.ordering.model.OrderItem orderItem = mOrderItem;
        java.lang.String orderItemQuantity = null;
        java.lang.String orderItemTitle = null;
        java.lang.String orderItemTotalAsString = null;
        java.lang.String orderItemPriceAsString = null;
        com.allevan.android.goevent.modules.ordering.model.Money orderItemPriceAsMoney = null;

        // Mask 0x14 is the order item bit or full refresh. After only setOrderItem the flags are
        // 0x4, so this block and the four texts below run, while the 0x11 and 0x12 blocks do not.
        if ((dirtyFlags & 0x14L) != 0) {


                // A null item leaves all four strings null, which clears amount, price, total and
                // title.
                if (orderItem != null) {
                    // read orderItem.formatQuantity()
                    orderItemQuantity = orderItem.formatQuantity();
                    // read orderItem.title
                    orderItemTitle = orderItem.getTitle();
                    // read orderItem.priceTimesQuantityAsString()
                    orderItemTotalAsString = orderItem.priceTimesQuantityAsString();
                    // read orderItem.price
                    orderItemPriceAsMoney = orderItem.getPrice();


                    // A null price clears only the unit-price text; the total still comes from
                    // priceTimesQuantityAsString.
                    if (orderItemPriceAsMoney != null) {
                        // read orderItem.price.priceToString
                        orderItemPriceAsString = orderItemPriceAsMoney.getPriceToString();
                    }
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The delete label depends on no variable, so it is set only on a full refresh, from a
            // fixed numeric key through setGoText.
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoText(this.delete, 250019);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemAmount, orderItemQuantity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemPrice, orderItemPriceAsString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemPriceTotal, orderItemTotalAsString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, orderItemTitle);
        }
        // Mask 0x11: the required-variation bit or full refresh feeds itemDescription.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemDescription, requiredVariation);
        }
        // Mask 0x12: the variation-list bit or full refresh feeds itemVariationDescription.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemVariationDescription, variationList);
        }
    }
}
