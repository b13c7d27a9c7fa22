/*
 * Binds one vendor item cell. Title, subtitle, price text and image come from the VendorItem, and
 * a fixed overlay image and text colors are applied on a full rebind. A click on the root frame is
 * forwarded to the VendorItemClickListener together with the current item and vendor. Each setter
 * stores its value, sets a dirty bit (vendorItem 0x1, listener 0x2, vendor 0x4) and requests a
 * rebind. executeBindings then takes the bits under the lock and updates only the views covered by
 * masks 0x9 and 0x8.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.generated.callback.OnClickListener;
import com.allevan.android.goevent.goframework.util.GOBindImageUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;
import com.allevan.android.goevent.modules.ordering.listener.VendorItemClickListener;
import com.allevan.android.goevent.modules.ordering.model.Money;
import com.allevan.android.goevent.modules.ordering.model.Vendor;
import com.allevan.android.goevent.modules.ordering.model.VendorItem;

public class OrderingItemCellBindingImpl extends OrderingItemCellBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views: all six slots are found by tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit 0x8 is the full-rebind bit; -1 keeps the binding pending until the first pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * A single click wrapper with source id 1, which calls back into _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    public OrderingItemCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OrderingItemCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[5]
            );
        this.OverlayImageView.setTag(null);
        this.imageView.setTag(null);
        // The root FrameLayout has no field in the base class, so it is kept here to carry the
        // click listener.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        this.textViewPrice.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so it already exists when the first pass attaches it.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x8 alone, yet the 0x9 mask in executeBindings also includes it, so the
                // item views are redrawn as well.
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
        // Unknown ids return false. A value of the wrong type for a known id throws
        // ClassCastException at the cast.
        if (BR.vendorItem == variableId) {
            setVendorItem((VendorItem) variable);
        }
        else if (BR.vendorItemClickListener == variableId) {
            setVendorItemClickListener((VendorItemClickListener) variable);
        }
        else if (BR.vendor == variableId) {
            setVendor((Vendor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVendorItem(@Nullable VendorItem VendorItem) {
        this.mVendorItem = VendorItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers, then defers the view update to the next executeBindings.
        notifyPropertyChanged(BR.vendorItem);
        super.requestRebind();
    }
    @Override
    public void setVendorItemClickListener(@Nullable VendorItemClickListener VendorItemClickListener) {
        this.mVendorItemClickListener = VendorItemClickListener;
        synchronized(this) {
            // No mask in executeBindings contains 0x2, so this triggers a pass that changes no
            // view; the new listener takes effect through the click callback, which reads the
            // field at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vendorItemClickListener);
        super.requestRebind();
    }
    @Override
    public void setVendor(@Nullable Vendor Vendor) {
        this.mVendor = Vendor;
        synchronized(this) {
            // Like the listener, the vendor is read only at click time, so bit 0x4 updates no
            // view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vendor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change notification returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a concurrent setter lands in the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VendorItem vendorItem = mVendorItem;
        Money priceVendorItemVendorItemGetPriceNullVendorItemVendorItemGetPrice = null;
        String imageStringVendorItem = null;
        String vendorItemGetSubtitle = null;
        String textViewAndroidStringVendorItemVendorItemGetTitle = null;
        String priceToStringVendorItemVendorItemGetPrice = null;

            // Mask 0x9 means vendorItem changed or a full rebind happened.
            if((dirtyFlags & 0x9L) != 0) {



                    // A null item leaves every local null, and those nulls are passed on to the
                    // view setters below.
                    if (vendorItem != null) {
                        // read vendorItem.getPrice()
                        priceVendorItemVendorItemGetPriceNullVendorItemVendorItemGetPrice = vendorItem.getPrice();
                        // read vendorItem.getSubtitle()
                        vendorItemGetSubtitle = vendorItem.getSubtitle();
                        // read vendorItem.getTitle()
                        textViewAndroidStringVendorItemVendorItemGetTitle = vendorItem.getTitle();
                        // read vendorItem.getImage()
                        imageStringVendorItem = vendorItem.getImage();
                    }


                        // read (vendorItem.getPrice()) == (null) ? null : vendorItem.getPrice().getPriceToString()
                        priceToStringVendorItemVendorItemGetPrice = ((priceVendorItemVendorItemGetPriceNullVendorItemVendorItemGetPrice) == (null)) ? (null) : (priceVendorItemVendorItemGetPriceNullVendorItemVendorItemGetPrice.getPriceToString());
            }
        // Fixed keys for the overlay image and text color, and the click listener, are applied
        // only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            GOBindImageUtilKt.setGoImage(this.OverlayImageView, "detail_header_overlay");
            this.mboundView0.setOnClickListener(mCallback1);
            GOBindTextUtilKt.setGoTextColor(this.textView, "overlay_text");
            GOBindTextUtilKt.setGoTextColor(this.textView2, "overlay_text");
            GOBindTextUtilKt.setGoTextColor(this.textViewPrice, "overlay_text");
        }
        if ((dirtyFlags & 0x9L) != 0) {
            GOBindImageUtilKt.setGoOrderingImage(this.imageView, imageStringVendorItem);
            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one.
            TextViewBindingAdapter.setText(this.textView, textViewAndroidStringVendorItemVendorItemGetTitle);
            TextViewBindingAdapter.setText(this.textView2, vendorItemGetSubtitle);
            // Receives null when the item or its price is null, for example when getPrice()
            // returns null.
            GOBindTextUtilKt.setNonEmptyText(this.textViewPrice, priceToStringVendorItemVendorItemGetPrice);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        VendorItem vendorItem = mVendorItem;
        Vendor vendor = mVendor;
        boolean vendorItemClickListenerJavaLangObjectNull = false;
        VendorItemClickListener vendorItemClickListener = mVendorItemClickListener;
        // vendorItemClickListener != null
        vendorItemClickListenerJavaLangObjectNull = (vendorItemClickListener) != (null);
        // If no listener is set, the click is dropped. Otherwise vendorItem and vendor are passed
        // as they are, even if null, along with the root's context.
        if (vendorItemClickListenerJavaLangObjectNull) {
            vendorItemClickListener.onClick(getRoot().getContext(), vendorItem, vendor);
        }
    }
}
