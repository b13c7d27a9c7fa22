/*
 * Binds a Link to one text view that is both the root and the click target. setLink stores the
 * link, marks bit 0x1 and requests a rebind. executeBindings then sets the text from the link's
 * title, and on a full pass also attaches the click callback and applies the "text_link" colour. A
 * tap reads the current link and hands its URL to a new GOUrlHelper, together with the root view's
 * context.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.generated.callback.OnClickListener;
import com.allevan.android.goevent.goframework.model.Link;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;
import com.allevan.android.goevent.goframework.util.GOUrlHelper;

/**
 * Binds one link: its site's name, in the link colour; a tap opens the link.
 */
public class DetailsLinkItemBindingImpl extends DetailsLinkItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 link, 0x2 full
    private long mDirtyFlags = -1L;
    @NonNull
    private final AppCompatTextView mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    public DetailsLinkItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding slot: the root text view is bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private DetailsLinkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (AppCompatTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-pass bit only. The 0x3 mask in executeBindings covers it, so the
                // title is rebound as well.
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
        // Only BR.link is accepted. Any other id returns false and leaves the binding untouched.
        if (BR.link == variableId) {
            setLink((Link) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLink(@Nullable Link Link) {
        this.mLink = Link;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.link);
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
        Link link = mLink;
        String linkTitle = null;

        // Example: setLink(null) gives flags 0x1, so linkTitle stays null and setText clears the
        // text. The click listener attached on the first full pass stays in place.
        if ((dirtyFlags & 0x3L) != 0) {
            if (link != null) {
                linkTitle = link.getTitle();
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
            GOBindTextUtilKt.setGoTextColor(this.mboundView0, "text_link");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, linkTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        Link link = mLink;
        // With no link bound a tap does nothing. The context is taken from the root view at click
        // time.
        if (link != null) {
            new GOUrlHelper().openUrl(getRoot().getContext(), link.getUrl());
        }
    }
}
