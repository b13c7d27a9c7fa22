/*
 * Binds an Event and several lists onto an event-details screen. Each setter stores its value,
 * sets one bit in mDirtyFlags and requests a rebind. executeBindings later reads and clears those
 * bits under a lock and updates only the views whose inputs changed. Bit 0x40 marks a full
 * refresh; invalidateAll sets it from the constructor, and it drives the one-time styling and
 * click wiring. Clicks on the favorite star and the share button go through callbacks with source
 * ids 1 and 2 into _internalCallbackOnClick, which hands the current mModel to mListener, so a
 * click always sees the last model and listener set.
 */
package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.model.Event;
import com.allevan.android.goevent.goframework.model.Link;
import com.allevan.android.goevent.goframework.util.GOBindButtonUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindImageUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindRecyclerUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindTextUtilKt;
import com.allevan.android.goevent.goframework.util.GOBindUtilKt;
import com.allevan.android.goevent.modules.base.schedule.listener.EventClickListener;

import java.util.List;

public class EventDetailsViewBindingImpl extends EventDetailsViewBinding implements com.allevan.android.goevent.generated.callback.OnClickListener.Listener {

	/**
	 * Both tables are null, so mapBindings gets no included layouts and no id-to-slot map for this
	 * layout.
	 */
	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds = null;
	// views
	@NonNull
	private final androidx.core.widget.NestedScrollView mboundView0;
	@NonNull
	private final androidx.appcompat.widget.AppCompatTextView mboundView12;
	@NonNull
	private final androidx.appcompat.widget.AppCompatTextView mboundView14;
	@NonNull
	private final androidx.appcompat.widget.AppCompatTextView mboundView16;
	@NonNull
	private final androidx.appcompat.widget.AppCompatButton shareBtn;
	@NonNull
	private final androidx.appcompat.widget.AppCompatImageView mboundView2;
	@NonNull
	private final androidx.appcompat.widget.AppCompatTextView mboundView5;
	@NonNull
	private final androidx.appcompat.widget.AppCompatTextView mboundView7;
	@NonNull
	private final androidx.appcompat.widget.AppCompatTextView mboundView9;
	// click callbacks
	@Nullable
	private final android.view.View.OnClickListener mCallback1;
	/**
	 * mCallback1 carries source id 1 and is attached to the favorite star; mCallback2 carries
	 * source id 2 and is attached to the share button.
	 */
	@Nullable
	private final android.view.View.OnClickListener mCallback2;

	// OnClickListener
	@Override
	public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
		// The model and listener are read at click time rather than captured when the view was
		// bound, so a later setModel or setListener takes effect without a rebind.
		final Event event;
		final EventClickListener listener;
		
