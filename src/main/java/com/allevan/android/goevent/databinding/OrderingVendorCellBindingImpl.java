/*
 * Binds one vendor cell to a Vendor and two click listeners. Setters store their value, set a
 * dirty bit and request a rebind. executeBindings snapshots and clears the bits, re-reads image,
 * title and subtitle when the vendor bit or the full bit is set, and applies fixed styling and
 * click handlers only on the full bit. Taps go through two OnClickListener callbacks built once
 * with source ids 1 and 2, which route into _internalCallbackOnClick; that method reads the vendor
 * and the matching listener at tap time.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.generated.callback.OnClickListener;
import com.allevan.android.goevent.goframework.util.GOBindImageUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;
import com.allevan.android.goevent.modules.ordering.listener.VendorClickListener;
import com.allevan.android.goevent.modules.ordering.listener.VendorMapButtonClickListener;
import com.allevan.android.goevent.modules.ordering.model.Vendor;

/**
 * Binding of one vendor in the vendor list: its image, title and subtitle; a tap on the cell opens
 * the vendor (source id 1), a tap on its map button locates it (source id 2).
 */
public class OrderingVendorCellBindingImpl extends OrderingVendorCellBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty bits: 0x1 vendor, 0x2 vendorClickListener, 0x4 vendorMapButtonClickListener, 0x8 full
    private long mDirtyFlags = -1L;
    /**
     * The root FrameLayout from slot 0; it receives the whole-cell tap.
     */
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Forwards root taps as source 1; built once in the constructor and never replaced.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Forwards map-button taps as source 2.
     */
    @Nullable
    private final View.OnClickListener mCallback2;

    public OrderingVendorCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and five views at 1 to 5, all found by their marker tags
        // because there is no id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OrderingVendorCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in its parameter order, not in slot order: slot 2 first, then
        // 1, 5, 3 and 4.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[1]
            , (AppCompatButton) bindings[5]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            );
        // Each bound view's marker tag is cleared once mapping is done.
        this.OverlayImageView.setTag(null);
        this.VendorImageView.setTag(null);
        this.button2.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        // The listeners read the current fields at tap time, so changing them needs no rebinding.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // The full pass scheduled here attaches mCallback1 and mCallback2, so both are built
        // before it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with only 0x8, which both masks in
                // executeBindings include, so the first pass does everything.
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
        // 15, 32 and 29 are the ids of vendor, vendorClickListener and vendorMapButtonClickListener.
        if (BR.vendor == variableId) {
            setVendor((Vendor) variable);
        }
        else if (BR.vendorClickListener == variableId) {
            setVendorClickListener((VendorClickListener) variable);
        }
        else if (BR.vendorMapButtonClickListener == variableId) {
            setVendorMapButtonClickListener((VendorMapButtonClickListener) variable);
        }
        else {
            // Unknown ids return false and leave every field unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVendor(@Nullable Vendor Vendor) {
        this.mVendor = Vendor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vendor);
        super.requestRebind();
    }
    @Override
    public void setVendorClickListener(@Nullable VendorClickListener VendorClickListener) {
        this.mVendorClickListener = VendorClickListener;
        synchronized(this) {
            // Bit 0x2 is in no mask of executeBindings, so this rebind redraws nothing; the tap
            // handler reads the new listener itself.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vendorClickListener);
        super.requestRebind();
    }
    @Override
    public void setVendorMapButtonClickListener(@Nullable VendorMapButtonClickListener VendorMapButtonClickListener) {
        this.mVendorMapButtonClickListener = VendorMapButtonClickListener;
        synchronized(this) {
            // Bit 0x4 is likewise in no mask and is simply cleared on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vendorMapButtonClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a setter running during the pass sets a new bit for a
        // later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Vendor vendor = mVendor;
        String vendorImage = null;
        String vendorTitle = null;
        String vendorSubtitle = null;

        // Mask 0x9 recomputes the vendor's values when it changed or on a full refresh.
        if ((dirtyFlags & 0x9L) != 0) {
                // A null vendor leaves all three values null, and the block below still passes
                // them to the views.
                if (vendor != null) {
                    vendorImage = vendor.getImage();
                    vendorTitle = vendor.getTitle();
                    vendorSubtitle = vendor.getSubtitle();
                }
        }
        // Constant styling, the map button's text and the click handlers are set on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {
            GOBindImageUtilKt.setGoImage(this.OverlayImageView, "detail_header_overlay");
            GOBindTextUtilKt.setGoText(this.button2, 250013);
            this.button2.setOnClickListener(mCallback2);
            this.mboundView0.setOnClickListener(mCallback1);
            GOBindTextUtilKt.setGoTextColor(this.textView, "overlay_text");
            GOBindTextUtilKt.setGoTextColor(this.textView2, "overlay_text");
        }
        // Example: setVendor alone leaves flags at 0x1; 0x1 & 0x9 is 1, so image and texts are
        // redrawn, while 0x1 & 0x8 is 0 and the styling and handlers already set stay in place.
        if ((dirtyFlags & 0x9L) != 0) {
            GOBindImageUtilKt.setGoOrderingImage(this.VendorImageView, vendorImage);
            TextViewBindingAdapter.setText(this.textView, vendorTitle);
            TextViewBindingAdapter.setText(this.textView2, vendorSubtitle);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        Vendor vendor = mVendor;
        // Any other source id falls through with no action.
        switch(sourceId) {
            case 1: {
                VendorClickListener vendorClickListener = mVendorClickListener;
                // Both the listener and the vendor must be set, otherwise the tap is ignored; the
                // root view's context is passed along.
                if (vendorClickListener != null && vendor != null) {
                    vendorClickListener.onClick(getRoot().getContext(), vendor);
                }
                break;
            }
            case 2: {
                VendorMapButtonClickListener vendorMapButtonClickListener = mVendorMapButtonClickListener;
                // The metrics action names the screen, as "confirmation_locate_click" and
                // "order_detail_locate_click" do.
                if (vendorMapButtonClickListener != null && vendor != null) {
                    vendorMapButtonClickListener.onClick(getRoot().getContext(), vendor, "vendor_list_locate_click");
                }
                break;
            }
        }
    }
}
