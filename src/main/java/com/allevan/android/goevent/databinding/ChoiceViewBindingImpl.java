/*
 * Fills one choice row from a Choice, putting the title on the check box and the price text beside
 * it. setChoice stores the value, marks bit 0x1 and requests a rebind. executeBindings takes the
 * flags, derives the title and price string once, styles both views on a full pass, and writes the
 * texts whenever the choice changed or a full pass is pending. Nothing inside the Choice is
 * observed, so later edits to it appear only after setChoice or invalidateAll.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;
import com.allevan.android.goevent.modules.ordering.model.Choice;
import com.allevan.android.goevent.modules.ordering.model.Money;

/**
 * Binds one choice of a variation: its title on the box, and the price it adds (gone when it adds nothing).
 */
public class ChoiceViewBindingImpl extends ChoiceViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 choice, 0x2 full
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ChoiceViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps three views: the LinearLayout root at 0, the box at 1 and the price at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChoiceViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatCheckBox) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.choiceCheckbox.setTag(null);
        this.choicePrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full bit; the 0x3 masks include it, so the first pass writes the
                // texts even when no choice is set.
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
        // Any other id returns false; a non-Choice value for the choice id throws
        // ClassCastException.
        boolean variableSet = true;
        if (BR.choice == variableId) {
            setChoice((Choice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChoice(@Nullable Choice Choice) {
        this.mChoice = Choice;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.choice);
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
            // Clearing inside the lock that setChoice also takes means a choice set during this
            // pass marks a new bit instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Inside this method the local choicePrice, which is a Money, hides the view field of the
        // same name, so the view is always reached as this.choicePrice.
        Choice choice = mChoice;
        String choiceTitle = null;
        Money choicePrice = null;
        String choicePricePriceToString = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (choice != null) {
                choiceTitle = choice.getTitle();
                choicePrice = choice.getPrice();
            }
            // The price is checked separately from the choice: a null choice and a choice with a
            // null price both leave the string null, and that null still reaches setNonEmptyText
            // below.
            if (choicePrice != null) {
                choicePricePriceToString = choicePrice.getPriceToString();
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            GOBindTextUtilKt.setGoTextColor(this.choiceCheckbox, "list_cell_title");
            GOBindTextUtilKt.setGoTextColor(this.choicePrice, "list_cell_text");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.choiceCheckbox, choiceTitle);
            GOBindTextUtilKt.setNonEmptyText(this.choicePrice, choicePricePriceToString);
        }
    }
}
