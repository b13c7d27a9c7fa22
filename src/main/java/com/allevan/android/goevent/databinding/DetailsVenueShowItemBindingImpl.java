/*
 * Fills a venue's show row from a Show: the thumbnail and title of its show object and the show's
 * date and time, with the whole row acting as one button. Setters mark bit 0x1 (listener) or 0x2
 * (show) in mDirtyFlags, and 0x4 marks a full rebind. executeBindings refreshes views only for the
 * bits it finds. A tap forwards the current show's show object to the ShowClickListener.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import com.allevan.android.goevent.BR;
import androidx.annotation.Nullable;

public class DetailsVenueShowItemBindingImpl extends DetailsVenueShowItemBinding implements com.allevan.android.goevent.generated.callback.OnClickListener.Listener {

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
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public DetailsVenueShowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 views are mapped and none is passed to the superclass, so this binding exposes no view
        // fields; all four are held privately here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DetailsVenueShowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new com.allevan.android.goevent.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the mask with 0x4 is enough to refresh everything, since the show
                // branch tests 0x6.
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
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener) variable);
        }
        else if (BR.show == variableId) {
            setShow((com.allevan.android.goevent.goframework.model.Show) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The listener feeds no view. Bit 0x1 is not tested in executeBindings, and the
            // listener is read only on click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setShow(@Nullable com.allevan.android.goevent.goframework.model.Show Show) {
        this.mShow = Show;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.show);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * sourceId is ignored because the row is the only clickable view.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener listener = mListener;
        // show != null
        boolean showJavaLangObjectNull = false;
        // show
        com.allevan.android.goevent.goframework.model.Show show = mShow;



        // Nothing happens unless both listener and show are set. The result of getShowObject is
        // passed on without a null check of its own.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {




            showJavaLangObjectNull = (show) != (null);
            if (showJavaLangObjectNull) {


                listener.onShowObjectClick(show.getShowObject());
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allevan.android.goevent.goframework.model.Show show = mShow;
        java.lang.String showShowObjectTitle = null;
        com.allevan.android.goevent.goframework.model.ShowObject showShowObject = null;

        // If show or its show object is null, the title stays null, so the title text is cleared
        // and the thumbnail helper receives null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (show != null) {
                    // read show.showObject
                    showShowObject = show.getShowObject();
                }


                if (showShowObject != null) {
                    // read show.showObject.title
                    showShowObjectTitle = showShowObject.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Set only on a full rebind, since the click listener and color keys depend on no
            // variable.
            this.mboundView0.setOnClickListener(mCallback13);
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.mboundView2, "list_cell_title");
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoTextColor(this.mboundView3, "list_cell_text");
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.allevan.android.goevent.goframework.util.GOBindImageUtilKt.setGoThumbImageObject(this.mboundView1, showShowObject);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, showShowObjectTitle);
            // The date/time helper takes the whole show, not just its show object, with null as
            // its second argument.
            com.allevan.android.goevent.goframework.util.GOBindTextUtilKt.setGoDateTimeShow(this.mboundView3, show, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
