/*
 * Fills one event row from an Event and routes taps on the row to a ShowClickListener. setModel
 * and setListener store their values, OR in bits 0x1 and 0x2 and request a rebind. executeBindings
 * redraws the picture, title and subtitle only for bit 0x1 or a full pass, and attaches the click
 * handler and colours only on a full pass. The listener is never bound into the views; the tap
 * handler reads mListener and mModel when the tap happens.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.generated.callback.OnClickListener;
import com.allevan.android.goevent.goframework.model.Event;
import com.allevan.android.goevent.goframework.util.GOBindImageUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;
import com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener;

/**
 * Binds one event of an artist's detail: picture, title and subtitle; a tap opens its detail through the listener.
 */
public class DetailsArtistEventsItemBindingImpl extends DetailsArtistEventsItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 model, 0x2 listener, 0x4 full
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * One click handler for the binding's whole life, created in the constructor and attached to
     * the root on the first full pass.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    public DetailsArtistEventsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps four views: the LinearLayout root at 0, the image at 1, the title at 2 and the
        // subtitle at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DetailsArtistEventsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Built before invalidateAll requests the first pass, which attaches it; source id 1 is
        // the only id used in this binding.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full bit; both the 0x5 mask and the 0x4 test include it.
                mDirtyFlags = 0x4L;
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
        // Other ids return false; a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((Event) variable);
        }
        else if (BR.listener == variableId) {
            setListener((ShowClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable Event Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable ShowClickListener Listener) {
        // Bit 0x2 matches neither mask in executeBindings (0x2 & 0x5 and 0x2 & 0x4 are both 0), so
        // this schedules a pass that redraws nothing; the new value is used at the next tap.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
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
            // Clearing under the lock that the setters use means a change made during this pass
            // gets a fresh bit and its own pass.
            mDirtyFlags = 0;
        }
        Event model = mModel;
        String modelTitle = null;
        String modelSubtitle = null;

        if ((dirtyFlags & 0x5L) != 0) {
            if (model != null) {
                modelTitle = model.getTitle();
                modelSubtitle = model.getSubtitle();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The handler is the same object every time, so it is attached only on a full pass.
            this.mboundView0.setOnClickListener(mCallback1);
            GOBindTextUtilKt.setGoTextColor(this.mboundView2, "list_cell_title");
            GOBindTextUtilKt.setGoTextColor(this.mboundView3, "list_cell_text");
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The thumbnail binder takes the whole Event, so it is called even when the model is
            // null.
            GOBindImageUtilKt.setGoThumbImageObject(this.mboundView1, model);
            TextViewBindingAdapter.setText(this.mboundView2, modelTitle);
            GOBindTextUtilKt.setNonEmptyText(this.mboundView3, modelSubtitle);
        }
    }

    /**
     * Values come from the fields at tap time, not from the last pass, so a listener or model that
     * was set but not yet rebound is already used; sourceId and the view argument are ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // One callback: the row's tap, dropped unless both the listener and the model are set.
        ShowClickListener listener = mListener;
        Event model = mModel;
        if (listener != null && model != null) {
            listener.onShowObjectClick(model);
        }
    }
}
