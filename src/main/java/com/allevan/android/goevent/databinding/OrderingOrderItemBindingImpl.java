/*
 * Binds one order-item cell: it shows a VendorItem's title, subtitle and price text and sends
 * clicks on the root frame to a VendorItemClickListener. Three variables feed it: vendorItem (bit
 * 0x1), vendorItemClickListener (0x2) and vendor (0x4), plus 0x8 for a full refresh.
 * executeBindings redraws the texts when bit 0x1 or 0x8 is set and attaches the click callback and
 * text colors only on 0x8. The listener and vendor are not read while binding. They are read from
 * the fields when a click arrives, so setting them takes effect without a redraw.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;

public class OrderingOrderItemBindingImpl extends OrderingOrderItemBinding implements com.allevan.android.goevent.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two image views take slots 4 and 5 and carry no bindings. Slots 0 to 3 are the root
        // frame and the three text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.OverlayImageView, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public OrderingOrderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots in total: the root frame at 0, the text views at 1 to 3 and the image views at
        // 4 and 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OrderingOrderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The root FrameLayout is kept here because the base class has no field for it. The click
        // callback is attached to it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        this.textViewPrice.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.allevan.android.goevent.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback8 is assigned, so the first pass attaches a non-null click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, yet the text block also runs because its mask 0x9 includes 0x8.
                mDirtyFlags = 0x8L;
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
        // Checks the three known variable ids in turn. Any other id returns false.
        if (BR.vendorItem == variableId) {
            setVendorItem((com.allevan.android.goevent.modules.ordering.model.VendorItem) variable);
        }
        else if (BR.vendorItemClickListener == variableId) {
            setVendorItemClickListener((com.allevan.android.goevent.modules.ordering.listener.VendorItemClickListener) variable);
        }
        else if (BR.vendor == variableId) {
            setVendor((com.allevan.android.goevent.modules.ordering.model.Vendor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVendorItem(@Nullable com.allevan.android.goevent.modules.ordering.model.VendorItem VendorItem) {
        this.mVendorItem = VendorItem;
        synchronized(this) {
            // Bit 0x1 is the only variable bit that executeBindings tests. It triggers the title,
            // subtitle and price updates.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vendorItem);
        super.requestRebind();
    }

    @Override
    public void setVendorItemClickListener(@Nullable com.allevan.android.goevent.modules.ordering.listener.VendorItemClickListener VendorItemClickListener) {
        this.mVendorItemClickListener = VendorItemClickListener;
        synchronized(this) {
            // No block in executeBindings tests 0x2. The listener field is read at click time
            // instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vendorItemClickListener);
        super.requestRebind();
    }

    @Override
    public void setVendor(@Nullable com.allevan.android.goevent.modules.ordering.model.Vendor Vendor) {
        this.mVendor = Vendor;
        synchronized(this) {
            // Like 0x2, bit 0x4 is not tested while binding. The vendor is read only in
            // _internalCallbackOnClick.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vendor);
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
            mDirtyFlags = 0;
        }
        // Snapshots the field so one pass works on a single item even if the setter runs
        // meanwhile.
        com.allevan.android.goevent.modules.ordering.model.VendorItem vendorItem = mVendorItem;
        java.lang.String priceText = null;
        java.lang.String subtitleTextViewPrice = null;
        java.lang.String titleTextView = null;
        com.allevan.android.goevent.modules.ordering.model.Money vendorItemPrice = null;

        long dirtyFlagsOrInvalidated = dirtyFlags;
        if (((dirtyFlagsOrInvalidated & 0x9L) != 0)) {
                // If vendorItem is null, title, subtitle and price all stay null, and those nulls
                // are handed to the text setters below.
                if (vendorItem != null) {
                    // read vendorItem.price
                    vendorItemPrice = vendorItem.getPrice();
                    // read vendorItem.subtitle
                    subtitleTextViewPrice = vendorItem.getSubtitle();
                    // read vendorItem.title
                    titleTextView = vendorItem.getTitle();
                }
            // A null price gives priceText null, which setNonEmptyText receives even when the item
            // itself is present.
            if (vendorItemPrice != null) {
                    // read (vendorItem.price).toString()
                    priceText = (vendorItemPrice).toString();
            }
        }
        // One-time setup on a full refresh: the click listener and the overlay text color for all
        // three text views.
        if ((dirtyFlagsOrInvalidated & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback8);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.textView, "overlay_text");
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.textView2, "overlay_text");
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.textViewPrice, "overlay_text");
        }
        // For example, setVendorItem alone leaves flags at 0x1, so this block runs and the block
        // above is skipped. setVendor alone leaves 0x4, so neither block runs.
        if ((dirtyFlagsOrInvalidated & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, titleTextView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, subtitleTextViewPrice);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setNonEmptyText(this.textViewPrice, priceText);
        }
    }

    /**
     * sourceId is not checked because only one callback, id 1, is created. The fields are read
     * when the click arrives, so the latest item, vendor and listener are used.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.allevan.android.goevent.modules.ordering.model.VendorItem vendorItem = mVendorItem;
        com.allevan.android.goevent.modules.ordering.model.Vendor vendor = mVendor;
        boolean hasListener = false;
        com.allevan.android.goevent.modules.ordering.listener.VendorItemClickListener vendorItemClickListener = mVendorItemClickListener;

        // With no listener the click is dropped. A null vendorItem or vendor is passed to onClick
        // as is.
        hasListener = (vendorItemClickListener) != (null);
        if (hasListener) {
            vendorItemClickListener.onClick(getRoot().getContext(), vendorItem, vendor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vendorItem
        flag 1 (0x2L): vendorItemClickListener
        flag 2 (0x4L): vendor
        flag 3 (0x8L): null
    flag mapping end*/
}
