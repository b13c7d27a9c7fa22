/*
 * Declares typed references to the views of the ordering cart layout, one bindable variable
 * orderItemsList, and static factories that inflate or bind that layout and cast the result to
 * this type. A concrete subclass such as OrderingCartLayoutBindingImpl fills the view fields
 * through the protected constructor and implements setOrderItemsList. Callers obtain an instance
 * from inflate or bind, then set orderItemsList to feed the cart list.
 */
package com.allevan.android.goevent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.widget.StatefulView;

import java.util.List;

public abstract class OrderingCartLayoutBinding extends ViewDataBinding {

	/**
	 * Every view field is final and assigned exactly once in the constructor, so it stays fixed
	 * for the life of the binding.
	 */
	@NonNull
	public final RecyclerView cartRecycler;
	@NonNull
	public final TextView cartTotalAmountTextview;
	@NonNull
	public final TextView cartTotalTextview;
	@NonNull
	public final Button checkoutButton;
	@NonNull
	public final RadioButton radioButton1;
	@NonNull
	public final RadioButton radioButton2;
	@NonNull
	public final RadioButton radioButton3;
	@NonNull
	public final RadioButton radioButton4;
	@NonNull
	public final StatefulView stateView;
	@NonNull
	public final TextView subtotalAmountTextview;
	@NonNull
	public final TextView subtotalTextview;
	@NonNull
	public final TextView taxAmountTextview;
	@NonNull
	public final TextView taxTextview;
	@NonNull
	public final ConstraintLayout tipLayout;
	@NonNull
	public final RadioGroup tipRadioGroup;
	@NonNull
	public final TextView tipTextview;
	@NonNull
	public final TextView tipTotalAmountTextview;
	@NonNull
	public final TextView tipTotalTextview;
	@NonNull
	public final ConstraintLayout totalSummaryLayout;
	// variables
	@Bindable
	protected List mOrderItemsList;

	/**
	 * The parameter order is the contract with subclasses: each argument must be the view from the
	 * matching slot of the mapped bindings array. localFieldCount is passed unchanged to
	 * ViewDataBinding.
	 */
	protected OrderingCartLayoutBinding(Object bindingComponent, View root, int localFieldCount
		, RecyclerView cartRecycler
		, TextView cartTotalAmountTextview
		, TextView cartTotalTextview
		, Button checkoutButton
		, RadioButton radioButton1
		, RadioButton radioButton2
		, RadioButton radioButton3
		, RadioButton radioButton4
		, StatefulView stateView
		, TextView subtotalAmountTextview
		, TextView subtotalTextview
		, TextView taxAmountTextview
		, TextView taxTextview
		, ConstraintLayout tipLayout
		, RadioGroup tipRadioGroup
		, TextView tipTextview
		, TextView tipTotalAmountTextview
		, TextView tipTotalTextview
		, ConstraintLayout totalSummaryLayout
		) {
		super(bindingComponent, root, localFieldCount);
		this.cartRecycler = cartRecycler;
		this.cartTotalAmountTextview = cartTotalAmountTextview;
		this.cartTotalTextview = cartTotalTextview;
		this.checkoutButton = checkoutButton;
		this.radioButton1 = radioButton1;
		this.radioButton2 = radioButton2;
		this.radioButton3 = radioButton3;
		this.radioButton4 = radioButton4;
		this.stateView = stateView;
		this.subtotalAmountTextview = subtotalAmountTextview;
		this.subtotalTextview = subtotalTextview;
		this.taxAmountTextview = taxAmountTextview;
		this.taxTextview = taxTextview;
		this.tipLayout = tipLayout;
		this.tipRadioGroup = tipRadioGroup;
		this.tipTextview = tipTextview;
		this.tipTotalAmountTextview = tipTotalAmountTextview;
		this.tipTotalTextview = tipTotalTextview;
		this.totalSummaryLayout = totalSummaryLayout;
	}

	/**
	 * The subclass stores the list and schedules a rebind. The getter returns whatever was last
	 * set, and null before any call.
	 */
	public abstract void setOrderItemsList(@Nullable List OrderItemsList);
	@Nullable
	public List getOrderItemsList() {
		return mOrderItemsList;
	}

	@NonNull
	public static OrderingCartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	@NonNull
	public static OrderingCartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
		return (OrderingCartLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ordering_cart_layout, root, attachToRoot, bindingComponent);
	}
	@NonNull
	public static OrderingCartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	@NonNull
	public static OrderingCartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
		return (OrderingCartLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ordering_cart_layout, null, false, bindingComponent);
	}
	/**
	 * Wraps an already inflated view, which must be the root of ordering_cart_layout, using the
	 * default component.
	 */
	public static OrderingCartLayoutBinding bind(@NonNull View view) {
		return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static OrderingCartLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
		return (OrderingCartLayoutBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.ordering_cart_layout);
	}
}
