/*
 * Binds a Show into a row made of a root layout and two text views. setPerformance stores the
 * show, marks bit 0x1 and requests a rebind. executeBindings then follows the show to its
 * ShowObject for the title text, and passes the show itself to setGoDateTimeShow for the second
 * line. The two text colours are set only on a full pass, bit 0x2. No click handling is wired
 * here.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.goframework.model.Show;
import com.allevan.android.goevent.goframework.model.ShowObject;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;

/**
 * Binds one show of the list of shows to rate: its artist's or event's name, its day and start.
 */
public class DetailsRateListItemBindingImpl extends DetailsRateListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 performance, 0x2 full
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public DetailsRateListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three binding slots: the root layout, then the title view and the date view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DetailsRateListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Starts from the full bit alone, so the first pass applies the colours as well as
                // the texts.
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
        if (BR.performance == variableId) {
            setPerformance((Show) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPerformance(@Nullable Show Performance) {
        this.mPerformance = Performance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.performance);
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
        Show performance = mPerformance;
        ShowObject performanceShowObject = null;
        String performanceShowObjectTitle = null;

        // Two-step lookup guarded for null: a null Show, or a Show whose getShowObject returns
        // null, leaves the title null, and setText then shows it as empty.
        if ((dirtyFlags & 0x3L) != 0) {
            if (performance != null) {
                performanceShowObject = performance.getShowObject();
            }
            if (performanceShowObject != null) {
                performanceShowObjectTitle = performanceShowObject.getTitle();
            }
        }
        // Example: setPerformance after the first pass gives flags 0x1. Since 0x1 & 0x2 is 0, the
        // colours are kept and only the two texts are rewritten.
        if ((dirtyFlags & 0x2L) != 0) {
            GOBindTextUtilKt.setGoTextColor(this.mboundView1, "list_cell_title");
            GOBindTextUtilKt.setGoTextColor(this.mboundView2, "list_cell_text");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, performanceShowObjectTitle);
            // The show is passed even when null, and the third argument is always null here.
            // setGoDateTimeShow decides what a null show displays.
            GOBindTextUtilKt.setGoDateTimeShow(this.mboundView2, performance, null);
        }
    }
}
