/*
 * Concrete binding for a cart row that writes an OrderItem's title, quantity, unit price and line
 * total, plus two caller-supplied variation strings, into text views, and routes root clicks to a
 * CartItemClickListener. Each setter stores its value, sets its own bit in mDirtyFlags
 * (requiredVariation 0x1, variationList 0x2, orderItem 0x4, vendor 0x8, cartItemClickListener
 * 0x10) and requests a rebind; invalidateAll sets 0x20. executeBindings takes and clears the bits
 * and updates only the view groups whose mask matches. The vendor and listener bits select no view
 * update, because those values are read only inside the click callback.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;

public class OrderingOrderCartItemCellBindingImpl extends OrderingOrderCartItemCellBinding implements com.allevan.android.goevent.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot indices for views that have an id and no binding; slots 0 to 7 (the root and seven
        // text views) are not listed and are the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_background, 8);
        sViewsWithIds.put(R.id.view_foreground, 9);
        sViewsWithIds.put(R.id.cart_item_layout, 10);
        sViewsWithIds.put(R.id.barrier, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    /**
     * Forwards root clicks to _internalCallbackOnClick with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public OrderingOrderCartItemCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the highest index used, 11, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private OrderingOrderCartItemCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, so onFieldChange has no
        // cases.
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
        // Clears the mapping tags on the seven bound text views, leaving them null for other code.
        this.delete.setTag(null);
        this.itemAmount.setTag(null);
        this.itemDescription.setTag(null);
        this.itemPrice.setTag(null);
        this.itemPriceTotal.setTag(null);
        this.itemTitle.setTag(null);
        this.itemVariationDescription.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.allevan.android.goevent.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with 0x20, which every mask in
                // executeBindings includes, so the first pass fills all views and attaches the
                // click listener.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids this layout does not declare return false; a value of the wrong type for a known id
        // throws ClassCastException at the cast.
        if (BR.requiredVariation == variableId) {
            setRequiredVariation((java.lang.String) variable);
        }
        else if (BR.variationList == variableId) {
            setVariationList((java.lang.String) variable);
        }
        else if (BR.orderItem == variableId) {
            setOrderItem((com.allevan.android.goevent.modules.ordering.model.OrderItem) variable);
        }
        else if (BR.vendor == variableId) {
            setVendor((com.allevan.android.goevent.modules.ordering.model.Vendor) variable);
        }
        else if (BR.cartItemClickListener == variableId) {
            setCartItemClickListener((com.allevan.android.goevent.modules.ordering.listener.CartItemClickListener) variable);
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
    public void setVendor(@Nullable com.allevan.android.goevent.modules.ordering.model.Vendor Vendor) {
        // Sets 0x8 and requests a rebind even though no view depends on the vendor, so that pass
        // matches no mask and changes nothing; setCartItemClickListener's 0x10 behaves the same
        // way.
        this.mVendor = Vendor;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vendor);
        super.requestRebind();
    }
    public void setCartItemClickListener(@Nullable com.allevan.android.goevent.modules.ordering.listener.CartItemClickListener CartItemClickListener) {
        this.mCartItemClickListener = CartItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.cartItemClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter that runs during this pass sets a new bit and
            // triggers its own pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String requiredVariation = mRequiredVariation;
        java.lang.String variationList = mVariationList;
        com.allevan.android.goevent.modules.ordering.model.OrderItem orderItem = mOrderItem;
        // Derived strings start as null, so a null orderItem or null price blanks the matching
        // views.
        java.lang.String orderItemTitle = null;
        java.lang.String orderItemFormatQuantity = null;
        com.allevan.android.goevent.modules.ordering.model.Money orderItemPrice = null;
        java.lang.String priceToString = null;
        java.lang.String orderItemPriceTimesQuantityAsString = null;

        // 0x24 = orderItem 0x4 | full invalidation 0x20; for example after setOrderItem the flags
        // are 0x4, and 0x4 & 0x24 = 0x4, so the item is read, while after only setVendor the flags
        // are 0x8 and nothing is read.
        if ((dirtyFlags & 0x24L) != 0) {


                if (orderItem != null) {
                    // read orderItem.price
                    orderItemPrice = orderItem.getPrice();
                    // read orderItem.formatQuantity()
                    orderItemFormatQuantity = orderItem.formatQuantity();
                    // read orderItem.title
                    orderItemTitle = orderItem.getTitle();
                    // read orderItem.priceTimesQuantityAsString()
                    orderItemPriceTimesQuantityAsString = orderItem.priceTimesQuantityAsString();
                }


                // read orderItem.price.priceToString
                if (orderItemPrice != null) {
                    priceToString = orderItemPrice.getPriceToString();
                }
        }
        // Only invalidateAll sets 0x20, so the delete label and the root click listener are
        // applied on a full bind and not on every data change.
        if ((dirtyFlags & 0x20L) != 0) {

            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoText(this.delete, 250019);
            this.rootLayout.setOnClickListener(mCallback1);
        }
        // 0x21 = requiredVariation 0x1 | 0x20; the string is shown exactly as set.
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemDescription, requiredVariation);
        }
        // 0x22 pairs variationList 0x2 with the full-invalidation bit.
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemVariationDescription, variationList);
        }
        // Same mask as the read step above, so these four views change only in a pass that has
        // just recomputed their values.
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemAmount, orderItemFormatQuantity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemPrice, priceToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemPriceTotal, orderItemPriceTimesQuantityAsString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, orderItemTitle);
        }
    }
    // callback 1
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.allevan.android.goevent.modules.ordering.listener.CartItemClickListener cartItemClickListener = mCartItemClickListener;
        // Fields are copied to locals so a concurrent setter cannot change them partway through;
        // sourceId is not checked because 1 is the only callback id.
        com.allevan.android.goevent.modules.ordering.model.Vendor vendor = mVendor;
        com.allevan.android.goevent.modules.ordering.model.OrderItem orderItem = mOrderItem;



        // With no listener set the click is dropped; vendor and orderItem are passed on even when
        // null.
        if (cartItemClickListener != null) {

            // The context is taken from the root view at the moment of the click.
            cartItemClickListener.onClick(this.getRoot().getContext(), vendor, orderItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
