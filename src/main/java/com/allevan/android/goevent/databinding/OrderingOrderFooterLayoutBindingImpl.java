/*
 * Binds the ordering footer layout: the constructor maps six view slots, with the view cart text
 * view found by tag and four views found by id, then passes them to the parent type. Only bit 0x2
 * (full rebind) is ever set, by invalidateAll, and executeBindings sets the view cart label when
 * it sees that bit. The vendor item list can be set directly or through setVariable, but it is
 * only stored; no view in executeBindings reads it.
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
import com.allevan.android.barsentrans.R;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;

import java.util.List;

public class OrderingOrderFooterLayoutBindingImpl extends OrderingOrderFooterLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // This layout includes no other binding layouts.
    sIncludes = null;
    // Slots 2 to 5 are views found by id; slot 1, the view cart text view, is found by its binding
    // tag and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ordering_fragment_container, 2);
    sViewsWithIds.put(R.id.view_cart_layout, 3);
    sViewsWithIds.put(R.id.cart_price_textview, 4);
    sViewsWithIds.put(R.id.item_quantity_textview, 5);
  }

  // dirty bit 0x2: full rebind
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout rootLayout;



  public OrderingOrderFooterLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, 
        ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private OrderingOrderFooterLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields are tracked, so no observable object ever calls onFieldChange for this
    // binding.
    super(bindingComponent, root, 0
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[4]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[5]
        ,(android.widget.FrameLayout) bindings[2]
        ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.viewCartTextview.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits with the single full-rebind bit.
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Only this binding's own flags count; there are no included bindings to ask.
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
    // Only the vendorItemsList id is accepted; other ids return false, and a value that is not a
    // List fails the cast.
    if (BR.vendorItemsList == variableId) {
      setVendorItemsList((java.util.List) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVendorItemsList(@Nullable List VendorItemsList) {
    // Only the field is updated: no dirty bit is set and no rebind is requested.
    this.mVendorItemsList = VendorItemsList;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch has no cases, so every change report returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }

    // The label is refreshed only when the full-rebind bit was set; the number goes to setGoText
    // unchanged.
    if ((dirtyFlags & 0x2L) != 0) {
      GOBindTextUtilKt.setGoText(this.viewCartTextview, 250038);
    }
  }
}