		// The cases match the ids passed to the callbacks in the constructor; any other sourceId
		// falls through and does nothing.
		switch (sourceId) {
			case 1:
				event = mModel;
				listener = mListener;
				// With no listener the click is silently dropped; a null event is still forwarded
				// as is.
				if (listener != null) {
					listener.onEventFavoriteToggle(getRoot().getContext(), event);
				}

				break;
			case 2:
				event = mModel;
				listener = mListener;
				if (listener != null) {
					listener.onEventShare(getRoot().getContext(), event);
				}

				break;
		}
	}

	public EventDetailsViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// The array has 19 slots, 0 through 18, and each index is cast to its view type in the
		// private constructor.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
	}
	private EventDetailsViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The local field count is 0 because no observable fields are tracked, which is why
		// onFieldChange always returns false. The bindings indices must line up with the parameter
		// order of the base constructor, for example slot 3 is title and slot 11 is
		// descriptionTextView.
		super(bindingComponent, root, 0
			, (androidx.appcompat.widget.AppCompatTextView) bindings[11]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[4]
			, (androidx.recyclerview.widget.RecyclerView) bindings[17]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[1]
			, (androidx.recyclerview.widget.RecyclerView) bindings[15]
			, (androidx.recyclerview.widget.RecyclerView) bindings[10]
			, (androidx.recyclerview.widget.RecyclerView) bindings[8]
			, (androidx.recyclerview.widget.RecyclerView) bindings[13]
			, (androidx.recyclerview.widget.RecyclerView) bindings[6]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[3]
			);
		this.descriptionTextView.setTag(null);
		this.favoriteStar.setTag(null);
		this.friendsRecycler.setTag(null);
		this.image.setTag(null);
		this.linksRecycler.setTag(null);
		this.listenRecycler.setTag(null);
		this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView12 = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
		this.mboundView12.setTag(null);
		this.mboundView14 = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
		this.mboundView14.setTag(null);
		this.mboundView16 = (androidx.appcompat.widget.AppCompatTextView) bindings[16];
		this.mboundView16.setTag(null);
		this.shareBtn = (androidx.appcompat.widget.AppCompatButton) bindings[18];
		this.shareBtn.setTag(null);
		this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
		this.mboundView5.setTag(null);
		this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
		this.mboundView7.setTag(null);
		this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
		this.mboundView9.setTag(null);
		this.showsRecycler.setTag(null);
		this.speakersRecycler.setTag(null);
		this.tagsRecycler.setTag(null);
		this.title.setTag(null);
		// The child tags are cleared once mapping is done, and the root is then tagged with this
		// binding.
		setRootTag(root);
		// listeners
		mCallback1 = new com.allevan.android.goevent.generated.callback.OnClickListener(this, 1);
		mCallback2 = new com.allevan.android.goevent.generated.callback.OnClickListener(this, 2);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// The value is assigned rather than OR-ed. Bit 0x40 appears in every mask in
				// executeBindings (0x40, 0x41, 0x42, 0x44, 0x50, 0x60), so every block runs; for
				// example 0x40 & 0x50 = 0x40, which is non-zero.
				mDirtyFlags = 0x40L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// This is true whenever any bit is pending, including the 0x40 full refresh before the
			// first pass.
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
			setModel((Event) variable);
		}
		else if (BR.friendList == variableId) {
			setFriendList((List) variable);
		}
		else if (BR.showList == variableId) {
			setShowList((List) variable);
		}
		else if (BR.listener == variableId) {
			setListener((EventClickListener) variable);
		}
		else if (BR.hasFavoriteButton == variableId) {
			setHasFavoriteButton((Boolean) variable);
		}
		else if (BR.speakerList == variableId) {
			setSpeakerList((List) variable);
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
	public void setFriendList(@Nullable List FriendList) {
		this.mFriendList = FriendList;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.friendList);
		super.requestRebind();
	}
	@Override
	public void setShowList(@Nullable List ShowList) {
		this.mShowList = ShowList;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(BR.showList);
		super.requestRebind();
	}
	/**
	 * Bit 0x8 is tested by no block in executeBindings, so a new listener changes no view; it is
	 * only read when a click arrives.
	 */
	@Override
	public void setListener(@Nullable EventClickListener Listener) {
		this.mListener = Listener;
		synchronized(this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(BR.listener);
		super.requestRebind();
	}
	@Override
	public void setHasFavoriteButton(@Nullable Boolean HasFavoriteButton) {
		// A null value reaches safeUnbox as false, so the favorite star is hidden.
		this.mHasFavoriteButton = HasFavoriteButton;
		synchronized(this) {
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(BR.hasFavoriteButton);
		super.requestRebind();
	}
	@Override
	public void setSpeakerList(@Nullable List SpeakerList) {
		this.mSpeakerList = SpeakerList;
		synchronized(this) {
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(BR.speakerList);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// The flags are copied and cleared together under the lock. A setter running during this
		// pass then sets bits for the next pass instead of having them wiped.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// field declarations
		Event model = mModel;
		List friendList = mFriendList;
		List showList = mShowList;
		Boolean hasFavoriteButton = mHasFavoriteButton;
		List speakerList = mSpeakerList;
		List<Link> modelListenLinks = null;
		List<Link> modelLinks = null;
		String modelPhotoCredit = null;
		boolean modelIsFavorite = false;
		List<GOTagManager.Tag> modelTags = null;
		String modelTitle = null;
		String modelSubtitle = null;
		boolean hasFavoriteButtonValue = false;

		// read the model's values
		if ((dirtyFlags & 0x41L) != 0) {
			if (model != null) {
				modelTags = model.getTags();
				modelLinks = model.getLinks();
				modelPhotoCredit = model.getPhotoCredit();
				modelTitle = model.getTitle();
				modelSubtitle = model.getSubtitle();
				modelIsFavorite = model.isFavorite();
				modelListenLinks = model.getListenLinks();
			}
		}
		if ((dirtyFlags & 0x50L) != 0) {
			hasFavoriteButtonValue = ViewDataBinding.safeUnbox(hasFavoriteButton);
		}

		// Only the full-refresh bit reaches this block. Colors, the fixed numeric text keys, the
		// share icon and both click listeners depend on no variable, so they are applied once.
		if ((dirtyFlags & 0x40L) != 0) {
			GOBindTextUtilKt.setGoTextColor(this.descriptionTextView, "text");
			GOBindTextUtilKt.setGoTextColorLink(this.descriptionTextView, "text_link");
			this.favoriteStar.setOnClickListener(mCallback1);
			GOBindTextUtilKt.setGoText(this.mboundView12, 51536);
			GOBindTextUtilKt.setGoTextColor(this.mboundView12, "list_cell_text");
			GOBindTextUtilKt.setGoText(this.mboundView14, 51522);
			GOBindTextUtilKt.setGoTextColor(this.mboundView14, "list_cell_text");
			GOBindTextUtilKt.setGoText(this.mboundView16, 51546);
			GOBindTextUtilKt.setGoTextColor(this.mboundView16, "list_cell_text");
			this.shareBtn.setOnClickListener(mCallback2);
			GOBindButtonUtilKt.setGoButtonBackgroundColor(this.shareBtn, "button_background");
			GOBindTextUtilKt.setGoText(this.shareBtn, 114);
			GOBindTextUtilKt.setGoTextColor(this.shareBtn, "button_text");
			GOBindTextUtilKt.setGoDrawableLeft(this.shareBtn, "detail_button_share_android", "button_text");
			GOBindImageUtilKt.setGoImage(this.mboundView2, "detail_header_overlay");
			GOBindTextUtilKt.setGoTextColor(this.mboundView5, "list_cell_text");
			GOBindTextUtilKt.setGoTextColor(this.mboundView7, "list_cell_text");
			GOBindTextUtilKt.setGoText(this.mboundView9, 51521);
			GOBindTextUtilKt.setGoTextColor(this.mboundView9, "list_cell_text");
			GOBindTextUtilKt.setGoTextColor(this.title, "overlay_text");
		}
		if ((dirtyFlags & 0x50L) != 0) {
			// On a full refresh with hasFavoriteButton unset, this block gets false.
			this.favoriteStar.setVisibility(GOBindUtilKt.convertBooleanToVisibility(hasFavoriteButtonValue));
		}
		// Model-derived views are pushed even when the model is null, so for example title
		// receives null and the star gets the not-favorite state.
		if ((dirtyFlags & 0x41L) != 0) {
			GOBindImageUtilKt.setGoDetailFavoriteIconState(this.favoriteStar, modelIsFavorite);
			GOBindImageUtilKt.setGoDetailImageObject(this.image, model);
			GOBindRecyclerUtilKt.setRecyclerDataset(this.linksRecycler, modelLinks);
			GOBindRecyclerUtilKt.setRecyclerDataset(this.listenRecycler, modelListenLinks);
			// Each list also drives the visibility of one text view: links drive mboundView14,
			// listen links drive mboundView9, friends drive mboundView16 and speakers drive
			// mboundView12.
			GOBindUtilKt.setVisibleForList(this.mboundView14, modelLinks);
			GOBindTextUtilKt.setCreditText(this.mboundView5, modelPhotoCredit);
			GOBindTextUtilKt.setNonEmptyText(this.mboundView7, modelSubtitle);
			GOBindUtilKt.setVisibleForList(this.mboundView9, modelListenLinks);
			GOBindRecyclerUtilKt.setRecyclerDataset(this.tagsRecycler, modelTags);
			TextViewBindingAdapter.setText(this.title, modelTitle);
		}
		// Bit 0x2 is friendList; the friends recycler and its text view are refreshed together.
		if ((dirtyFlags & 0x42L) != 0) {
			GOBindRecyclerUtilKt.setRecyclerDataset(this.friendsRecycler, friendList);
			GOBindUtilKt.setVisibleForList(this.mboundView16, friendList);
		}
		// Bit 0x20 is speakerList.
		if ((dirtyFlags & 0x60L) != 0) {
			GOBindUtilKt.setVisibleForList(this.mboundView12, speakerList);
			GOBindRecyclerUtilKt.setRecyclerDataset(this.speakersRecycler, speakerList);
		}
		// Bit 0x4 is showList, which feeds only showsRecycler; no text view visibility is tied to
		// it.
		if ((dirtyFlags & 0x44L) != 0) {
			GOBindRecyclerUtilKt.setRecyclerDataset(this.showsRecycler, showList);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): model
		flag 1 (0x2L): friendList
		flag 2 (0x4L): showList
		flag 3 (0x8L): listener
		flag 4 (0x10L): hasFavoriteButton
		flag 5 (0x20L): speakerList
		flag 6 (0x40L): null
	flag mapping end*/
}
