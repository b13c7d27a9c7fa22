/*
 * Turns a GOTagManager.Tag into one styled text view, the layout's root. setModel stores the tag,
 * marks bit 0x1 and requests a rebind. executeBindings then reads the tag's name and colour, and
 * for either the model bit or the full bit rewrites the text colour, the text and the background
 * together. The text colour key is chosen from the tag's colour, and the background is a drawable
 * of that same colour.
 */
package com.allevan.android.goevent.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;

/**
 * Binds one tag of a show: its name on its colour, in the overlay's text colour, or in the list's without a colour.
 */
public class DetailsShowTagBindingImpl extends DetailsShowTagBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 model, 0x2 full
    private long mDirtyFlags = -1L;
    @NonNull
    private final AppCompatTextView mboundView0;

    public DetailsShowTagBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One view only: the root text view in bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private DetailsShowTagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (AppCompatTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.model == variableId) {
            setModel((GOTagManager.Tag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable GOTagManager.Tag Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change inside a Tag after binding shows only once
        // setModel or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GOTagManager.Tag model = mModel;
        String modelName = null;
        // Stays 0 when the tag is null, which equals Color.TRANSPARENT, so a missing tag is styled
        // like a colourless one.
        int modelColor = 0;
        String modelColorIntTransparentListCellTextOverlayText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                modelName = model.name;
                modelColor = model.getColor();
            }
            // Example: a tag with colour 0xFFFF0000 gets "overlay_text". A tag with colour 0, or
            // no tag at all, gets "list_cell_text" and a fully transparent background drawable.
            modelColorIntTransparentListCellTextOverlayText = modelColor == Color.TRANSPARENT ? "list_cell_text" : "overlay_text";
        }
        // No step runs on the full bit alone. The colour key, the text and the background all
        // depend on the tag, so every pass with bit 0x1 or 0x2 sets all three.
        if ((dirtyFlags & 0x3L) != 0) {
            GOBindTextUtilKt.setGoTextColor(this.mboundView0, modelColorIntTransparentListCellTextOverlayText);
            TextViewBindingAdapter.setText(this.mboundView0, modelName);
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(modelColor));
        }
    }
}
