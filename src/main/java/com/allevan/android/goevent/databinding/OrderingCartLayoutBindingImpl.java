/*
 * Implements the cart binding. The constructor collects 20 views into an array (slot 0 is the
 * root, slot 1 the cart recycler, slots 2 to 19 are looked up by resource id through
 * sViewsWithIds) and passes them to the base constructor. setOrderItemsList stores the list, sets
 * bit 0x1 and requests a rebind. executeBindings pushes the list into cartRecycler when that bit
 * or the full-refresh bit 0x2 is set, and updates no other view.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;

import java.util.List;

public class OrderingCartLayoutBindingImpl extends OrderingCartLayoutBinding  {

	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps view resource ids to slots of the bindings array. Each slot must agree with the cast in
	 * the private constructor; for example checkout_button goes to slot 18, which is cast to
	 * Button.
	 */
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;	static {
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.total_summary_layout, 2);
		sViewsWithIds.put(R.id.subtotal_textview, 3);
		sViewsWithIds.put(R.id.subtotal_amount_textview, 4);
		sViewsWithIds.put(R.id.tax_textview, 5);
		sViewsWithIds.put(R.id.tax_amount_textview, 6);
		sViewsWithIds.put(R.id.tip_total_textview, 7);
		sViewsWithIds.put(R.id.tip_total_amount_textview, 8);
		sViewsWithIds.put(R.id.cart_total_textview, 9);
		sViewsWithIds.put(R.id.cart_total_amount_textview, 10);
		sViewsWithIds.put(R.id.tip_layout, 11);
		sViewsWithIds.put(R.id.tip_textview, 12);
		sViewsWithIds.put(R.id.tip_radio_group, 13);
		sViewsWithIds.put(R.id.radio_button_1, 14);
		sViewsWithIds.put(R.id.radio_button_2, 15);
		sViewsWithIds.put(R.id.radio_button_3, 16);
		sViewsWithIds.put(R.id.radio_button_4, 17);
		sViewsWithIds.put(R.id.checkout_button, 18);
		sViewsWithIds.put(R.id.stateView, 19);
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

	public OrderingCartLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// The array holds 20 entries, slots 0 through 19, which covers the highest mapped slot,
		// stateView at 19.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
	}
	private OrderingCartLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (androidx.recyclerview.widget.RecyclerView) bindings[1]
			, (android.widget.TextView) bindings[10]
			, (android.widget.TextView) bindings[9]
			, (android.widget.Button) bindings[18]
			, (android.widget.RadioButton) bindings[14]
			, (android.widget.RadioButton) bindings[15]
			, (android.widget.RadioButton) bindings[16]
			, (android.widget.RadioButton) bindings[17]
			, (com.allevan.android.goevent.gcframework.widget.StatefulView) bindings[19]
			, (android.widget.TextView) bindings[4]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[6]
			, (android.widget.TextView) bindings[5]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
			, (android.widget.RadioGroup) bindings[13]
			, (android.widget.TextView) bindings[12]
			, (android.widget.TextView) bindings[8]
			, (android.widget.TextView) bindings[7]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
			);
		// Only the root and cartRecycler have their tags cleared here before the root is tagged
		// with this binding.
		this.cartRecycler.setTag(null);
		this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Bit 0x2 is the full-refresh flag. Because the mask in executeBindings is 0x3,
				// the first pass sets the recycler's dataset even if no list was ever supplied.
				mDirtyFlags = 0x2L;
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
		// Any other variable id returns false, telling the caller that this layout does not use
		// that variable.
		if (BR.orderItemsList == variableId) {
			setOrderItemsList((List) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	/**
	 * Stores the list, marks bit 0x1 under the lock, notifies observers, then schedules a rebind.
	 */
	@Override
	public void setOrderItemsList(@Nullable List OrderItemsList) {
		this.mOrderItemsList = OrderItemsList;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.orderItemsList);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// The flags are copied and cleared atomically, so a setter called during this pass sets
		// bits for the next one instead of being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// field declarations
		List orderItemsList = mOrderItemsList;

		// After only setOrderItemsList, dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1, so the block runs.
		// A null list is passed to setRecyclerDataset as is.
		if ((dirtyFlags & 0x3L) != 0) {
			com.allevan.android.goevent.goframework.util.GOBindRecyclerUtilKt.setRecyclerDataset(this.cartRecycler, orderItemsList);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): orderItemsList
		flag 1 (0x2L): null
	flag mapping end*/
}
