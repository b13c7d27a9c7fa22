/*
 * Concrete binding for the item detail layout that writes a VendorItem's image, title and
 * formatted price into three views. Construction maps the inflated hierarchy into a 16-slot array,
 * hands the slots to the parent constructor, and schedules a full bind through invalidateAll.
 * Setters record which input changed as a bit in mDirtyFlags under the instance lock and request a
 * rebind. executeBindings later takes and clears those bits and updates only the views whose
 * inputs are marked. Bit 0x2 marks vendorItem and bit 0x4 marks a full invalidation.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;

public class OrderingItemDetailViewBindingImpl extends OrderingItemDetailViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slot indices in the bindings array; slots 0 to 3 (root, image, title,
        // price) are not listed here and are the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nestedScrollView, 4);
        sViewsWithIds.put(R.id.item_detail_title_layout, 5);
        sViewsWithIds.put(R.id.item_detail_description, 6);
        sViewsWithIds.put(R.id.required_variation_linear_layout, 7);
        sViewsWithIds.put(R.id.empty_view_, 8);
        sViewsWithIds.put(R.id.counter_layout, 9);
        sViewsWithIds.put(R.id.trash_button, 10);
        sViewsWithIds.put(R.id.counter, 11);
        sViewsWithIds.put(R.id.counter_barrier, 12);
        sViewsWithIds.put(R.id.add_to_order_layout, 13);
        sViewsWithIds.put(R.id.current_price_text, 14);
        sViewsWithIds.put(R.id.add_to_order, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OrderingItemDetailViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count: the highest index used, 15, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private OrderingItemDetailViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.allevan.android.goevent.modules.ordering.view.CounterView) bindings[11]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            );
        // Clears the tags these bound views carried for mapping, leaving them null for other code.
        this.itemDetailImageview.setTag(null);
        this.itemDetailTitle.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.price.setTag(null);
        // Stores this binding on the root view so a later lookup or bind on that view returns this
        // instance.
        setRootTag(root);
        // Runs last so every field, including rootLayout, exists before a bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also replaces the initial all-ones value; 0x4
                // lies inside the 0x6 mask, so the next executeBindings refreshes every bound
                // view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and again after each
            // setVendorItem call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare; a value of the wrong type for a
        // known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.vendorDetailItemsList == variableId) {
            setVendorDetailItemsList((java.util.List) variable);
        }
        else if (BR.vendorItem == variableId) {
            setVendorItem((com.allevan.android.goevent.modules.ordering.model.VendorItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVendorDetailItemsList(@Nullable java.util.List VendorDetailItemsList) {
        // Only stores the list: no dirty bit is set and no rebind is requested, and
        // executeBindings never reads it.
        this.mVendorDetailItemsList = VendorDetailItemsList;
    }
    public void setVendorItem(@Nullable com.allevan.android.goevent.modules.ordering.model.VendorItem VendorItem) {
        // The field is written before the flag is set, so the pass triggered by requestRebind
        // reads the new item.
        this.mVendorItem = VendorItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vendorItem);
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
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit and gets its own rebind instead of being lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.allevan.android.goevent.modules.ordering.model.VendorItem vendorItem = mVendorItem;
        // Every derived value starts as null, so a null vendorItem or null price clears the image
        // and both text views instead of leaving old content.
        java.lang.String vendorItemImage = null;
        java.lang.String priceToString = null;
        com.allevan.android.goevent.modules.ordering.model.Money vendorItemPrice = null;
        java.lang.String vendorItemTitle = null;

        // 0x6 = 0x2 | 0x4; for example after setVendorItem the flags are 0x2, and 0x2 & 0x6 = 0x2,
        // so the item is read; flags of 0 skip all work.
        if ((dirtyFlags & 0x6L) != 0) {



                if (vendorItem != null) {
                    // read vendorItem.image
                    vendorItemImage = vendorItem.getImage();
                    // read vendorItem.title
                    vendorItemTitle = vendorItem.getTitle();
                    // read vendorItem.price
                    vendorItemPrice = vendorItem.getPrice();
                }


                // read vendorItem.price.priceToString
                if (vendorItemPrice != null) {
                    priceToString = vendorItemPrice.getPriceToString();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Receives a possibly null image string whenever vendorItem is null or has no image.
            com.allevan.android.goevent.goframework.util.GOBindImageUtilKt.setGoOrderingImage(this.itemDetailImageview, vendorItemImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemDetailTitle, vendorItemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, priceToString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
