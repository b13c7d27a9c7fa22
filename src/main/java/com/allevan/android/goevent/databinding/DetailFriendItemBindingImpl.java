/*
 * Fills one friend row from a Friend, loading the picture through the ordering image binder and
 * setting the name as text. setFriend stores the value, marks bit 0x1 and requests a rebind.
 * executeBindings clears the flags under the lock, colours the name on a full pass only, and
 * writes the picture and name whenever the friend changed or a full pass is due. Changes inside
 * the Friend itself are not observed.
 */
package com.allevan.android.goevent.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.goframework.model.Friend;
import com.allevan.android.goevent.goframework.util.GOBindImageUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;

/**
 * Binds one friend's row: the friend's picture and name.
 */
public class DetailFriendItemBindingImpl extends DetailFriendItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty bits: 0x1 friend, 0x2 full
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public DetailFriendItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps three views: the LinearLayout root at 0, the picture at 1 and the name at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DetailFriendItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.friendImage.setTag(null);
        this.friendName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full bit; the 0x3 mask covers it, so the first pass writes a null
                // picture and name when no friend is set.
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
        // Any other id returns false; a value that is not a Friend throws ClassCastException.
        boolean variableSet = true;
        if (BR.friend == variableId) {
            setFriend((Friend) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFriend(@Nullable Friend Friend) {
        this.mFriend = Friend;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.friend);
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
            // Zeroing inside the same lock keeps a setFriend made during this pass from being
            // lost, because it sets a new bit for the next pass.
            mDirtyFlags = 0;
        }
        Friend friend = mFriend;
        String friendPicture = null;
        // This local hides the friendName view field, so the view is reached as this.friendName
        // below.
        String friendName = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (friend != null) {
                friendPicture = friend.getPicture();
                friendName = friend.getName();
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            GOBindTextUtilKt.setGoTextColor(this.friendName, "list_cell_title");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null friend both values stay null and are still passed on to the picture and
            // name views.
            GOBindImageUtilKt.setGoOrderingImage(this.friendImage, friendPicture);
            TextViewBindingAdapter.setText(this.friendName, friendName);
        }
    }
}
