/*
 * Binds the order-confirmation failure layout to one Boolean, isOrderError, and picks the icon and
 * three texts from one of two variants. The constructor gathers nine views from the root, stores
 * them in the base class fields, clears their tags and calls invalidateAll, which sets the
 * full-rebind bit and requests a rebind. setIsOrderError stores the value, sets its own dirty bit
 * and requests a rebind. executeBindings later takes and clears the dirty bits under the lock and
 * updates only the views those bits cover, so the two email texts are set only on a full rebind.
 */
package com.allevan.android.goevent.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;

public class OrderingConfirmationFailureViewBindingImpl extends OrderingConfirmationFailureViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to their slots in the bindings
        // array: guideline goes to 7 and support_layout to 8, after the root and bound views in
        // slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.support_layout, 8);
    }
    /**
     * Bit 0x1 means isOrderError changed and bit 0x2 means a full rebind. Bits 0x4 to 0x200 are
     * only ever set in executeBindings' local copy. Starting at -1 sets every bit, so
     * hasPendingBindings reports true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public OrderingConfirmationFailureViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a nine-slot array, indexed by each view's tag
        // or by sViewsWithIds; there is no included layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private OrderingConfirmationFailureViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order exactly, and 0 local fields
        // means no observable is watched.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (Guideline) bindings[7]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[8]
            , (TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find each bound view.
        this.emailPromptTextview.setTag(null);
        this.emailTextview.setTag(null);
        this.failureActionConfirmationTextview.setTag(null);
        this.failureIcon.setTag(null);
        this.problemDescriptionTextview.setTag(null);
        this.successLayout.setTag(null);
        this.tryAgainTextview.setTag(null);
        // Stores this binding on the root, so a later lookup on the same view finds it.
        setRootTag(root);
        // Marks everything dirty, so the first pass sets every view, including the static email
        // texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than ORing it in, but executeBindings tests 0x1 and 0x2
                // together through the 0x3 mask, so the isOrderError branch still runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a setter or invalidateAll has run since the last
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only isOrderError is accepted; any other id returns false. A non-Boolean value for this
        // id throws ClassCastException at the cast.
        if (BR.isOrderError == variableId) {
            setIsOrderError((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsOrderError(@Nullable Boolean IsOrderError) {
        // Null is accepted and later unboxed to false.
        this.mIsOrderError = IsOrderError;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isOrderError);
        // Defers the view update to the next executeBindings instead of touching views here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change notification returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and zeroing them in one locked step means that a setter racing with this
        // pass sets its bit in the fresh mDirtyFlags, and that change is picked up by the next
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the whole pass works from one value.
        Boolean isOrderError = mIsOrderError;

        Drawable androidxDatabindingViewDataBindingSafeUnboxIsOrderErrorViewR2DrawableOrderingOrderErrorIconViewR2DrawableOrderingOrderFailedIcon = null;
        int androidxDatabindingViewDataBindingSafeUnboxIsOrderError = 0;
        int androidxDatabindingViewDataBindingSafeUnboxIsOrderErrorgoStringFailureErrorTryAgainTitlegoStringFailureFailedTryAgainTitle = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsOrderError1 = false;
        int androidxDatabindingViewDataBindingSafeUnboxIsOrderErrorgoStringFailureErrorProblemDescriptionTitlegoStringFailureFailedProblemDescriptionTitle = 0;

            // Mask 0x3 runs this block when isOrderError changed or on a full rebind.
            if((dirtyFlags & 0x3L) != 0) {



                        // read ViewDataBinding.safeUnbox(isOrderError)
                        androidxDatabindingViewDataBindingSafeUnboxIsOrderError1 = ViewDataBinding.safeUnbox(isOrderError);
                    // These bits record, in the local copy only, which side each conditional
                    // chose: true adds 0x8, 0x20, 0x80 and 0x200, and false adds 0x4, 0x10, 0x40
                    // and 0x100.
                    if((dirtyFlags & 0x3L) != 0) {
                        // safeUnbox turns null into false. For example, a null isOrderError picks
                        // ordering_order_failed_icon and text ids 250048, 250055 and 250049.
                        if(androidxDatabindingViewDataBindingSafeUnboxIsOrderError1) {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0x3L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxIsOrderError1) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                        // read ViewDataBinding.safeUnbox(isOrderError) ? R.drawable.ordering_order_error_icon : R.drawable.ordering_order_failed_icon
                        androidxDatabindingViewDataBindingSafeUnboxIsOrderErrorViewR2DrawableOrderingOrderErrorIconViewR2DrawableOrderingOrderFailedIcon = ViewDataBinding.getDrawableFromResource(failureIcon, androidxDatabindingViewDataBindingSafeUnboxIsOrderError1 ? R.drawable.ordering_order_error_icon : R.drawable.ordering_order_failed_icon);
                        // text ids for the order-error variant and the order-failed variant
                        androidxDatabindingViewDataBindingSafeUnboxIsOrderError = ((androidxDatabindingViewDataBindingSafeUnboxIsOrderError1) ? (250045) : (250048));
                        androidxDatabindingViewDataBindingSafeUnboxIsOrderErrorgoStringFailureErrorTryAgainTitlegoStringFailureFailedTryAgainTitle = ((androidxDatabindingViewDataBindingSafeUnboxIsOrderError1) ? (250047) : (250055));
                        androidxDatabindingViewDataBindingSafeUnboxIsOrderErrorgoStringFailureErrorProblemDescriptionTitlegoStringFailureFailedProblemDescriptionTitle = ((androidxDatabindingViewDataBindingSafeUnboxIsOrderError1) ? (250046) : (250049));
            }
            // The email prompt and email texts do not depend on isOrderError, so setIsOrderError
            // alone never resets them.
            if ((dirtyFlags & 0x2L) != 0) {
                GOBindTextUtilKt.setGoText(this.emailPromptTextview, 250034);
                GOBindTextUtilKt.setGoText(this.emailTextview, 250054);
            }
        // Uses the same 0x3 mask as the block that fills the locals, so these views never receive
        // the locals' zero or null defaults.
        if ((dirtyFlags & 0x3L) != 0) {
            GOBindTextUtilKt.setGoText(this.failureActionConfirmationTextview, androidxDatabindingViewDataBindingSafeUnboxIsOrderError);
            // The drawable was loaded through failureIcon's resources during the computation step
            // above.
            ImageViewBindingAdapter.setImageDrawable(this.failureIcon, androidxDatabindingViewDataBindingSafeUnboxIsOrderErrorViewR2DrawableOrderingOrderErrorIconViewR2DrawableOrderingOrderFailedIcon);
            GOBindTextUtilKt.setGoText(this.problemDescriptionTextview, androidxDatabindingViewDataBindingSafeUnboxIsOrderErrorgoStringFailureErrorProblemDescriptionTitlegoStringFailureFailedProblemDescriptionTitle);
            GOBindTextUtilKt.setGoText(this.tryAgainTextview, androidxDatabindingViewDataBindingSafeUnboxIsOrderErrorgoStringFailureErrorTryAgainTitlegoStringFailureFailedTryAgainTitle);
        }
    }
}
