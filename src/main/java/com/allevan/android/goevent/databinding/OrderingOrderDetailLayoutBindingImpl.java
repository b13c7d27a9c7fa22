/*
 * Binds the order detail layout: the constructor maps the layout's 17 view slots, includes and id
 * lookups, then hands the slots to the parent type. Pending work is kept as bits in mDirtyFlags:
 * 0x1 when the receipt reports a change, 0x2 when the order item list is set and 0x4 for a full
 * rebind. executeBindings takes and clears these bits under the object lock, refreshes only the
 * parts they select, then runs the receipt's own pending bindings. A new list reaches the recycler
 * only through setOrderItemsList or setVariable, followed by a binding pass.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.util.GOBindRecyclerUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;

import java.util.List;

public class OrderingOrderDetailLayoutBindingImpl extends OrderingOrderDetailLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root, slots 1 to 6 are the views that receive bound values and have their tags
    // cleared below, slot 7 is the included receipt, and slots 8 to 16 are views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    // Index 0 means the include sits directly under the root view; the receipt_layout binding goes
    // into slot 7.
    sIncludes.setIncludes(0, 
        new String[] {"receipt_layout"},
        new int[] {7},
        new int[] {R.layout.receipt_layout});
    // Maps each view id to its slot for views that are kept as references but receive no bound
    // values.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_layout, 8);
    sViewsWithIds.put(R.id.vendor_title_textview, 9);
    sViewsWithIds.put(R.id.divider, 10);
    sViewsWithIds.put(R.id.divider2, 11);
    sViewsWithIds.put(R.id.total_summary_layout, 12);
    sViewsWithIds.put(R.id.subtotal_amount_textview, 13);
    sViewsWithIds.put(R.id.tax_amount_textview, 14);
    sViewsWithIds.put(R.id.tip_total_amount_textview, 15);
    sViewsWithIds.put(R.id.cart_total_amount_textview, 16);
  }

  // dirty bits: 0x1 receipt, 0x2 orderItemsList, 0x4 full rebind
  private long mDirtyFlags = -1L;

  /**
   * Root view from slot 0, held here because the parent type exposes no field for it.
   */
  @NonNull
  private final ConstraintLayout rootLayout;



  public OrderingOrderDetailLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, 
        ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private OrderingOrderDetailLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field is tracked, the receipt as field 0. The casts must follow the parent
    // constructor's parameter order; for example slot 2 becomes cartRecycler and slot 16 becomes
    // cartTotalAmountTextview.
    super(bindingComponent, root, 1
        ,(androidx.recyclerview.widget.RecyclerView) bindings[2]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[16]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[6]
        ,(android.view.View) bindings[10]
        ,(android.view.View) bindings[11]
        ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        ,(com.allevan.android.goevent.databinding.ReceiptLayoutBinding) bindings[7]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[1]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[13]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[3]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[14]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[4]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[15]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[5]
        ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        ,(androidx.appcompat.widget.AppCompatTextView) bindings[9]
        );
    // Clears the tags that mapBindings used to find these views, so the tags hold no binding
    // markers afterwards.
    this.cartRecycler.setTag(null);
    this.cartTotalTextview.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.seeOnMapButton.setTag(null);
    this.subtotalTextview.setTag(null);
    this.taxTextview.setTag(null);
    this.tipTotalTextview.setTag(null);
    // Ties the root view to this binding, so DataBindingUtil can find the binding from the view.
    setRootTag(root);
    // Sets the full-rebind bit so the first pass fills every bound view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, replacing any pending bits; 0x4 alone still selects both the
        // recycler and the labels in executeBindings. The receipt binding is invalidated
        // separately.
        mDirtyFlags = 4L;
    }
    receipt.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Pending work counts if this binding has dirty bits or the included receipt has its own.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (receipt.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the orderItemsList id is accepted; any other id returns false. A value that is not a
    // List fails the cast with ClassCastException.
    if (BR.orderItemsList == variableId) {
      setOrderItemsList((java.util.List) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOrderItemsList(@Nullable List OrderItemsList) {
    this.mOrderItemsList = OrderItemsList;
    synchronized(this) {
        // Adds bit 0x2 under the lock, notifies property observers and then schedules the binding
        // pass.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.orderItemsList);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    receipt.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the receipt, is observed; every other id returns false and triggers no
    // rebind.
    switch (localFieldId) {
        case 0 :
            return onReceiptChanged((com.allevan.android.goevent.databinding.ReceiptLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onReceiptChanged(ReceiptLayoutBinding Receipt, int fieldId) {
    // Field id 0 is the catch-all for "every property changed", so this marks the receipt dirty
    // and reports the change.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
      }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and clearing under the lock means a setter that runs during this pass sets fresh
    // bits for the next pass instead of losing them.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.util.List orderItemsList = mOrderItemsList;

    // 0x6 is 0x2 or 0x4. After only setOrderItemsList the flags are 0x2, so the recycler gets the
    // list and the labels below are skipped; flags of 0x1 alone change neither.
    if ((dirtyFlags & 0x6L) != 0) {
      GOBindRecyclerUtilKt.setRecyclerDataset(this.cartRecycler, orderItemsList);
    }
    // The label texts are set only on a full rebind; each numeric argument goes to setGoText
    // unchanged.
    if ((dirtyFlags & 0x4L) != 0) {
      GOBindTextUtilKt.setGoText(this.cartTotalTextview, 250037);
      GOBindTextUtilKt.setGoText(this.seeOnMapButton, 250013);
      GOBindTextUtilKt.setGoText(this.subtotalTextview, 250026);
      GOBindTextUtilKt.setGoText(this.taxTextview, 250027);
      GOBindTextUtilKt.setGoText(this.tipTotalTextview, 250061);
    }
    // Runs whatever the flags are, so the receipt's pending changes are applied in the same pass.
    executeBindingsOn(receipt);
  }
}
