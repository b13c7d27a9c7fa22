/*
 * Binds one order-history row to its data: the item-list text, order id, vendor, order and click
 * listener. Each setter stores its value and ORs one bit into mDirtyFlags (0x1 item list, 0x2 id,
 * 0x4 vendor, 0x8 order, 0x10 listener), then requests a rebind. executeBindings later takes and
 * clears those bits and refreshes only the text views whose masks match; 0x20 is the full-refresh
 * bit set by invalidateAll. A click on the row layout goes through mOrderClickCallback into
 * _internalCallbackOnClick, which hands the current order to the listener.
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

public class OrderingOrderHistoryCellBindingImpl extends OrderingOrderHistoryCellBinding implements com.allevan.android.goevent.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Barrier and divider have ids but no expressions; listing them here gives them slots 7
        // and 8, after the seven tagged views in slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 7);
        sViewsWithIds.put(R.id.divider, 8);
    }

    /**
     * Built once in the constructor with source id 1 and calls back into this object;
     * _internalCallbackOnClick does not check that id.
     */
    @Nullable
    private final android.view.View.OnClickListener mOrderClickCallback;

    /**
     * Starting at -1 makes every bit dirty until the constructor's invalidateAll replaces the
     * value with 0x20.
     */
    private long mDirtyFlags = -1L;

    public OrderingOrderHistoryCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots in all: seven tagged views plus the two ids registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private OrderingOrderHistoryCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order, or views end up in
        // the wrong fields. A local field count of 0 means no observable fields are tracked, which
        // is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // mapBindings found these views by their tags; clearing the tags leaves them free for
        // other uses.
        this.orderHistoryCellLayout.setTag(null);
        this.orderIdNumber.setTag(null);
        this.orderSmallDescription.setTag(null);
        this.orderStatus.setTag(null);
        this.orderTime.setTag(null);
        this.orderTotalPrice.setTag(null);
        this.orderVendorTitleTextview.setTag(null);
        setRootTag(root);
        // listeners
        mOrderClickCallback = new com.allevan.android.goevent.generated.callback.OnClickListener(this, 1);
        // Runs the first bind, which attaches the click callback and fills every text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x20 alone is enough because every mask tested in
                // executeBindings (0x20, 0x21, 0x22, 0x24, 0x28) includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a setter or invalidateAll has run since the last executeBindings
            // cleared them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare. A value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.orderItemList == variableId) {
            setOrderItemList((java.lang.String) variable);
        }
        else if (BR.orderId == variableId) {
            setOrderId((java.lang.String) variable);
        }
        else if (BR.vendor == variableId) {
            setVendor((com.allevan.android.goevent.modules.ordering.model.Vendor) variable);
        }
        else if (BR.order == variableId) {
            setOrder((com.allevan.android.goevent.modules.ordering.model.Order) variable);
        }
        else if (BR.orderClickListener == variableId) {
            setOrderClickListener((com.allevan.android.goevent.modules.ordering.listener.OrderHistoryDetailItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrderItemList(@Nullable java.lang.String OrderItemList) {
        this.mOrderItemList = OrderItemList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orderItemList);
        super.requestRebind();
    }
    public void setOrderId(@Nullable java.lang.String OrderId) {
        this.mOrderId = OrderId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orderId);
        super.requestRebind();
    }
    public void setVendor(@Nullable com.allevan.android.goevent.modules.ordering.model.Vendor Vendor) {
        this.mVendor = Vendor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vendor);
        super.requestRebind();
    }
    public void setOrder(@Nullable com.allevan.android.goevent.modules.ordering.model.Order Order) {
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.order);
        super.requestRebind();
    }
    /**
     * Sets bit 0x10, which no mask in executeBindings tests. The click callback reads
     * mOrderClickListener when the click happens, so a new listener applies from the next click
     * on.
     */
    public void setOrderClickListener(@Nullable com.allevan.android.goevent.modules.ordering.listener.OrderHistoryDetailItemClickListener OrderClickListener) {
        this.mOrderClickListener = OrderClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.orderClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during binding sets fresh
        // bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderItemList = mOrderItemList;
        java.lang.String orderId = mOrderId;
        com.allevan.android.goevent.modules.ordering.model.Vendor vendor = mVendor;
        java.lang.String vendorTitle = null;
        java.lang.String orderStatus = null;
        java.lang.String orderDate = null;
        java.lang.String orderTotalAsString = null;
        com.allevan.android.goevent.modules.ordering.model.Order order = mOrder;

        // Mask 0x24 is the vendor bit or full refresh. A null vendor leaves the title null, which
        // clears that text view.
        if ((dirtyFlags & 0x24L) != 0) {

                if (vendor != null) {
                    // read vendor.title
                    vendorTitle = vendor.getTitle();
                }
        }
        // Mask 0x28 is the order bit or full refresh. After only setOrder, the flags are 0x8: 0x8
        // & 0x28 is nonzero, while 0x8 & 0x24, 0x22 and 0x21 are all zero, so only status, time
        // and total are refreshed.
        if ((dirtyFlags & 0x28L) != 0) {



                if (order != null) {
                    // read order.status
                    orderStatus = order.getStatus();
                    // read order.totalOrderPrice()
                    com.allevan.android.goevent.modules.ordering.model.Money OrderorderTotalAsMoney = order.totalOrderPrice();


                    // Formatting the date needs a Context, which is taken from the root view.
                    orderDate = order.getDateAsString(getRoot().getContext());


                    // A null total leaves the price text null; status and date still show.
                    if (OrderorderTotalAsMoney != null) {
                        // read order.totalOrderPrice().getPriceToString()
                        orderTotalAsString = OrderorderTotalAsMoney.getPriceToString();
                    }
                }
        }
        // Attached only on a full refresh, because the callback object never changes after
        // construction.
        if ((dirtyFlags & 0x20L) != 0) {

            this.orderHistoryCellLayout.setOnClickListener(mOrderClickCallback);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderIdNumber, orderId);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderSmallDescription, orderItemList);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderStatus, orderStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderTime, orderDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderTotalPrice, orderTotalAsString);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderVendorTitleTextview, vendorTitle);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // order
        com.allevan.android.goevent.modules.ordering.model.Order order = mOrder;
        // orderClickListener != null
        boolean orderClickListenerJavaLangObjectNull = false;
        // orderClickListener
        com.allevan.android.goevent.modules.ordering.listener.OrderHistoryDetailItemClickListener orderClickListener = mOrderClickListener;



        // A click with no listener set does nothing. The order is read when the click happens and
        // may be null; it is passed on as is.
        orderClickListenerJavaLangObjectNull = (orderClickListener) != (null);
        if (orderClickListenerJavaLangObjectNull) {


            orderClickListener.onClick(getRoot().getContext(), order);
        }
    }
}
