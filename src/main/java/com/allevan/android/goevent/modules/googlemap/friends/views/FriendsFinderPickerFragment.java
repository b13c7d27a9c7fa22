/*
 * Shows the friends-finder picker: a setup panel for location access and Facebook login, or a list
 * of friends with two option rows above it, and reports the user's choices to the hosting activity
 * as its result. onCreateView binds the views, replaces and registers the presenter with
 * FriendsFinderManager, reads the arguments, then runs initView to style everything and build the
 * list. The presenter calls back into updatePopupViews, updateFriendsList and
 * updateSharePositionCheckbox to switch between the panel and the list. The fields showFriends,
 * positionSharingActive, selectedFriend and friends are shared by the listeners, and returnResult
 * writes all four each time, so the last call before the activity finishes is what the caller
 * receives.
 */
package com.allevan.android.goevent.modules.googlemap.friends.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.util.GCViewUtils;
import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.facebook.GOFacebook;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.model.Friend;
import com.allevan.android.goevent.goframework.util.PermissionHelper;
import com.allevan.android.goevent.modules.googlemap.friends.adapters.FriendsFinderListAdapter;
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager;
import com.allevan.android.goevent.modules.googlemap.friends.presenters.FriendsFinderPickerPresenter;
import com.allevan.android.goevent.root.mobile.MainMobileActivity;

import java.io.Serializable;
import java.util.List;

public class FriendsFinderPickerFragment extends GOFragment {
    private TextView headerText;
    private View settingsView;

    private Button locationButton;
    private TextView locationInstruction;
    private TextView locationInstructionLink;

    private TextView fbInstruction;
    private Button fbButton;
    private TextView fbExplanation;

    /**
     * These keys serve both the fragment arguments and the result intent. ARGS_FRIENDS_VISIBLE is
     * only read from the arguments, and ARGS_FRIENDS_LIST is read from them and also written back
     * by returnResult.
     */
    public static final String ARGS_FRIENDS_VISIBLE = "args_friends_visible";
    public static final String ARGS_SHOW_FRIENDS = "args_should_to_hide_friends";
    public static final String ARGS_POS_SHARE_CHANGED = "args_pos_share_changed";
    public static final String ARGS_SELECTED_FRIEND = "args_selected_friend";
    public static final String ARGS_FRIENDS_LIST = "args_friends_list";

    private LinearLayout friendsHeaderView;
    private CheckBox friendsHeaderCheckBox;
    private ListView friendsList;
    private LinearLayout sharePositionHeaderView;
    private CheckBox sharePositionCheckBox;
    private FriendsFinderListAdapter friendsAdapter;

    /**
     * friendsVisible holds the starting value from the arguments. showFriends follows the friends
     * header checkbox and is the value that gets returned.
     */
    private boolean friendsVisible;
    private boolean showFriends;
    private TextView emptyText;
    private boolean positionSharingActive;
    /**
     * This stays null until a friend row is clicked, so results set before that carry no selected
     * friend.
     */
    private Friend selectedFriend;
    /**
     * This can be null when the arguments held no list, and updateFriendsList handles that case
     * separately.
     */
    private List<Friend> friends;

    public static final int REQUEST_CODE_FRIENDS_FILTER_SELECTOR = 100;

    private FriendsFinderPickerPresenter presenter;

