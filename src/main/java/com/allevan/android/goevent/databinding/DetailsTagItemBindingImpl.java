/*
 * Fills a tag row from a GOTagManager.Tag: its name in a text view, its color as the background of
 * a marker view, and equal start and end padding on the row. Whenever the model changes, the tag's
 * color is compared with the transparent color resource. A differing color shows the marker and
 * uses details_padding; a matching one hides it and uses details_show_tag. Bit 0x1 of mDirtyFlags
 * marks a new model and 0x2 a full rebind, which also sets the text color once.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;

public class DetailsTagItemBindingImpl extends DetailsTagItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DetailsTagItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 tagged views: the row at index 0, the marker view at 1 and the
        // text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DetailsTagItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tag.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 still runs the model branch, since the model test uses mask 0x3.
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
            setModel((com.allevan.android.goevent.goframework.manager.GOTagManager.Tag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.allevan.android.goevent.goframework.manager.GOTagManager.Tag Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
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
        com.allevan.android.goevent.goframework.manager.GOTagManager.Tag model = mModel;
        int modelColor = 0;
        int viewAndroidColorTransparentViewGetColorModelColorCom = 0;
        int viewAndroidColorTransparentViewGetColorRootContainerAndroidColorTransparent = 0;
        boolean modelColorViewGetColorAndroidColorTransparent = false;
        java.lang.String modelName = null;
        boolean modelColorViewGetColorRootContainerAndroidColorTransparent = false;
        float rootContainerResourcesGetDimensionViewAndroidColorTransparentViewGetColorRootContainerAndroidColorTransparentComDPaddingJavaLangFloatInverse = 0;
        int viewAndroidColorTransparentViewGetColorModelColorComViewVISIBLEViewGONE = 0;

        // Mask 0x3 covers a new model or a full rebind. The transparent color is looked up twice
        // below, once through the marker and once through the row, and each result drives its own
        // comparison.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the color stays 0 and the name null.
                // android.R.color.transparent is fully transparent black, also 0, so a null model
                // hides the marker, picks details_show_tag padding and clears the text.
                if (model != null) {
                    // read model.color
                    modelColor = model.getColor();
                    // read model.name
                    modelName = model.name;
                }


                // read view.getColor(android.R.color.transparent)
                viewAndroidColorTransparentViewGetColorModelColorCom = androidx.databinding.ViewDataBinding.getColorFromResource(tag, android.R.color.transparent);
                // read view.getColor(rootContainer, android.R.color.transparent)
                viewAndroidColorTransparentViewGetColorRootContainerAndroidColorTransparent = androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, android.R.color.transparent);


                // read view.getColor(android.R.color.transparent) != model.color
                modelColorViewGetColorAndroidColorTransparent = (viewAndroidColorTransparentViewGetColorModelColorCom) != (modelColor);
                // read view.getColor(rootContainer, android.R.color.transparent) != model.color
                modelColorViewGetColorRootContainerAndroidColorTransparent = (viewAndroidColorTransparentViewGetColorRootContainerAndroidColorTransparent) != (modelColor);
            // Bits 0x4 to 0x20 are set only on the local copy and record which side of each
            // comparison was taken. No later test in this method reads them.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelColorViewGetColorAndroidColorTransparent) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelColorViewGetColorRootContainerAndroidColorTransparent) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read view.getColor(rootContainer, android.R.color.transparent) != model.color ? @dimen/details_padding : @dimen/details_show_tag
            rootContainerResourcesGetDimensionViewAndroidColorTransparentViewGetColorRootContainerAndroidColorTransparentComDPaddingJavaLangFloatInverse = ((modelColorViewGetColorRootContainerAndroidColorTransparent) ? (mboundView0.getResources().getDimension(R.dimen.details_padding)) : (mboundView0.getResources().getDimension(R.dimen.details_show_tag)));


            // read (view.getColor(android.R.color.transparent) != model.color) ? View.VISIBLE : View.GONE
            viewAndroidColorTransparentViewGetColorModelColorComViewVISIBLEViewGONE = ((modelColorViewGetColorAndroidColorTransparent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Start and end receive the same dimension, so the row is padded equally on both sides
            // in either case.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.mboundView0, rootContainerResourcesGetDimensionViewAndroidColorTransparentViewGetColorRootContainerAndroidColorTransparentComDPaddingJavaLangFloatInverse);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView0, rootContainerResourcesGetDimensionViewAndroidColorTransparentViewGetColorRootContainerAndroidColorTransparentComDPaddingJavaLangFloatInverse);
            // The raw color int becomes a ColorDrawable background; when it equals transparent the
            // marker is GONE anyway.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tag, androidx.databinding.adapters.Converters.convertColorToDrawable(modelColor));
            this.tag.setVisibility(viewAndroidColorTransparentViewGetColorModelColorComViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, modelName);
        }
        // The text color key is fixed, so it is applied only on a full rebind and not on each
        // model change.
        if ((dirtyFlags & 0x2L) != 0) {

            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.text, "list_cell_text");
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
