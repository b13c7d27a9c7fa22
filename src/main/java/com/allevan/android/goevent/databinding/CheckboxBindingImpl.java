/*
 * Keeps a check box's title and click listener in step with two variables. Each setter stores its
 * value, ORs its dirty bit and requests a rebind. executeBindings takes and clears the bits under
 * the lock, then sets the text colour only on a full pass, the title when bit 0x1 or the full bit
 * is set, and the listener when bit 0x2 or the full bit is set.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;

/**
 * Binds a check box: its title, and the listener of its clicks.
 */
public class CheckboxBindingImpl extends CheckboxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 checkboxTitle, 0x2 checkboxClickListener, 0x4 full
    private long mDirtyFlags = -1L;

    public CheckboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps one view: the root itself, at index 0, which is also the check box.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CheckboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatCheckBox) bindings[0]
            );
        // Clears the tag that mapBindings read; the box is then linked to this binding as its
        // root.
        this.checkbox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full bit alone is enough because both variable masks, 0x5 and 0x6, contain
                // 0x4.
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
        // Returns false for any other id; a value of the wrong type throws ClassCastException at
        // the cast.
        boolean variableSet = true;
        if (BR.checkboxTitle == variableId) {
            setCheckboxTitle((String) variable);
        }
        else if (BR.checkboxClickListener == variableId) {
            setCheckboxClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCheckboxTitle(@Nullable String CheckboxTitle) {
        this.mCheckboxTitle = CheckboxTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.checkboxTitle);
        super.requestRebind();
    }
    @Override
    public void setCheckboxClickListener(@Nullable View.OnClickListener CheckboxClickListener) {
        this.mCheckboxClickListener = CheckboxClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.checkboxClickListener);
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
            // Zeroing in the same lock the setters use keeps a change made during this pass from
            // being lost, since it sets a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String checkboxTitle = mCheckboxTitle;
        View.OnClickListener checkboxClickListener = mCheckboxClickListener;

        if ((dirtyFlags & 0x4L) != 0) {
            GOBindTextUtilKt.setGoTextColor(this.checkbox, "list_cell_text");
        }
        // Worked case: after setCheckboxClickListener alone the flags are 0x2; 0x2 & 0x5 is 0, so
        // the title is left alone, while 0x2 & 0x6 is 0x2, so the listener is set.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.checkbox, checkboxTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null listener is passed straight to setOnClickListener, which removes any earlier
            // listener.
            this.checkbox.setOnClickListener(checkboxClickListener);
        }
    }
}