    /**
     * The listener is built in initView and used only by the location instruction link's click
     * handler.
     */
    private PermissionHelper.RequestPermissionListener permissionListener;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * This must run once for each newly inflated view, after onCreateView has bound the fields,
     * because it adds the two header views to friendsList and sets its adapter.
     */
    public void initView(final FriendsFinderPickerPresenter presenter) {
        this.presenter = presenter;

        headerText.setText(GOTextManager.from(getActivity()).getString(106513));
        headerText.setTextColor(GOColorManager.from(getActivity()).getColor("text"));

        GCViewUtils.setBackground(locationButton, GOColorManager.from(getActivity()).getButtonBackgroundRoundedRectDrawable(R.dimen.friends_finder_onboard_cta_button_corner_radius));
        locationButton.setText(GOTextManager.from(getActivity()).getString(106509));
        locationButton.setTextColor(GOColorManager.from(getActivity()).getButtonTextColorStateList());
        locationButton.setCompoundDrawablesWithIntrinsicBounds(GOImageManager.from(getActivity()).getDesignDrawable("friend_finder_gps"), null, null, null);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the system location settings. When the user comes back, onResume
                // refreshes the view state through the presenter.
                getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        locationInstruction.setText(GOTextManager.from(getActivity()).getString(106502));
        locationInstruction.setTextColor(GOColorManager.from(getActivity()).getColor("text"));
        // The underline flag is OR-ed into the current paint flags so that any flags already set
        // are kept.
        locationInstructionLink.setPaintFlags(locationInstructionLink.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        locationInstructionLink.setText(GOTextManager.from(getActivity()).getString(106504));
        locationInstructionLink.setClickable(true);
        locationInstructionLink.setTextColor(GOColorManager.from(getActivity()).getColor("text"));

        permissionListener = new PermissionHelper.RequestPermissionListener(PermissionHelper.PermissionCode.LOCATION) {

            // The value has three states. null means no refusal has been handled yet, true means
            // the rationale path has just re-requested the permission, and false means a refusal
            // has already been handled.
            private Boolean explanationShown = null;

            @Override
            public void onRequestPermissionsGranted(int permissionsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                presenter.updateViewState();
            }

            @Override
            public void onRequestPermissionsRefused(int permissionsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                presenter.updateViewState();

                Intent intent = new Intent();
                // on n'ouvre les réglages de l'application que si le refus précédent
                // n'a pas été suivi d'une nouvelle demande d'explication
                if (explanationShown == null || explanationShown) {
                    explanationShown = false;
                    return;
                }
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A URI of the form package:<this app's package name> makes the details screen
                // target this app.
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                getActivity().startActivity(intent);
                explanationShown = false;
            }

            @Override
            public void moreExplanationsNeeded(@NonNull String permission, int requestCode) {
                explanationShown = true;
                String[] permissions = {permission};
                // Only the single permission passed in is requested again, with the same request
                // code, and the outcome goes to the activity's permission callback.
                ActivityCompat.requestPermissions(getActivity(),
                        permissions, requestCode);
            }
        };

        locationInstructionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever the check concludes reaches permissionListener, and each of its grant
                // and refuse paths refreshes the view state through the presenter.
                PermissionHelper.with(getActivity())
                        .checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, permissionListener);

            }
        });

        fbInstruction.setTextColor(GOColorManager.from(getActivity()).getColor("text"));
        fbInstruction.setText(GOTextManager.from(getActivity()).getString(106503));

        GCViewUtils.setBackground(fbButton, GOColorManager.from(getActivity()).getButtonBackgroundDrawable("facebook", "facebook_alt", "facebook_alt", "facebook_alt", 0, R.dimen.friends_finder_onboard_cta_button_corner_radius));
        Drawable connetDrawable = GOImageManager.from(getActivity()).getDesignDrawable("friends_finder_facebook_login_bigbutton");
        fbButton.setCompoundDrawablesWithIntrinsicBounds(connetDrawable, null, null, null);
        fbButton.setTextColor(GOColorManager.from(getActivity()).getColorStateList("white"));
        fbButton.setText(GOTextManager.from(getActivity()).getString(106503));
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.facebookLogin();
            }
        });

        fbExplanation.setText(GOTextManager.from(getActivity()).getString(106516));
        fbExplanation.setTextColor(GOColorManager.from(getActivity()).getColor("text"));

        // The values are converted from density-independent units to pixels, and the added 0.5
        // rounds them. At density 2.0 this gives 16*2+0.5=32.5, which becomes 32 px. At density
        // 1.5 it gives 8*1.5+0.5=12.5, which becomes 12 px.
        final float scale = getResources().getDisplayMetrics().density;
        int leftRightPadding = (int) (16 * scale + 0.5f);
        int topBottomPadding = (int) (8 * scale + 0.5f);

        //empty text
        emptyText = new TextView(getActivity());
        emptyText.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
        emptyText.setText(GOTextManager.from(getActivity()).getString(106526));
        emptyText.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        Typeface tf = emptyText.getTypeface();
        emptyText.setTypeface(tf, Typeface.BOLD);
        emptyText.setTextColor(GOColorManager.from(getActivity()).getColorStateList("text"));

        // The adapter gets the same emptyText instance that updateFriendsList and updatePopupViews
        // later change. The friends list passed here may still be null.
        friendsAdapter = new FriendsFinderListAdapter(getActivity(), friends, emptyText);

        // The listener is kept in a field so that updateFriendsList can detach it for an empty
        // list and attach it again later.
        itemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (friends != null && position >= 2) {
                    // The list carries two header views (share-position row, then friends row)
                    // ahead of the adapter rows, so ListView positions are offset by two. Position
                    // 2 maps to friends.get(0); clicks on the headers themselves pick no friend.
                    selectedFriend = friends.get(position - 2);
                    // The result is set before finish so that the closing activity delivers this
                    // selection.
                    returnResult();
                    getActivity().finish();
                }
            }
        };

        friendsList.setOnItemClickListener(itemClickListener);

        // The view is inflated with no parent, so it gets no ListView params of its own, and
        // AbsListView.LayoutParams are set explicitly. Both header rows use the same layout, so
        // each one looks up the same IDs within itself.
        sharePositionHeaderView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.friends_finder_picker_header_view, null);
        sharePositionHeaderView.setBackgroundColor(GOColorManager.from(getActivity()).getAlternateColorWithBrightnessOffset("application_general_background", 0.05f, 0.3f));
        sharePositionHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        sharePositionCheckBox = (CheckBox) sharePositionHeaderView.findViewById(R.id.ff_picker_header_check);
        // setChecked called from updatePopupViews or updateSharePositionCheckbox also fires this
        // listener when the state actually changes. That pushes the change to the presenter,
        // refreshes the view state and rewrites the result.
        sharePositionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.changePositionSharing(isChecked);
                presenter.updateViewState();
                positionSharingActive = isChecked;
                returnResult();
            }
        });

        TextView sharePositionText = (TextView) sharePositionHeaderView.findViewById(R.id.ff_picker_header_text);
        sharePositionText.setText(GOTextManager.from(getActivity()).getString(106525));
        sharePositionText.setTextColor(GOColorManager.from(getActivity()).getColorStateList("text"));

        friendsHeaderView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.friends_finder_picker_header_view, null);
        friendsHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        friendsHeaderView.setBackgroundColor(GOColorManager.from(getActivity()).getAlternateColorWithBrightnessOffset("application_general_background", 0.05f, 0.3f));

        TextView friendsHeaderText = (TextView) friendsHeaderView.findViewById(R.id.ff_picker_header_text);
        friendsHeaderText.setTextColor(GOColorManager.from(getActivity()).getColorStateList("text"));
        friendsHeaderText.setText(GOTextManager.from(getActivity()).getString(106537));

        friendsHeaderCheckBox = (CheckBox) friendsHeaderView.findViewById(R.id.ff_picker_header_check);
        // The initial state is applied before the listener is attached, so it does not trigger
        // returnResult.
        friendsHeaderCheckBox.setChecked(friendsVisible);
        friendsHeaderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showFriends = isChecked;
                returnResult();
            }
        });

        // The order matters. The share-position row takes list position 0 and the friends row
        // takes position 1, which matches the offset of two in the item click listener. Both are
        // added before setAdapter.
        friendsList.addHeaderView(sharePositionHeaderView);
        friendsList.addHeaderView(friendsHeaderView);

        friendsList.setAdapter(friendsAdapter);

        // This first refresh lets the presenter choose between the setup panel and the list for
        // the current location and login state.
        presenter.updateViewState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is forwarded to the Facebook helper only when the hosting activity is not
        // MainMobileActivity.
        if (getActivity() != null && !(getActivity() instanceof MainMobileActivity)) {
            GOFacebook.from(getActivity()).onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public String getMetricsViewName() {
        return "NO_ANALYTICS";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.friends_finder_picker_layout, container, false);
        headerText = (TextView) mainView.findViewById(R.id.ff_picker_header_text);
        settingsView = mainView.findViewById(R.id.ff_picker_settings);

        locationButton = (Button) mainView.findViewById(R.id.ff_picker_location_button);
        locationInstruction = (TextView) mainView.findViewById(R.id.ff_picker_location_instruction);
        locationInstructionLink = (TextView) mainView.findViewById(R.id.ff_picker_location_instruction_link);

        fbInstruction = (TextView) mainView.findViewById(R.id.ff_picker_fb_instruction);
        fbButton = (Button) mainView.findViewById(R.id.ff_picker_fb_button);
        fbExplanation = (TextView) mainView.findViewById(R.id.ff_picker_fb_explanation);

        friendsList = (ListView) mainView.findViewById(R.id.ff_picker_friends_list);

        // A view made again replaces the presenter, so the earlier one stops listening.
        FriendsFinderManager.from(getContext()).removeListener(presenter);
        presenter = new FriendsFinderPickerPresenter(this);
        FriendsFinderManager.from(getContext()).addListener(presenter);

        // The same argument seeds both the initial checkbox state and the returned showFriends
        // value.
        friendsVisible = getArguments().getBoolean(ARGS_FRIENDS_VISIBLE);
        showFriends = friendsVisible;
        // The initial sharing state comes from the presenter, not from the arguments.
        positionSharingActive = presenter.isPostionSharingActivated();
        // This is an unchecked cast of the Serializable argument. It gives null when the key is
        // absent.
        friends = (List<Friend>) getArguments().getSerializable(ARGS_FRIENDS_LIST);

        getActivity().setTitle(GOTextManager.from(getContext()).getString(106501));
        ((TextView) getMenuBar().getCenterView()).setTextColor(GOColorManager.from(getContext()).getColorStateListWithPressedColor("menubar_global"));
        initView(presenter);
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the listener added in onCreateView, so the manager stops calling a
        // destroyed fragment's presenter.
        FriendsFinderManager.from(getContext()).removeListener(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard covers a resume before onCreateView has created a presenter.
        if (presenter != null) {
            presenter.updateViewState();
        }
    }

    /**
     * The field assignment and the listener attachment run on the calling thread, and the adapter
     * and view changes are posted to the UI thread. fbLoggedIn is unboxed, so it must not be null.
     */
    public void updateFriendsList(final List<Friend> friends, final Boolean fbLoggedIn) {
        this.friends = friends;
        // The listener is attached again on every call because the empty-list branch below removes
        // it.
        friendsList.setOnItemClickListener(itemClickListener);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Trace of the cases. An empty list while logged in shows 106527, disables clicks
                // and hides the friends row. A non-empty list while logged in hides emptyText and
                // shows the friends row. A non-empty list while not logged in keeps the rows but
                // shows 106529 and hides the friends row. A null list shows 50702 and clears the
                // adapter.
                Boolean emptyStateActive = true;
                if (FriendsFinderPickerFragment.this.friends != null) {
                    friendsAdapter.setFriends(FriendsFinderPickerFragment.this.friends);

                    if (friendsAdapter.isEmpty()) {
                        if (fbLoggedIn) {
                            emptyText.setText(GOTextManager.from(getActivity()).getString(106527));
                        } else {
                            emptyText.setText(GOTextManager.from(getActivity()).getString(106529));
                        }
                        friendsList.setOnItemClickListener(null);
                    } else {
                        if (!fbLoggedIn) {
                            emptyText.setText(GOTextManager.from(getActivity()).getString(106529));
                        } else {
                            emptyStateActive = false;
                        }
                    }
                } else {
                    emptyText.setText(GOTextManager.from(getActivity()).getString(50702));
                    friendsAdapter.cleanData();
                }
                emptyText.setVisibility(emptyStateActive ? View.VISIBLE : View.GONE);
                setFriendsHeaderVisible(!emptyStateActive);
            }
        });
    }

    /**
     * Every Boolean here is unboxed, so none may be null. For example, with the service on and
     * permission denied, the location button and the instruction show and the link is hidden. With
     * the service off, the link and the instruction show and the button is hidden.
     */
    public void updatePopupViews(Boolean locationPermissionGranted, Boolean locationServiceActive, Boolean fbLoggedIn, Boolean positionSharingActive, Boolean atLeastOneFriendHere) {
        locationButton.setVisibility(locationServiceActive && !locationPermissionGranted ? View.VISIBLE : View.GONE);

        locationInstructionLink.setVisibility(locationServiceActive ? View.GONE : View.VISIBLE);
        locationInstruction.setVisibility(locationPermissionGranted && locationServiceActive ? View.GONE : View.VISIBLE);
        // The location step is always numbered 1. The Facebook step below is numbered 1 when
        // location is already granted and on, and 2 otherwise.
        locationInstruction.setText("1. " + GOTextManager.from(getActivity()).getString(106502));

        if (fbLoggedIn) {
            fbInstruction.setVisibility(View.GONE);
            fbButton.setVisibility(View.GONE);
            fbExplanation.setVisibility(View.GONE);
        } else {
            fbInstruction.setVisibility(View.VISIBLE);
            fbButton.setVisibility(View.VISIBLE);
            fbExplanation.setVisibility(View.VISIBLE);

            if (locationPermissionGranted && locationServiceActive) {
                fbInstruction.setText("1. " + GOTextManager.from(getActivity()).getString(106503));
            } else {
                fbInstruction.setText("2. " + GOTextManager.from(getActivity()).getString(106503));
            }
        }

        // The list replaces the settings panel only when login, permission and location service
        // all hold. Otherwise the panel shows and the list is hidden.
        if (fbLoggedIn && locationPermissionGranted && locationServiceActive) {

            settingsView.setVisibility(View.GONE);
            friendsList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            // The header is changed before the checkbox. When the checkbox state differs,
            // setChecked fires the share-position listener, which calls back into the presenter
            // once more.
            setFriendsHeaderVisible(positionSharingActive);
            sharePositionCheckBox.setChecked(positionSharingActive);
            if (positionSharingActive) {
                // When sharing is on, the presenter is asked to refresh using the current friends.
                presenter.updateFriendsList(friends);
            } else {
                // When sharing is off, the list is cleared and the message depends on
                // atLeastOneFriendHere. True shows 106526, the same text emptyText started with,
                // and false shows 106529.
                emptyText.setText(GOTextManager.from(getActivity()).getString(atLeastOneFriendHere ? 106526 : 106529));
                friendsAdapter.cleanData();
            }
        } else {
            settingsView.setVisibility(View.VISIBLE);
            friendsList.setVisibility(View.GONE);
        }
    }

    public void updateSharePositionCheckbox(Boolean positionSharingActive) {
        // setChecked fires the share-position listener only when this value differs from the
        // current state.
        sharePositionCheckBox.setChecked(positionSharingActive);
    }

    private void setFriendsHeaderVisible(Boolean visible) {
        // Header changes are driven only by the current header count. The friends row is removed
        // only when both headers are counted, and added back when only the share-position row is.
        if (!visible && friendsList.getHeaderViewsCount() == 2) {
            friendsList.removeHeaderView(friendsHeaderView);
        } else if (visible && friendsList.getHeaderViewsCount() == 1) {
            friendsList.addHeaderView(friendsHeaderView);
        }
    }

    /**
     * Each call builds a new intent from the current fields and replaces any earlier result, and
     * it does not close the activity. friends is cast to Serializable, so it must be a
     * serializable list or null.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(ARGS_SHOW_FRIENDS, showFriends);
        intent.putExtra(ARGS_POS_SHARE_CHANGED, positionSharingActive);
        intent.putExtra(ARGS_SELECTED_FRIEND, selectedFriend);
        intent.putExtra(ARGS_FRIENDS_LIST, (Serializable) friends);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }
}
