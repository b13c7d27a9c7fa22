package com.allevan.android.goevent.modules.googlemap;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.allevan.android.goevent.derivation.DetailViewConfiguration;
import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.gcframework.ImageCache;
import com.allevan.android.goevent.gcframework.drawable.AutoColorDrawable;
import com.allevan.android.goevent.gcframework.drawable.AutoColorDrawableAutoPressed;
import com.allevan.android.goevent.gcframework.sqlite.GCCursor;
import com.allevan.android.goevent.gcframework.util.GCDateUtils;
import com.allevan.android.goevent.gcframework.util.GCToastUtils;
import com.allevan.android.goevent.gcframework.util.GCViewUtils;
import com.allevan.android.goevent.gcframework.widget.StatefulView;
import com.allevan.android.goevent.goframework.GOBackground;
import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.filter.GOFilterList;
import com.allevan.android.goevent.goframework.filter.GOFilterPickerButton;
import com.allevan.android.goevent.goframework.filter.GOFilterPickerFragment;
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.manager.GOLocationManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.manager.map.GOMapManager;
import com.allevan.android.goevent.goframework.manager.map.model.Map;
import com.allevan.android.goevent.goframework.manager.map.model.VenueLocation;
import com.allevan.android.goevent.goframework.metrics.GOMetrics;
import com.allevan.android.goevent.goframework.model.Friend;
import com.allevan.android.goevent.goframework.search.venue.SearchableVenue;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteCursorLoader;
import com.allevan.android.goevent.goframework.sqlite.SQLiteColumns;
import com.allevan.android.goevent.goframework.tag.AbstractScheduleTagFormatter;
import com.allevan.android.goevent.goframework.tag.ListTagFormatter;
import com.allevan.android.goevent.goframework.tag.MapTagFormatter;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.base.schedule.venue.VenueScheduleListFragment;
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager;
import com.allevan.android.goevent.modules.googlemap.friends.views.FriendMarker;
import com.allevan.android.goevent.modules.googlemap.friends.views.FriendsFinderPickerFragment;
import com.allevan.android.goevent.modules.googlemap.utils.CustomTileProvider;
import com.allevan.android.goevent.modules.googlemap.utils.MercatorProjection;
import com.allevan.android.goevent.root.mobile.menubar.MenuBarOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the listener for friends updates, marker taps, tag formatter setup, the
 * venue cursor loader, map model changes, location updates and camera changes, so all of these
 * callbacks run against the same instance fields below.
 */
public class GoogleMapFragment extends GOFragment implements FriendsFinderManager.FriendFinderManagerListener, GoogleMap.OnMarkerClickListener, AbstractScheduleTagFormatter.OnTagFormatterListener, LoaderManager.LoaderCallbacks<Cursor>, GOMapManager.OnMapChangeListener, GOLocationManager.LocationSimpleListener, GoogleMap
        .OnCameraChangeListener {

    /**
     * Read in onCreateView to pick the map from GOMapManager.getMaps(); when the key is missing
     * (-1) or has no entry, map stays null and only the single-venue path of initMap runs.
     */
    public static final String ARGS_MAP_ID = "com.allevan.android.goevent.fragment.ARGS_MAP_ID";
    /**
     * Venue id looked up in the map's venue locations; the resulting location is what the camera
     * focuses on and what addVenueMarker matches to set focusedMarker.
     */
    public static final String ARGS_FOCUSED_VENUE_ID = "com.allevan.android.goevent.fragment.ARGS_FOCUSED_VENUE_ID";
    /**
     * Tag preselected in initMap through setCurrentTag; -1, the default when absent, means no
     * preselection and the loader starts unfiltered.
     */
    public static final String ARGS_SELECTED_TAG_ID = "com.allevan.android.goevent.fragment.ARGS_SELECTED_TAG_ID";
    /**
     * Serialized GOMarker.VenueInfos; when present the friends finder is never enabled and, with a
     * venue id, onLoadFinished keeps only that venue's marker.
     */
    public static final String ARGS_VENUE_INFOS = "com.allevan.android.goevent.fragment.ARGS_VENUE_INFOS";
    /**
     * Tag ids handed to MapTagFormatter; the excluded ids under the next key are read only when
     * this array is present.
     */
    public static final String ARGS_FILTER_TAG_IDS = "com.allevan.android.goevent.fragment.ARGS_FILTER_TAG_IDS";
    public static final String ARGS_EXCLUDED_FROM_LIST_TAG_IDS = "com.allevan.android.goevent.fragment.ARGS_EXCLUDED_FROM_LIST_TAG_IDS";

    private static final String TAG = GoogleMapFragment.class.getSimpleName();
    /**
     * Set in onCreateView; a map id overwrites the value derived from venueInfos, and null reports
     * as "NO_ANALYTICS".
     */
    private String metricsViewName;
    /**
     * Id list returned by GOMapManager.getVenuesIds and pasted into the IN clause of the venue
     * query built in onCreateLoader.
     */
    private String venueIds;
    /**
     * Both providers are created in onActivityCreated before getMapAsync; the overlay one is added
     * at zIndex 2 above the background one at zIndex 1, and onCameraChange also queries it
     * directly to test tile coverage.
     */
    private CustomTileProvider overlayTileProvider;
    private CustomTileProvider backgroundTileProvider;
    private LinearLayout filterView;
    private GOFilterPickerButton tagFilterButton;
    private GOFilterPickerButton friendsFilterButton;
    private GOFilterList filterList;
    private Location userLocation;
    private FragmentActivity activity;
    /**
     * Created in initMap only when a map exists; it supplies the tag list, the current tag and
     * each venue's tag in addVenueMarker, and it is passed to the loader.
     */
    private MapTagFormatter tagFormatter;
    /**
     * Last tag asked for through setCurrentTag, kept so onCreateLoader can reapply it to
     * tagFormatter before building the query.
     */
    private GOTagManager.Tag pendingTag;
    private GoogleMap googleMap;
    /**
     * Null until the overlay tile layer is added; onMapUpdated uses this to choose between adding
     * the layers and clearing the tile cache.
     */
    private TileOverlay venueOverlay;
    private FrameLayout footer;
    private LinearLayout rightFooterView;
    private GoogleMapFooterCell footerCell;
    private ImageView footerClickableIcon;
    /**
     * Stays null when no valid map id was given; most branches check it, and the single-venue mode
     * relies on it being null.
     */
    @Nullable
    private Map map;
    /**
     * Location of the venue to focus on; selectMarker sets it briefly to a marker position so
     * centerCameraOnVenues frames that marker.
     */
    private VenueLocation focusedVenueLocation;
    /**
     * Venue marker matching focusedVenueLocation, set in addVenueMarker and selected on the first
     * camera change.
     */
    private GOMarker focusedMarker;
    /**
     * Single venue passed in the arguments to be shown on the map
     */
    private GOMarker.VenueInfos venueInfos;
    /**
     * Marker that is currently selected
     */
    protected GOMarker mSelectedMarker;
    /**
     * Boxed config flag filled in initMap; a tag filter is offered only when it is true, and when
     * false an overlay map drops the base map tiles.
     */
    private Boolean mapIsAdvanced;
    /**
     * Zoom reached by the first centering in centerCameraOnVenues; null until then, and reused
     * when the user zooms out below the overlay minimum.
     */
    private Float initialZoom;
    private GOLocationManager locationManager;
    /**
     * Keyed by map marker id; created in initMap only when the friends finder is active, so null
     * elsewhere means the feature is off.
     */
    private HashMap<String, FriendMarker> friendMarkers;
    private FriendMarker selectedFriendMarker;
    private List<Friend> friends;
    private Friend selectedFriend;
    private StatefulView statefulView;
    private MapView mapView;
    private ImageView searchButton;
    /**
     * Search result that is only in mFullMarkerMap; restoreSearchResult clears the tag filter and
     * onLoadFinished selects it after the reload.
     */
    private GOMarker pendingMarker;
    /**
     * Snapshot copied from mMarkerMap on the first onLoadFinished only, so searching still covers
     * the venues of that first load after a tag filter narrows mMarkerMap.
     */
    protected HashMap<String, GOMarker> mFullMarkerMap = null;
    /**
     * Venue markers of the latest load, keyed by map marker id; onLoadFinished empties and refills
     * it on every load.
     */
    protected final HashMap<String, GOMarker> mMarkerMap = new HashMap<>();
    /**
     * Personal markers shown on the map, keyed by map marker id; rebuilt from the map model on
     * each load and changed by the long-press and footer dialogs.
     */
    protected HashMap<String, GOPersonalMarker> mPersonalMarkerMap = new HashMap<>();
    /**
     * True while a camera move started here is running; onCameraChange skips its zoom and coverage
     * corrections during that time.
     */
    private Boolean cameraAnimating = false;
    /**
     * Rebuilt on each friends update from friends that have a position; setFriendsVisible fits the
     * camera to it.
     */
    private LatLngBounds.Builder friendsBounds = null;
    private Boolean friendsVisible = true;
    /**
     * Passed to every animateCamera call that should reset cameraAnimating when the animation ends
     * or is cancelled.
     */
    GoogleMap.CancelableCallback cameraCallback = new GoogleMap.CancelableCallback() {
        @Override
        public void onFinish() {
            cameraAnimating = false;
        }

        @Override
        public void onCancel() {
            cameraAnimating = false;
        }
    };
    /**
     * Bounds built from all venue and personal markers
     */
    private LatLngBounds.Builder venueBoundsBuilder = null;
    /**
     * Flipped by the first onCameraChange, which performs the initial centering; onLoadFinished
     * recenters only after this is true.
     */
    private Boolean initialCameraDone = false;
    /**
     * Both flags are set in initMap and decide whether the filter buttons sit together in
     * filterView or one goes into the menu bar.
     */
    private boolean hasTagFilter = false;
    private boolean hasFriendsFinder = false;
    /**
     * Ensures the camera is framed around the user and the focused venue at most once, whether the
     * location fix or the centering comes first.
     */
    private boolean cameraMovedToUser = false;
    private boolean locationTrackingStarted = false;

    @Override
    public String getMetricsViewName() {
        return metricsViewName == null ? "NO_ANALYTICS" : metricsViewName;
    }

    @Override
    public GOMetrics getViewMetric() {
        // Uses the map id as text, or "0" when no map is loaded.
        return GOMetrics.Map.screenViewDetail(Integer.toString(map != null ? map.getId() : 0));
    }

    /**
     * Called once from onMapReady after googleMap is assigned; everything here needs the map
     * object, and the menu bar buttons it builds depend on the two feature flags computed first.
     */
    public void initMap() {
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setOnMarkerClickListener(this);


        if (map != null) {
            // The friends finder is only offered for map mode; creating friendMarkers here is what
            // makes later null checks mean "feature off".
            if (map.isFriendFinderActivated() && venueInfos == null) {
                hasFriendsFinder = true;
                FriendsFinderManager.from(getContext()).addListener(this);
                // Re-applies the stored sharing state to the manager each time the map screen
                // opens.
                FriendsFinderManager.from(getContext()).setPositionSharing(FriendsFinderManager.from(getContext()).isFriendSharingActivated());
                friendMarkers = new HashMap<>();
            }
            mapIsAdvanced = GOConfigManager.from(getContext()).getBoolean("map_is_advanced");

            // A geolocated background uses the normal base map with a compass; otherwise no base
            // tiles are drawn and only the custom tiles are shown.
            if (map.hasGeolocatedBackground()) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setCompassEnabled(true);
            } else {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                googleMap.getUiSettings().setCompassEnabled(false);
            }

            GOMapManager.from(getContext()).addOnMapChangeListener(this);
            venueIds = GOMapManager.from(getContext()).getVenuesIds(map);

            // With explicit filter ids the formatter is restricted to those tags, otherwise it
            // builds its tag list from the venue ids alone.
            int[] filterTagIds = getArguments().getIntArray(ARGS_FILTER_TAG_IDS);
            if (filterTagIds != null) {
                int[] excludedTagIds = getArguments().getIntArray(ARGS_EXCLUDED_FROM_LIST_TAG_IDS);
                tagFormatter = new MapTagFormatter(getContext(), this, filterTagIds, excludedTagIds, venueIds, mapIsAdvanced);
            } else {
                tagFormatter = new MapTagFormatter(getContext(), this, venueIds, mapIsAdvanced);
            }
            // Example: an advanced map whose formatter yields three tags gets a tag filter button;
            // a non-advanced map never does, whatever its tags.
            hasTagFilter = mapIsAdvanced && tagFormatter.getTagList().size() != 0;

            // A non-advanced overlay map clears the base map even if it has a geolocated
            // background; the background tile layer is added only when there is no geolocated base
            // map to sit on.
            if (map.hasOverlay()) {
                if (!mapIsAdvanced) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                }
                venueOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(overlayTileProvider).zIndex(2));
                if (!map.hasGeolocatedBackground()) {
                    googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(backgroundTileProvider).zIndex(1));
                }
            }
            // Prepares the empty state in advance; it is shown only when setMapContentVisible
            // receives true.
            statefulView.setState(StatefulView.STATE_EMPTY);
            statefulView.setEmptyTitle(GOTextManager.from(getContext()).getString(50715));
            statefulView.setImageResources("design_general_empty");
            // A map with neither overlay nor geolocated background has nothing to draw, so the
            // empty state replaces the map view.
            setMapContentVisible(!map.hasOverlay() && !map.hasGeolocatedBackground());
        } else {
            String error = "Map with id " + getArguments().getInt(ARGS_MAP_ID) + " doesn't exist";
        }
        // Single-venue mode: the camera jumps to the venue at the default zoom and a selected
        // marker is added to mMarkerMap so onMarkerClick recognizes it.
        if (venueInfos != null && map == null) {
            mapView.setVisibility(View.VISIBLE);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(venueInfos.getLatitude(), venueInfos.getLongitude())).zoom(GOMapManager.from(getContext()).getDefaultZoomLevel()).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            final GOMarker marker = GOMarker.create(googleMap, venueInfos);
            mMarkerMap.put(marker.getId(), marker);
            marker.setSelected(getContext(), true);
            mSelectedMarker = marker;
            // The tap is simulated once the map has loaded so the footer is filled with this
            // venue.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    onMarkerClick(marker.getMarker());
                }
            });
        }
        if (map != null) {
            // A preselected tag is set through setCurrentTag, which also starts the venue query.
            // Without one, the venue query starts right away.
            final int selectedTagId = getArguments().getInt(ARGS_SELECTED_TAG_ID, -1);
            if (selectedTagId != -1) {
                setCurrentTag(GOTagManager.from(getContext()).getTag(GOUtils.BaseType.VENUE, selectedTagId));
            } else {
                getLoaderManager().restartLoader(768, null, this);
            }
        }

        // When both buttons share the filter bar they use the bar text style; a single button
        // placed in the menu bar uses the global menu bar style.
        String menuBarStyle;

        if (hasTagFilter && hasFriendsFinder) {
            menuBarStyle = "barcontainer_text";
        } else {
            menuBarStyle = "menubar_global";
        }

        if (hasTagFilter) {
            // Shows the current tag's text, or the generic text 51301 when no tag is selected.
            String filterListText = tagFormatter.getCurrentTag() == null ? GOTextManager.from(getContext()).getString(51301) : tagFormatter.getCurrentTag().getText();
            tagFilterButton = new GOFilterPickerButton(getContext(), menuBarStyle, "barcontainer_background", "barcontainer_background_pressed");
            tagFilterButton.setText(filterListText);
            tagFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFilterPicker(filterList);
                }
            });
        }
        if (hasFriendsFinder) {
            friendsFilterButton = new GOFilterPickerButton(getContext(), menuBarStyle, "barcontainer_background", "barcontainer_background_pressed");
            friendsFilterButton.setText(GOTextManager.from(getContext()).getString(106501));
            friendsFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFriendsFinderPicker();
                }
            });
        }

        // Each button gets half a density unit of margin on its inner side, truncated to whole
        // pixels; at density 3.0 that is (int) 1.5 = 1 px each.
        if (hasTagFilter && hasFriendsFinder) {
            ((LinearLayout.LayoutParams) tagFilterButton.getLayoutParams()).rightMargin = (int) (getResources().getDisplayMetrics().density * 0.5f);
            ((LinearLayout.LayoutParams) friendsFilterButton.getLayoutParams()).leftMargin = (int) (getResources().getDisplayMetrics().density * 0.5f);
            filterView.addView(tagFilterButton);
            filterView.addView(friendsFilterButton);
            filterView.setVisibility(View.VISIBLE);
        } else {
            // Here at most one filter exists, so updateMenuBar moves it into the menu bar center,
            // and the filter bar stays hidden.
            updateMenuBar();
            filterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tile providers are built before getMapAsync because initMap and onMapUpdated add them as
        // overlays once the map is ready.
        GOBackground.setBackground(getActivity());

        overlayTileProvider = new CustomTileProvider(getContext(), false, map, 2);
        backgroundTileProvider = new CustomTileProvider(getContext(), true, map);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap readyMap) {
                // Assigned before any listener or initMap runs, since they all dereference
                // googleMap.
                googleMap = readyMap;
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Tapping empty map space hides the footer and clears both the venue and
                        // the friend selection.
                        hideFooter();
                        if (mSelectedMarker != null) {
                            mSelectedMarker.setSelected(getActivity(), false);
                            mSelectedMarker = null;
                        }
                        if (selectedFriendMarker != null) {
                            selectedFriendMarker.setSelected(false);
                            selectedFriendMarker = null;
                            selectedFriend = null;
                        }
                    }
                });
                // Long press adds a named personal marker, only in map mode because the marker is
                // stored against map.getId().
                googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                    @Override
                    public void onMapLongClick(final LatLng latLng) {
                        if (map != null) {
                            final Button button;
                            final GOTextManager textManager = GOTextManager.from(getContext());
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            final EditText input = createDialogEditText(getActivity(), alert);
                            alert.setTitle(textManager.getString(102720));
                            alert.setMessage(textManager.getString(102721));

                            // Creates the marker with venue id -1 and the typed name, stores it
                            // locally and in GOMapManager, then selects it through onMarkerClick
                            // so the footer shows it.
                            alert.setPositiveButton(textManager.getString(100), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    GOPersonalMarker addedMarker = GOPersonalMarker.create(googleMap, new GOMarker.VenueInfos(latLng.latitude, latLng.longitude, -1, input.getText().toString(), null, null, null, null, false), map.getId());
                                    addedMarker.setSelected(getActivity(), true);
                                    mPersonalMarkerMap.put(addedMarker.getId(), addedMarker);
                                    GOMapManager.from(getContext()).addPersonalMarker(addedMarker, map.getId());
                                    onMarkerClick(addedMarker.getMarker());
                                    showFooter();
                                }
                            });

                            alert.setNegativeButton(textManager.getString(101), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                            AlertDialog dialog = alert.create();

                            // AlertDialog.getButton returns null until the dialog is shown, so the
                            // positive button is fetched after showDialog.
                            showDialog(dialog);
                            button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            if (button != null) {
                                // The save button starts disabled and the watcher below enables it
                                // only for text that is non-empty after trimming; "  " keeps it
                                // disabled.
                                button.setEnabled(false);
                            }

                            input.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (button != null) {
                                        button.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.toString().trim()));
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });


                        }
                    }
                });

                // The camera listener is set before initMap, so the first camera change reaches
                // onCameraChange for the initial centering.
                googleMap.setOnCameraChangeListener(GoogleMapFragment.this);
                initMap();
                updateMyLocationControls();
                // The search button is added only for geolocated maps with more than one venue
                // location.
                if (map != null && map.hasGeolocatedBackground() && map.getVenueLocations() != null && map.getVenueLocations().size() > 1) {
                    addSearchButton();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code used by openFilterPicker; the picker returns the whole filter
        // list, whose current item becomes the active tag.
        if (requestCode == 99) {
            if (data != null) {
                this.filterList = (GOFilterList) data.getSerializableExtra("com.allevan.android.goevent.goframework.args.ARGS_FILTER_LIST");
                GOTagManager.Tag filterListTag = (GOTagManager.Tag) this.filterList.getCurrentItem();
                setCurrentTag(filterListTag);
            }
        } else if (requestCode == FriendsFinderPickerFragment.REQUEST_CODE_FRIENDS_FILTER_SELECTOR) {
            if (data != null) {
                // Applied in this order: visibility first, which also hides the footer and clears
                // the friend selection, then the picked friend and list, then the focus on that
                // friend, then the sharing change, where false removes all friend markers.
                setFriendsVisible(data.getBooleanExtra(FriendsFinderPickerFragment.ARGS_SHOW_FRIENDS, false));
                selectedFriend = (Friend) data.getSerializableExtra(FriendsFinderPickerFragment.ARGS_SELECTED_FRIEND);
                friends = (List<Friend>) data.getSerializableExtra(FriendsFinderPickerFragment.ARGS_FRIENDS_LIST);
                onFriendSelected(selectedFriend);
                onSharePositionChanged(data.getBooleanExtra(FriendsFinderPickerFragment.ARGS_POS_SHARE_CHANGED, false));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for runOnUiThread in onFriendsListUpdated and for image loading; onDetach sets it
        // back to null.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (map != null) {

            // The first camera change, raised after the map is attached, runs the initial
            // centering and selects focusedMarker if addVenueMarker found one.
            if (!initialCameraDone) {
                initialCameraDone = true;
                centerCameraOnVenues();
                if (focusedMarker != null) {
                    onMarkerClick(focusedMarker.getMarker());
                    focusedMarker.setSelected(getContext(), true);
                }
            } else if (map.hasOverlay() && !cameraAnimating) {
                // Zooming past the overlay maximum animates back to it over 1000 ms; example:
                // maximum 18 and a pinch to 19.2 returns to 18.
                if (cameraPosition.zoom > map.getOverlayMaxZoomLevel()) {
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(map.getOverlayMaxZoomLevel()), 1000, cameraCallback);
                } else if (!map.hasGeolocatedBackground() && map.hasOverlay()) {
                    // Converts the target to tile coordinates at the truncated zoom and asks the
                    // overlay provider for that tile; its ZERO_TILE result means the target is
                    // outside the overlay imagery.
                    MercatorProjection.GeoPoint mercPoint = new MercatorProjection().fromLatLngToTilePos(cameraPosition.target, (int) cameraPosition.zoom);
                    Tile tile = overlayTileProvider.getTile((int) mercPoint.x, (int) mercPoint.y, (int) cameraPosition.zoom);

                    CameraPosition cameraPositionToUpdate = null;

                    Boolean valueUnderMinValue = false;
                    // Below the overlay minimum the camera keeps its target but goes back to
                    // initialZoom.
                    if (cameraPosition.zoom < map.getOverlayMinZoomLevel()) {
                        valueUnderMinValue = true;
                        cameraPositionToUpdate = new CameraPosition.Builder().target(cameraPosition.target).zoom(initialZoom).build();
                    }
                    // Off the overlay the camera returns to the map center, keeping the current
                    // zoom, or initialZoom if it was also below the minimum.
                    if (tile == overlayTileProvider.ZERO_TILE) {
                        cameraAnimating = true;
                        if (!valueUnderMinValue) {
                            cameraPositionToUpdate = new CameraPosition.Builder().target(new LatLng(map.getCenterLatitude(), map.getCenterLongitude())).zoom(cameraPosition.zoom).build();
                        } else {
                            cameraPositionToUpdate = new CameraPosition.Builder().target(new LatLng(map.getCenterLatitude(), map.getCenterLongitude())).zoom(initialZoom).build();
                        }
                    }
                    if (cameraPositionToUpdate != null)
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionToUpdate), cameraCallback);
                }
            }
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reapplies the tag requested through setCurrentTag so the formatter and the query agree.
        if (pendingTag != null) {
            tagFormatter.setCurrentTag(pendingTag);
        }
        // Only %3$s is referenced, so the two zeros are unused positional arguments;
        // DetailViewType is 0 when a photo, description or either link exists, otherwise 1 when
        // shows can be associated, otherwise -1.
        GOSQLiteCursorLoader loader = new GOSQLiteCursorLoader(getContext(),
                String.format(Locale.US,
                        "SELECT Venues._id              AS Id, " +
                                "Venues.title            AS Title, " +
                                "Venues.subtitle         AS Subtitle, " +
                                "Venues.description      AS Description, " +
                                "Venues.sort_order       AS SortOrder, " +
                                "Venues.photo_suffix     AS PhotoSuffix, " +
                                "Venues.gps_latitude     AS Latitude, " +
                                "Venues.gps_longitude    AS Longitude, " +
                                "0            AS VenueDistance, " +
                                "Venues.tags AS Tags, " +
                                "1 AS Landmark, " +
                                "Venues.pin_image AS PinImage, " +
                                "Venues.pin_color AS PinColor, " +
                                "Venues.is_rateable AS Rateable, " +
                                "CASE WHEN Venues.photo_suffix IS NOT NULL OR Venues.description IS NOT NULL OR Venues.link1 IS NOT NULL OR Venues.link2 IS NOT NULL THEN 0 ELSE CASE WHEN Venues.can_associate_shows = 1 THEN 1 ELSE -1 END END AS DetailViewType " +
                                "FROM Venues " +
                                "WHERE Venues._id IN (%3$s) " +
                                "##TAG_FILTER##",
                        0,
                        0,
                        venueIds),
                tagFormatter,
                true, null, null);
        return loader;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments and builds the footer here; map-dependent setup waits for initMap
        // because googleMap is not available yet.
        View view = inflater.inflate(com.allevan.android.goevent.R.layout.map_layout, container, false);
        locationManager = GOLocationManager.from(getActivity());
        filterView = (LinearLayout) view.findViewById(com.allevan.android.goevent.R.id.filter_view);
        statefulView = (StatefulView) view.findViewById(com.allevan.android.barsentrans.R.id.stateful_view);
        venueInfos = (GOMarker.VenueInfos) getArguments().getSerializable(ARGS_VENUE_INFOS);

        // Single-venue views are reported under a venue path when the venue id is known and a
        // custom path otherwise.
        if (venueInfos != null) {
            if (venueInfos.getVenueId() != null) {
                metricsViewName = String.format(Locale.US, "/map/geoloc/venue/%d", venueInfos.getVenueId());
            } else {
                metricsViewName = "/map/geoloc/custom";
            }
        }

        int mapId = getArguments().getInt(ARGS_MAP_ID, -1);
        if (mapId != -1) {
            map = GOMapManager.from(getContext()).getMaps().get(mapId);
            if (map != null) {
                focusedVenueLocation = map.getVenueLocations().get(getArguments().getInt(ARGS_FOCUSED_VENUE_ID, -1));
                // Example: map 7 without geolocated background reports "/map/image/7"; with one
                // and an overlay "/map/geoloc/image/7"; with one and no overlay "/map/geoloc/7".
                if (!map.hasGeolocatedBackground()) {
                    metricsViewName = String.format(Locale.US, "/map/image/%d", map.getId());
                } else {
                    if (map.hasOverlay()) {
                        metricsViewName = String.format(Locale.US, "/map/geoloc/image/%d", map.getId());
                    } else {
                        metricsViewName = String.format(Locale.US, "/map/geoloc/%d", map.getId());
                    }
                }
            } else {
                String error = "Map with id " + mapId + " doesn't exist";
            }
        }

        // Gets the MapView from the XML layout and creates it
        mapView = (MapView) view.findViewById(com.allevan.android.goevent.R.id.mapview);
        // Restores the MapView state that onSaveInstanceState stored under "mapStateData"; MapView
        // must receive onCreate before it is used.
        Bundle mapState = (savedInstanceState != null) ? savedInstanceState.getBundle("mapStateData") : null;
        mapView.onCreate(mapState);

        footer = (FrameLayout) view.findViewById(com.allevan.android.goevent.R.id.map_footer);
        // Consume touches while the footer is not clickable
        footer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the event, so while the footer is not clickable neither
                // its click handler nor the map beneath receives the touch.
                return !footer.isClickable();
            }
        });
        footerClickableIcon = (ImageView) view.findViewById(com.allevan.android.goevent.R.id.map_footer_is_clickable);
        footerClickableIcon.setImageDrawable(new AutoColorDrawable(getContext(), "maps_clickable_icon", "list_cell_text_pressed", "list_cell_text"));
        footerCell = new GoogleMapFooterCell(getContext());
        footer.addView(footerCell, 0);

        // Right accessory holding the walking time text; hidden until onMarkerClick has a user
        // location to measure from.
        rightFooterView = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.allevan.android.goevent.R.layout.map_right_footer_view, null);

        ((TextView) rightFooterView.findViewById(com.allevan.android.goevent.R.id.map_footer_right_distance_time_text)).setTextColor(GOColorManager.from(getContext()).getColorStateList("list_cell_text", "list_cell_text_pressed"));
        ((ImageView) rightFooterView.findViewById(com.allevan.android.goevent.R.id.map_footer_right_footer_view_image)).setImageDrawable(new AutoColorDrawable(getContext(), "map_footer_right_distance_icon", "list_cell_text_pressed", "list_cell_text"));

        footerCell.setRightAccessoryView(rightFooterView);
        rightFooterView.setVisibility(View.GONE);

        // Alpha 230 of 255 leaves the footer slightly see-through over the map.
        ColorDrawable footerBackground = new ColorDrawable(ColorUtils.setAlphaComponent(GOColorManager.from(getContext()).getColor("application_general_background"), 230));
        footer.setBackground(footerBackground);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the GOMarker that onMarkerClick last put in the footer; friend
                // selections make the footer non-clickable, so a stale venue tag is not acted on.
                if (footerCell.getTag() != null) {
                    GOMarker tag = (GOMarker) footerCell.getTag();
                    Bundle extras = new Bundle();
                    // Venues of the detail type open their detail screen and venues of the
                    // schedule type open their schedule list; both hide the locate-on-map action
                    // since the user came from the map.
                    if (tag.getVenueDetailType() == SQLiteColumns.Venue.DetailType.DETAIL.getType()) {
                        extras.putInt("com.allevan.android.goevent.extra.GOEVENT_ID", tag.getVenueId());
                        extras.putInt("com.allevan.android.goevent.extra.GOEVENT_TYPE", GOUtils.BaseType.VENUE);
                        extras.putBoolean("com.allevan.android.goevent.extra.HIDE_LOCATE_ON_MAP", true);
                        Intent intent = FeatureHelper.createModalFragmentActivity(getContext(), DetailViewConfiguration.getDetailClassForType(GOUtils.BaseType.VENUE), extras);
                        startActivity(intent);
                    } else if (tag.getVenueDetailType() == SQLiteColumns.Venue.DetailType.SCHEDULE.getType()){
                        extras.putInt(VenueScheduleListFragment.Companion.getEXTRA_VENUE_ID(), tag.getVenueId());
                        extras.putBoolean(VenueScheduleListFragment.Companion.getEXTRA_HAS_DATA(), true);
                        extras.putBoolean("com.allevan.android.goevent.extra.HIDE_LOCATE_ON_MAP", true);
                        Intent intent = FeatureHelper.createModalFragmentActivity(getContext(), VenueScheduleListFragment.class, extras);
                        startActivity(intent);
                    } else if (tag instanceof GOPersonalMarker) {

                        final GOTextManager textManager = GOTextManager.from(getContext());
                        final GOPersonalMarker personalMarker = (GOPersonalMarker) footerCell.getTag();
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        final EditText input = createDialogEditText(getActivity(), alert);
                        input.setText(tag.getVenueTitle());
                        alert.setTitle(textManager.getString(102722));
                        alert.setMessage(textManager.getString(102723));
                        alert.setPositiveButton(textManager.getString(100), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Renaming removes the marker from GOMapManager and the local map,
                                // sets the new title and adds it back under the same id, then
                                // reselects it.
                                GOMapManager.from(getContext()).removePersonalMarker(personalMarker, map.getId());
                                mPersonalMarkerMap.remove(personalMarker.getId());
                                personalMarker.setVenueTitle(input.getText().toString());

                                personalMarker.setSelected(getActivity(), true);
                                mPersonalMarkerMap.put(personalMarker.getId(), personalMarker);
                                GOMapManager.from(getContext()).addPersonalMarker(personalMarker, map.getId());
                                onMarkerClick(personalMarker.getMarker());
                                showFooter();
                            }
                        });

                        // Delete removes the marker from GOMapManager, clears the selection and
                        // footer, and finally removes it from the map.
                        alert.setNegativeButton(textManager.getString(102), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                GOMapManager.from(getContext()).removePersonalMarker(personalMarker, map.getId());
                                personalMarker.setSelected(getContext(), false);
                                mSelectedMarker = null;
                                mPersonalMarkerMap.remove(personalMarker.getId());
                                hideFooter();
                                personalMarker.remove();
                            }
                        });

                        alert.setNeutralButton(textManager.getString(101), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });

                        final AlertDialog dialog = alert.create();
                        showDialog(dialog);
                        final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if (button != null) {
                            // Prefilled with the current title, so the save button starts enabled
                            // unless the title is empty.
                            button.setEnabled(!TextUtils.isEmpty(input.getText()));
                        }

                        input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (button != null) {
                                    button.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.toString().trim()));
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }
                }
            }
        });

        // At this point hasTagFilter and hasFriendsFinder are still false, so only the itinerary
        // button part of updateMenuBar can apply.
        updateMenuBar();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the stored search result so a later map screen does not reselect it.
        clearSearchPreferences();
        if (googleMap != null) {
            googleMap.clear();
        }
        mPersonalMarkerMap.clear();
        mMarkerMap.clear();
        if (mFullMarkerMap != null) {
            mFullMarkerMap.clear();
        }

        if (mSelectedMarker != null) {
            mSelectedMarker = null;
        }
        ImageCache.getInstance().flush();
        // Unregisters the listeners added in initMap; MapView also needs its own onDestroy.
        GOMapManager.from(getContext()).removeOnMapChangeListener(this);
        mapView.onDestroy();
        if (getActivity() instanceof MenuBarOwner) {
            ((MenuBarOwner) getActivity()).resetMenuBar();
        }
        FriendsFinderManager.from(getContext()).removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onFacebookUserFriendPermissionChanged(FriendsFinderManager.FacebookFriendsFinderStatus status) {

    }

    /**
     * Expects friendMarkers to hold an entry for the friend's marker id; the camera pans to that
     * marker and, with friends hidden, only this marker is made visible.
     */
    public void onFriendSelected(final Friend friend) {
        if (friend != null && googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(friendMarkers.get(friend.getMarkerId()).getMarker().getPosition()));
            if (!friendsVisible) {
                friendMarkers.get(friend.getMarkerId()).getMarker().setVisible(true);
            }
            // The simulated tap waits for the map to load and checks the marker again, since an
            // update can remove it meanwhile.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if (friendMarkers.get(friend.getMarkerId()) != null) {
                        onMarkerClick(friendMarkers.get(friend.getMarkerId()).getMarker());
                    }
                }
            });
        }
    }

    @Override
    public void onFriendsListUpdateError(int errorCode) {

    }

    @Override
    public void onFriendsListUpdated(final List<Friend> friends) {
        this.friends = friends;
        // The event label is the friend count as text, including friends without a position.
        GOMetricsManager.from(getContext()).sendEvent("feature_friends_finder", "update_friends_markers", String.valueOf(friends.size()), null);
        // The marker work is posted to the UI thread because map markers must be changed there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // First pass: for each friend with a position, update the marker with the same
                // upid or create one, and widen friendsBounds.
                friendsBounds = new LatLngBounds.Builder();
                for (Friend friend : GoogleMapFragment.this.friends) {
                    if (friend.getPosition() != null) {
                        friendsBounds.include(friend.getPosition());
                        Boolean markerExists = false;
                        for (FriendMarker friendMarker : friendMarkers.values()) {
                            if (friendMarker.getFriend().getUpid().equals(friend
                                    .getUpid())) {
                                markerExists = true;
                                friendMarker.updateFriendInfos(friend);
                                break;
                            }
                        }
                        if (!markerExists) {
                            FriendMarker friendMarker = FriendMarker.create(activity, googleMap, friend);
                            friendMarkers.put(friendMarker.getId(), friendMarker);

                        }
                        // A selected friend gets the marker id of the current list entry and is
                        // focused again.
                        if (selectedFriend != null && friend.getUpid().equals(selectedFriend
                                .getUpid())) {
                            selectedFriend.setMarkerId(friend.getMarkerId());
                            onFriendSelected(selectedFriend);
                        }
                    }
                }


                // Second pass: markers whose upid has no positioned friend in the list are removed
                // through the iterator, which avoids a concurrent modification of the map while
                // iterating.
                for (Iterator<FriendMarker> markerIterator = friendMarkers.values().iterator(); markerIterator.hasNext(); ) {
                    FriendMarker friendMarker = markerIterator.next();
                    Boolean isFriendFound = false;
                    Iterator<Friend> friendsIterator = GoogleMapFragment.this.friends.iterator();
                    while (friendsIterator.hasNext()) {
                        Friend friend = friendsIterator.next();
                        if (friend.getPosition() != null && friendMarker.getFriend().getUpid().equals(friend
                                .getUpid())) {
                            isFriendFound = true;
                            break;
                        }
                    }
                    if (!isFriendFound) {
                        friendMarker.getMarker().remove();
                        markerIterator.remove();
                        // Removing the selected friend's marker also hides the footer that
                        // described it.
                        if (selectedFriendMarker != null && friendMarker.getId().equals(selectedFriendMarker.getId())) {
                            hideFooter();
                        }
                    } else {
                        // Remaining markers follow the current friends visibility setting.
                        friendMarker.getMarker().setVisible(friendsVisible);
                    }
                }
                FriendsFinderManager.from(getActivity()).updateMaxFriendOnMap(GoogleMapFragment.this.friends.size());
            }
        });

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapUpdated() {
        // Re-reads the map model, then posts the view changes to the main looper so they run on
        // the UI thread.
        map = GOMapManager.from(getContext()).getMaps().get(getArguments().getInt(ARGS_MAP_ID));

        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The first update that finds an overlay adds the background layer when needed and
                // the overlay layer; later updates clear the overlay tile cache so new tiles are
                // fetched.
                if (venueOverlay == null) {

                    if (map.hasOverlay()) {
                        if (!map.hasGeolocatedBackground()) {
                            googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(backgroundTileProvider).zIndex(1));
                        }
                        venueOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(overlayTileProvider).zIndex(2));
                    }

                } else {
                    venueOverlay.clearTileCache();
                }
                setMapContentVisible(!map.hasOverlay() && !map.hasGeolocatedBackground());
            }
        });

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map != null) {
            // Every tap on a map marker is reported with the marker id and map id while a map is
            // loaded.
            GOAnalyticsManager.Companion.from(getContext()).sendMetrics(GOMetrics.Map.mapPinClicked(marker.getId(), null, Integer.toString(map.getId())));
        }

        // The walking time is shown only when the my-location layer has a fix; an empty string
        // from timeForUserToWalk hides the accessory.
        if (googleMap.isMyLocationEnabled() && googleMap.getMyLocation() != null) {
            TextView timeForUserText = (TextView) rightFooterView.findViewById(com.allevan.android.goevent.R.id.map_footer_right_distance_time_text);
            rightFooterView.setVisibility(View.VISIBLE);
            String timeForUserToWalk = GOLocationManager.from(getContext()).timeForUserToWalk(googleMap.getMyLocation(), marker.getPosition(), getActivity());
            if (timeForUserToWalk.length() != 0) {
                timeForUserText.setText(timeForUserToWalk);
            } else {
                rightFooterView.setVisibility(View.GONE);
            }
        } else {
            rightFooterView.setVisibility(View.GONE);
        }
        // Markers in neither venue nor personal map are friend markers; any other marker returns
        // false, letting the map apply its default marker behavior.
        if (mMarkerMap.get(marker.getId()) == null && mPersonalMarkerMap.get(marker.getId()) == null) {
            if (friendMarkers == null || friendMarkers.get(marker.getId()) == null) {
                return false;
            }
            FriendMarker selectedMarker = friendMarkers.get(marker.getId());
            // Clears the friend selected before, or failing that the venue marker selected before.
            if (selectedFriendMarker != null) {
                selectedFriendMarker.setSelected(false);
                selectedFriend = null;
            } else {
                if (mSelectedMarker != null) {
                    mSelectedMarker.setSelected(getContext(), false);
                    mSelectedMarker = null;
                }
            }
            selectedFriendMarker = selectedMarker;
            selectedFriend = selectedFriendMarker.getFriend();
            selectedMarker.setSelected(true);
            // Friend footers show the friend picture and last update interval, hide rating and the
            // clickable icon, and turn footer clicks off.
            footerCell.setImageMode(GoogleMapFooterCell.ImageMode.Tag);
            showFooter();
            footerClickableIcon.setVisibility(View.GONE);
            footerCell.setTitle(selectedMarker.getFriend().getName());
            footerCell.setSubtitle(GCDateUtils.friendFinderLastLocationIntervalFromNow(getContext(), selectedMarker.getFriend().getLastLocationUpdateDate()));
            GOImageManager.from(activity).setImage(selectedMarker.getFriend().getPicture(), footerCell.getImageView());
            footerCell.getRatingView().setVisibility(View.GONE);
            footer.setClickable(false);
        } else {


            // Personal markers are found in the second map; only venue markers can show a rating,
            // when rating is enabled in config and the venue is rateable.
            GOMarker selectedMarker = mMarkerMap.get(marker.getId());
            boolean ratingEnabled = GOConfigManager.from(getContext()).getBoolean("object_rating_enabled");
            if (selectedMarker == null) {
                selectedMarker = mPersonalMarkerMap.get(marker.getId());
                footerCell.getRatingView().setVisibility(View.GONE);
            } else if (ratingEnabled && selectedMarker.getIsRateable()) {
                footerCell.setRating(GOUtils.BaseType.VENUE, selectedMarker.getVenueId());
            } else {
                footerCell.getRatingView().setVisibility(View.GONE);
            }

            // Deselects the previous venue marker, or failing that the previous friend.
            if (mSelectedMarker != null) {
                mSelectedMarker.setSelected(getContext(), false);
            } else if (selectedFriendMarker != null) {
                selectedFriendMarker.setSelected(false);
                selectedFriendMarker = null;
                selectedFriend = null;
            }

            mSelectedMarker = selectedMarker;
            mSelectedMarker.setSelected(getContext(), true);
            showFooter();
            footerCell.setTitle(selectedMarker.getVenueTitle());
            footerCell.setSubtitle(selectedMarker.getVenueSubtitle());
            footerCell.setTag(selectedMarker);
            footerCell.setImageMode(GoogleMapFooterCell.ImageMode.Photo);
            // Image fallback order: venue photo thumbnail, then the tag's footer drawable shown in
            // tag mode, then the default venue image.
            if (!TextUtils.isEmpty(selectedMarker.getVenuePhotoSuffix())) {
                GOImageManager.from(getContext()).setThumbnailImage(footerCell.getImageView(), GOUtils.BaseType.VENUE, selectedMarker.getVenueId(), selectedMarker.getVenuePhotoSuffix());
            } else {
                Drawable tagDrawable = mSelectedMarker.getTagFooterDrawable(getContext());

                if (tagDrawable != null) {
                    footerCell.setImageMode(GoogleMapFooterCell.ImageMode.Tag);
                    footerCell.getImageView().setImageDrawable(tagDrawable);
                } else {
                    footerCell.getImageView().setImageDrawable(GOImageManager.from(getContext()).getImageDrawable("maps_footer_venue_default_image"));
                }
            }
            // Parsed as (has detail and not single-venue) or personal marker, so personal markers
            // stay clickable even in single-venue mode while the clickable icon depends only on
            // the first part.
            footerClickableIcon.setVisibility(selectedMarker.getVenueDetailType() != SQLiteColumns.Venue.DetailType.NONE.getType() && venueInfos == null ? View.VISIBLE : View.GONE);
            footer.setClickable(selectedMarker.getVenueDetailType() != SQLiteColumns.Venue.DetailType.NONE.getType() && venueInfos == null || selectedMarker instanceof GOPersonalMarker);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location tracking runs only while resumed, matched with startTrackingPosition in
        // onResume.
        locationManager.stopTrackingPosition(this);
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        updateMyLocationControls();
        // The second argument is true only on the first resume of this fragment instance.
        locationManager.startTrackingPosition(this, !locationTrackingStarted);
        locationTrackingStarted = true;
        updateMyLocationControls();
        // Re-places the search button for the current my-location state, then applies any result
        // picked in the search screen.
        updateSearchButtonLayout();
        restoreSearchResult();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // MapView state is saved in its own bundle under the key that onCreateView reads back.
        Bundle mapStateData = new Bundle();
        mapView.onSaveInstanceState(mapStateData);
        outState.putBundle("mapStateData", mapStateData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSearchRequested() {
        final Bundle appData = new Bundle();
        appData.putInt("com.allevan.android.goevent.extra.SEARCH_TYPE", 1284);
        ArrayList<SearchableVenue> venues = new ArrayList<>();

        // Searchable items come from the first-load snapshot rather than the filtered markers,
        // plus friend and personal markers; the map id is added only in map mode.
        if (mFullMarkerMap != null) {
            for (GOMarker marker : mFullMarkerMap.values()) {
                venues.add(new SearchableVenue(marker));
            }
        }
        if (friendMarkers != null) {
            for (FriendMarker marker : friendMarkers.values()) {
                venues.add(new SearchableVenue(marker));
            }
        }

        if (mPersonalMarkerMap != null) {
            for (GOPersonalMarker marker : mPersonalMarkerMap.values()) {
                venues.add(new SearchableVenue(marker));
            }
        }

        if (map != null) {
            appData.putInt("com.allevan.android.goevent.extra.MAP_ID", map.getId());
        }
        appData.putSerializable("com.allevan.android.goevent.extra.MAP_VENUES", venues);
        // The chosen result is not returned here; restoreSearchResult reads it from shared
        // preferences on resume.
        getActivity().startSearch(null, false, appData, false);

        return true;
    }

    public void onSharePositionChanged(Boolean isSharing) {
        // Turning sharing off removes every friend marker from the map and empties friendMarkers;
        // turning it on only sends a metrics event.
        if (!isSharing) {
            if (friendMarkers != null) {
                for (FriendMarker marker : friendMarkers.values()) {
                    marker.getMarker().remove();
                }
                friendMarkers.clear();
            }
        } else {
            GOMetricsManager.from(getContext()).sendEvent("feature_friends_finder", "activate_sharing", "popup", null);
        }
        hideFooter();
    }

    @Override
    public void onTagFormatterInitialized(ListTagFormatter tagFormatter) {
        List<GOTagManager.Tag> tagList = tagFormatter.getTagList();
        // Inserts a synthetic tag with id -2 right after the first entry; example: [A, B, C]
        // becomes [A, synthetic, B, C]; an empty or null list leaves filterList unchanged.
        if (tagList != null && tagList.size() > 0) {
            tagList.add(1, new GOTagManager.Tag(-2, "", GOTextManager.from(getContext()).getString(51305), null, true, true));
            filterList = new GOFilterList(tagFormatter.getMainSelectorText(getContext()), GOTextManager.from(getContext()).getString(51302), tagList);
            if (tagFormatter.getCurrentTag() != null) {
                filterList.setCurrentItem(tagFormatter.getCurrentTag());
            }
        }
    }

    public void setFriendsVisible(Boolean isVisible) {
        // Changing visibility always clears a friend selection and hides the footer, even when the
        // footer described a venue.
        friendsVisible = isVisible;
        if (selectedFriendMarker != null) {
            selectedFriendMarker.setSelected(false);
            selectedFriend = null;
        }
        hideFooter();
        if (friendMarkers != null) {
            for (FriendMarker marker : friendMarkers.values()) {
                marker.getMarker().setVisible(isVisible);
            }
        }
        // Fits the camera to all friends with 100 px padding, except when showing nothing, when
        // the list is empty, or when its only entry has a null name.
        if (isVisible && friendsBounds != null && (friends != null && friends.size() != 0 && !(friends.size() == 1 && friends.get(0).getName() == null))) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(friendsBounds.build(), 100));
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onLocationProviderChanged() {

    }

    @Override
    public void update(int updateType, final Location location) {
        switch (updateType) {
            // Only position updates are handled; the first fix with a focused venue frames user
            // and venue once.
            case GOLocationManager.UPDATE_LOCATION:
                this.userLocation = location;
                if (!cameraMovedToUser && focusedVenueLocation != null && googleMap != null) {
                    zoomCameraBetweenUserAndVenue(location.getLatitude(), location.getLongitude(), focusedVenueLocation.getLatitudeOverride(), focusedVenueLocation.getLongitudeOverride());
                    cameraMovedToUser = true;
                }
                break;
        }
    }

    public void zoomCameraBetweenUserAndVenue(double userLatitude, double userLongitude, double venueLatitude, double venueLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(userLatitude, userLongitude, venueLatitude, venueLongitude, results);
        // Frames both points with 100 px padding only when they are at most 1000 m apart; example:
        // 600 m moves the camera, 1500 m leaves it.
        if (results[0] <= 1000) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            bounds.include(new LatLng(userLatitude, userLongitude));
            bounds.include(new LatLng(venueLatitude, venueLongitude));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100), cameraCallback);
        }
    }

    private void updateMenuBar() {
        // The itinerary button appears in single-venue mode without a map, or with venueInfos on a
        // geolocated map.
        if (getActivity() != null && (map == null || (venueInfos != null && map.hasGeolocatedBackground()))) {
            Context context = getContext();
            ImageView itineraryButton = new ImageView(context);
            itineraryButton.setImageDrawable(new AutoColorDrawableAutoPressed(context, "ic_action_bar_itinerary", "menubar_global"));
            itineraryButton.setId(com.allevan.android.goevent.R.id.action_bar_itinerary);
            itineraryButton.setContentDescription(GOTextManager.from(context).getString(100602));
            itineraryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExternalMaps();
                }
            });

            getMenuBar().setCustomRightButton(itineraryButton);

        }

        // A single filter button replaces the default logo in the menu bar center; with both
        // filters the filter bar holds them instead.
        if (hasTagFilter && !hasFriendsFinder) {
            tagFilterButton.setPressedMode(GOFilterPickerButton.PressedMode.TEXT);

            getMenuBar().setCenterView(tagFilterButton);
            setDisplayDefaultLogoInMenubar(false);

        } else if (!hasTagFilter && hasFriendsFinder) {
            friendsFilterButton.setPressedMode(GOFilterPickerButton.PressedMode.TEXT);
            getMenuBar().setCenterView(friendsFilterButton);
            setDisplayDefaultLogoInMenubar(false);
        }
    }

    private void clearSearchPreferences() {
        SecureSharedPreferences sharedPreferences = new SecureSharedPreferences("goevent", getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null id and type -1 mean no pending search result; pendingMarker is cleared with it,
        // so each result is applied once.
        editor.putString(GOUtils.getMapSearchResultIdKey(), null);
        editor.putInt(GOUtils.getMapSearchResultTypeKey(), -1);
        editor.apply();
        pendingMarker = null;
    }

    private LatLngBounds computeBoundsAround(LatLng latLng, double distance) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Offsets the center by the same distance toward north, east, south and west, giving a box
        // that contains the four points.
        LatLng north = GoogleMapUtils.computeOffset(latLng, distance, 0);
        LatLng east = GoogleMapUtils.computeOffset(latLng, distance, 90);
        LatLng south = GoogleMapUtils.computeOffset(latLng, distance, 180);
        LatLng west = GoogleMapUtils.computeOffset(latLng, distance, 270);
        builder.include(north);
        builder.include(east);
        builder.include(south);
        builder.include(west);
        return builder.build();
    }

    private void openExternalMaps() {
        // Needs a my-location fix; the destination is the single venue without a map, otherwise
        // the first marker that mMarkerMap yields.
        Location userLocation = googleMap.isMyLocationEnabled() ? googleMap.getMyLocation() : null;
        boolean fallbackNeeded = true;
        if (userLocation != null) {
            double venueLatitude;
            double venueLongitude;
            if (map == null) {
                venueLatitude = venueInfos.getLatitude();
                venueLongitude = venueInfos.getLongitude();
            } else {
                Marker marker = mMarkerMap.values().iterator().next().getMarker();
                venueLatitude = marker.getPosition().latitude;
                venueLongitude = marker.getPosition().longitude;
            }

            final double latitude = userLocation.getLatitude();
            final double longitude = userLocation.getLongitude();
            // Locale.US keeps the decimal separator a dot in the coordinates; the web route is
            // used only when no app handles the navigation URI.
            final String venueAddress = String.format(Locale.US, "http://maps.google.com/maps?f=d&source=s_d&saddr=%f,%f&daddr=%f,%f&hl=%s&mra=ltm&ttype=dep&noexp=0&noal=0&sort=def&ie=UTF8",
                    latitude, longitude, venueLatitude, venueLongitude, GOLocaleManager.Companion.from(getContext()).getLanguage());
            final String navigateTo = String.format(Locale.US, "google.navigation:q=%f,%f&mode=d",
                    venueLatitude, venueLongitude);

            try {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigateTo));
                if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(mapIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(venueAddress));
                    startActivity(intent);
                }

                GOMetricsManager.from(getContext()).sendEvent("external_maps", "open", null, null);
                fallbackNeeded = false;
            } catch (ActivityNotFoundException ignored) {

            }
        }
        // Reached when there is no location fix or no activity could be started; a toast explains
        // the failure.
        if (fallbackNeeded) {
            GCToastUtils.showShortToast(getContext(), GOTextManager.from(getContext()).getString(102716), "ERROR_DEFAULT");
        }
    }

    private EditText createDialogEditText(Context context, AlertDialog.Builder alert) {
        final EditText editText = new EditText(context);
        editText.setFocusable(true);
        // The EditText is wrapped in a padded TextInputLayout and set as the dialog view; the
        // caller reads the typed text from the returned field.
        LinearLayout container = new TextInputLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        int padding = getResources().getDimensionPixelOffset(com.allevan.android.goevent.R.dimen.maps_edittext_dialog_padding);
        container.setPadding(padding, 0, padding, 0);
        container.addView(editText);

        alert.setView(container);
        return editText;
    }

    private void centerCameraOnVenues() {
        // Set first so the camera changes caused below skip the corrections in onCameraChange.
        cameraAnimating = true;

        // Runs only once: frames the focused venue or the map center radius, then stores the
        // resulting zoom as initialZoom.
        if (initialZoom == null) {
            if (focusedVenueLocation != null && map != null && map.hasOverlay()) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(focusedVenueLocation.getLatitudeOverride(), focusedVenueLocation.getLongitudeOverride()), map.getZoomLevelForVenues()), cameraCallback);
            } else if (focusedVenueLocation != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(computeBoundsAround(new LatLng(focusedVenueLocation.getLatitudeOverride(), focusedVenueLocation.getLongitudeOverride()), map.getZoomLevelForVenues()), 0));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(computeBoundsAround(new LatLng(map.getCenterLatitude(), map.getCenterLongitude()), map.getCenterRadius()), 0));
            }
            initialZoom = googleMap.getCameraPosition().zoom;
        }


        // Then picks one move: user and focused venue once, else the focused venue at the map's
        // venue zoom, else all venue bounds with 100 px padding, else the map center when both
        // coordinates are non-zero.
        if (focusedVenueLocation != null && userLocation != null && !cameraMovedToUser) {
            zoomCameraBetweenUserAndVenue(userLocation.getLatitude(), userLocation.getLongitude(), focusedVenueLocation.getLatitudeOverride(), focusedVenueLocation.getLongitudeOverride());
            cameraMovedToUser = true;
        } else if (focusedVenueLocation != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(focusedVenueLocation.getLatitudeOverride(), focusedVenueLocation.getLongitudeOverride()), map.getZoomLevelForVenues()), cameraCallback);
        } else if (venueBoundsBuilder != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(venueBoundsBuilder.build(), 100), cameraCallback);
        } else if ((map.getCenterLatitude() != 0 && map.getCenterLongitude() != 0)) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(map.getCenterLatitude(), map.getCenterLongitude()), initialZoom), cameraCallback);
        }
    }

    private void hideFooter() {
        // Slides the footer below the fragment view while shrinking the map bottom padding from
        // the footer height to 0 in 300 ms; it ends INVISIBLE, the state showFooter requires.
        if (footer.getVisibility() == View.VISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(footer, "y", getView().getHeight() + footer.getHeight());

            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    footer.setVisibility(View.INVISIBLE);
                }
            });

            ValueAnimator valueAnimator = ValueAnimator.ofInt(footer.getHeight(), 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated Integer is read back through its text to set the bottom
                    // padding.
                    googleMap.setPadding(0, 0, 0, Integer.parseInt(valueAnimator.getAnimatedValue().toString()));
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300L).play(objectAnimator).with(valueAnimator);
            animatorSet.start();
        }
    }

    private void openFriendsFinderPicker() {
        Bundle args = new Bundle();
        // The picker receives the current friends list and visibility and replies through
        // onActivityResult with the same request code.
        args.putSerializable(FriendsFinderPickerFragment.ARGS_FRIENDS_LIST, (Serializable) friends);
        args.putBoolean(FriendsFinderPickerFragment.ARGS_FRIENDS_VISIBLE, friendsVisible);

        Intent intent = FeatureHelper.createModalFragmentActivity(getContext(), FriendsFinderPickerFragment.class, args);
        intent.putExtra("com.allevan.android.goevent.gcframework.extra.PRESENT_AS_MODAL", true);
        startActivityForResult(intent, FriendsFinderPickerFragment.REQUEST_CODE_FRIENDS_FILTER_SELECTOR);
    }

    private void showFooter() {
        // Starts only from INVISIBLE: the footer is placed just below the view, made visible, then
        // slid up while the map bottom padding grows to the footer height.
        if (footer.getVisibility() == View.INVISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(footer, "y", getView().getHeight() - footer.getHeight());
            objectAnimator.setDuration(300);
            footer.setY(getView().getHeight());
            footer.setVisibility(View.VISIBLE);

            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, footer.getHeight());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    googleMap.setPadding(0, 0, 0, Integer.parseInt(valueAnimator.getAnimatedValue().toString()));
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300L).play(objectAnimator).with(valueAnimator);
            animatorSet.start();
        }
    }

    private void updateMyLocationControls() {
        // Only geolocated maps or single-venue mode use the my-location layer, and only when fine
        // location permission is already granted; no permission is requested here.
        if (googleMap != null && (map == null || map.hasGeolocatedBackground())) {
            boolean permissionGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            googleMap.getUiSettings().setMyLocationButtonEnabled(permissionGranted);
            googleMap.setMyLocationEnabled(permissionGranted);
        }
    }

    private void updateSearchButtonLayout() {
        // Recomputes the top margin so the button sits below the my-location button when that
        // layer is on; example: size 40 and margin 8 give a top margin of 56, otherwise 8.
        if (searchButton != null) {
            int searchButtonSize = getResources().getDimensionPixelSize(com.allevan.android.goevent.R.dimen.maps_search_button_size);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(searchButton.getLayoutParams());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout buttonGroup = new RelativeLayout(getContext());
            buttonGroup.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            int buttonMargin = getResources().getDimensionPixelSize(com.allevan.android.goevent.R.dimen.maps_search_button_margin);
            int margin = (googleMap.isMyLocationEnabled() ? searchButtonSize + buttonMargin * 2 : buttonMargin);
            layoutParams.setMargins(0, margin, buttonMargin, 0);
            searchButton.setLayoutParams(layoutParams);
            searchButton.invalidate();
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // A closed cursor is ignored; otherwise all venue and personal markers are removed and
        // rebuilt, and both selections are dropped.
        if (!cursor.isClosed()) {
            for (GOMarker marker : mMarkerMap.values()) {
                marker.remove();
            }
            for (GOPersonalMarker marker : mPersonalMarkerMap.values()) {
                marker.remove();
            }
            mPersonalMarkerMap.clear();
            mMarkerMap.clear();
            mSelectedMarker = null;
            selectedFriendMarker = null;

            venueBoundsBuilder = null;

            // Bounds are built only when rows exist, so personal markers are included in them only
            // if at least one venue row was loaded.
            if (cursor.getCount() > 0) {
                venueBoundsBuilder = new LatLngBounds.Builder();

                cursor.moveToFirst();
                do {

                    int venueId = GCCursor.getInt(cursor, "Id");

                    // With a single venue id only that row gets a marker and the loop stops there;
                    // otherwise every row does.
                    if (venueInfos == null || venueInfos.getVenueId() == null) {
                        addVenueMarker(venueId, cursor);
                    } else {
                        if (venueId == venueInfos.getVenueId()) {
                            addVenueMarker(venueId, cursor);
                            break;
                        }
                    }
                } while (cursor.moveToNext());

                cursor.close();
            }
            if (map != null) {
                // Personal markers are recreated from the map model, unselected, each under a new
                // map marker id.
                Iterator<GOPersonalMarker> personalMarkerIterator = map.getPersonalMarkers().iterator();
                while (personalMarkerIterator.hasNext()) {
                    GOPersonalMarker markerModel = personalMarkerIterator.next();
                    GOPersonalMarker marker = GOPersonalMarker.create(googleMap, new GOMarker.VenueInfos(markerModel.getLatitude(), markerModel.getLongitude(), -1, markerModel.getVenueTitle(), null, null, null, null, false), map.getId());
                    mPersonalMarkerMap.put(marker.getId(), marker);
                    marker.setSelected(getContext(), false);
                    if (venueBoundsBuilder != null) {
                        venueBoundsBuilder.include(new LatLng(marker.getLatitude(), marker.getLongitude()));
                    }
                }
            }
            // Before the first camera change the initial centering happens in onCameraChange, so
            // recentering here is needed only for later reloads.
            if (initialCameraDone) {
                centerCameraOnVenues();
            }
            // Single-venue mode with a venue id makes the footer visible directly and shows the
            // venue through onMarkerClick; otherwise the footer is hidden.
            if (venueInfos != null && venueInfos.getVenueId() != null && mMarkerMap.values().size() > 0) {
                footer.setVisibility(View.VISIBLE);
                GOMarker marker = mMarkerMap.values().iterator().next();
                onMarkerClick(marker.getMarker());
            } else {
                hideFooter();
            }
            if (mapView.getVisibility() == View.GONE) {
                setMapContentVisible(!map.hasOverlay() && !map.hasGeolocatedBackground());
            }

            if (mFullMarkerMap == null) {
                mFullMarkerMap = new HashMap<>();
                mFullMarkerMap.putAll(mMarkerMap);
            }

            // Swaps the pending search result for the equal marker from this load, then selects
            // it; selectMarker clears pendingMarker afterwards.
            if (pendingMarker != null) {
                for (GOMarker marker : mMarkerMap.values()) {
                    if (marker.equals(pendingMarker)) {
                        pendingMarker = marker;
                    }
                }
                selectMarker(pendingMarker.getMarker());
            }
        }
    }

    private void restoreSearchResult() {
        SecureSharedPreferences sharedPreferences = new SecureSharedPreferences("goevent", getContext());
        String key = sharedPreferences.getString(GOUtils.getMapSearchResultIdKey(), null);
        int type = sharedPreferences.getInt(GOUtils.getMapSearchResultTypeKey(), -1);
        if (key != null) {
            // Friend results make friends visible and select the matching friend marker, but only
            // when the friends finder is active.
            if (type == MarkerType.MARKER_FRIENDS && friendMarkers != null) {
                for (FriendMarker marker : friendMarkers.values()) {
                    if (marker.getSearchableId().equalsIgnoreCase(key)) {
                        setFriendsVisible(true);
                        selectMarker(marker.getMarker());
                    }
                }
            } else {
                if (mSelectedMarker != null) {
                    mSelectedMarker.setSelected(getContext(), false);
                }
                // Searches the personal or the venue markers depending on the stored type, after
                // clearing the current venue selection.
                Collection<GOMarker> markerCollection = new ArrayList<>(type == MarkerType.MARKER_PERSONAL ? mPersonalMarkerMap.values() : mMarkerMap.values());
                mSelectedMarker = null;
                for (GOMarker marker : markerCollection) {
                    if (marker.getSearchableId().equalsIgnoreCase(key)) {
                        selectMarker(marker.getMarker());
                    }
                }
                // A venue hidden by the current tag filter is kept as pendingMarker and the filter
                // is cleared, which restarts the loader; onLoadFinished then selects it.
                if (type == MarkerType.MARKER_VENUE && mSelectedMarker == null && mFullMarkerMap != null && !mFullMarkerMap.equals(mMarkerMap)) {
                    for (GOMarker marker : mFullMarkerMap.values()) {
                        if (marker.getSearchableId().equalsIgnoreCase(key)) {
                            pendingMarker = marker;
                            if (tagFormatter == null) {
                                getLoaderManager().restartLoader(768, null, this);
                            }
                            setCurrentTag(null);
                        }
                    }
                }
            }
        }
    }

    private void addSearchButton() {
        searchButton = new ImageView(getContext());
        // The search button sits in a full-size overlay layout added on top of the MapView,
        // aligned right, with the same top margin rule as updateSearchButtonLayout.
        int searchButtonSize = getResources().getDimensionPixelSize(com.allevan.android.goevent.R.dimen.maps_search_button_size);

        Drawable drawable = GOImageManager.from(getContext()).getImageDrawable("maps_search_icon");
        drawable.setColorFilter(GOColorManager.from(getContext()).getColor("master_dark_grey_2"), PorterDuff.Mode.SRC_ATOP);

        searchButton.setImageDrawable(drawable);
        searchButton.setScaleType(ImageView.ScaleType.CENTER);
        searchButton.setContentDescription(GOTextManager.from(getContext()).getString(51102));
        GCViewUtils.setBackground(searchButton, getResources().getDrawable(com.allevan.android.goevent.R.drawable.mapbutton_background));
        searchButton.setLayoutParams(new RelativeLayout.LayoutParams(searchButtonSize, searchButtonSize));

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchRequested();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(searchButton.getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout buttonGroup = new RelativeLayout(getContext());
        buttonGroup.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        int buttonMargin = getResources().getDimensionPixelSize(com.allevan.android.goevent.R.dimen.maps_search_button_margin);
        int margin = (googleMap.isMyLocationEnabled() ? searchButtonSize + buttonMargin * 2 : buttonMargin);
        layoutParams.setMargins(0, margin, buttonMargin, 0);
        buttonGroup.addView(searchButton, layoutParams);
        mapView.addView(buttonGroup);

    }

    private void showDialog(AlertDialog alert) {
        alert.show();
        // After showing, the window is made focusable for text input and the soft keyboard is
        // forced open so the name field can be typed into at once.
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alert.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void selectMarker(Marker marker) {
        // Selects the marker, clears the stored search result, and borrows focusedVenueLocation
        // with venue id 0 to center on the marker before resetting it to null.
        onMarkerClick(marker);
        clearSearchPreferences();
        focusedVenueLocation = new VenueLocation(map.getId(), 0, marker.getPosition().latitude, marker.getPosition().longitude);
        centerCameraOnVenues();
        focusedVenueLocation = null;
    }

    private void addVenueMarker(int venueId, Cursor cursor) {
        // The marker position comes from the map's venue location override coordinates, not from
        // the Latitude and Longitude columns; it also widens the venue bounds.
        VenueLocation venueLocation = map.getVenueLocations().get(venueId);
        LatLng venueLatLng = new LatLng(venueLocation.getLatitudeOverride(), venueLocation.getLongitudeOverride());
        venueBoundsBuilder.include(venueLatLng);

        GOMarker marker = GOMarker.create(googleMap, venueLatLng);
        marker.setVenueId(venueId);
        marker.setVenueTitle(GCCursor.getString(cursor, "Title"));
        String venueSubtitle = GCCursor.getString(cursor, "Subtitle");
        String venueDescription = GCCursor.getString(cursor, "Description");
        // Subtitle falls back to the description with its HTML stripped; with both empty no
        // subtitle is set.
        if (venueSubtitle != null && !venueSubtitle.isEmpty()) {
            marker.setVenueSubtitle(venueSubtitle);
        } else if (venueDescription != null && !venueDescription.isEmpty()) {
            marker.setVenueSubtitle(Html.fromHtml(venueDescription).toString());
        }
        marker.setVenuePhotoSuffix(GCCursor.getString(cursor, "PhotoSuffix"));
        marker.setVenueDetailType(GCCursor.getInt(cursor, "DetailViewType"));
        marker.setLandmark(GCCursor.getInt(cursor, "Landmark") == 1);
        marker.setTag((GOTagManager.VenueTag) tagFormatter.getTagCurrentItem(getContext(), cursor));
        marker.setVenuePinImage(GCCursor.getString(cursor, "PinImage"));
        marker.setVenuePinColor(GCCursor.getString(cursor, "PinColor"));
        marker.setIsRateable(GCCursor.getBoolean(cursor, "Rateable"));
        marker.setVisible(true);

        mMarkerMap.put(marker.getId(), marker);
        // Records the marker of the focused venue so the first camera change can select it.
        if (focusedVenueLocation != null && focusedVenueLocation.getVenueId() == venueId) {
            focusedMarker = marker;
        }
        // Sort order is set only when the column is not null.
        if (!GCCursor.isNull(cursor, "SortOrder")) {
            marker.setVenueSortOrder(GCCursor.getInt(cursor, "SortOrder"));
        }
        marker.setSelected(getContext(), false);
    }

    private void setMapContentVisible(Boolean visible) {
        hideFooter();
        // True shows the stateful empty view and hides the map and filter bar; false shows the
        // map, with the filter bar only when both filters exist.
        if (visible) {
            statefulView.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
        } else {
            statefulView.setVisibility(View.GONE);
            if (hasTagFilter && hasFriendsFinder) {
                filterView.setVisibility(View.VISIBLE);
            }
            mapView.setVisibility(View.VISIBLE);
        }
    }

    private void setCurrentTag(GOTagManager.Tag tag) {
        // Before initMap creates tagFormatter only pendingTag is stored, and onCreateLoader
        // applies it later; afterwards the tag is applied and loader 768 restarts.
        pendingTag = tag;
        if (tagFormatter != null) {
            tagFormatter.setCurrentTag(pendingTag);
            getLoaderManager().restartLoader(768, null, this);
        }

        if (tagFilterButton != null) {
            // A null tag shows the filter list title.
            tagFilterButton.setText(tag != null ? tag.getText() : filterList.getTitle());
        }
    }

    private void openFilterPicker(GOFilterList filterList) {
        Bundle filterListData = new Bundle();
        filterListData.putSerializable("com.allevan.android.goevent.goframework.args.ARGS_FILTER_LIST", filterList);
        // Request 99 is matched in onActivityResult; the color view is hidden when the list does
        // not display item colors.
        filterListData.putBoolean("com.allevan.android.goevent.goframework.args.ARGS_NO_COLOR_VIEW", !filterList.getDisplayItemColor());

        Intent intent = FeatureHelper.createModalFragmentActivity(getContext(), GOFilterPickerFragment.class, filterListData);
        intent.putExtra("com.allevan.android.goevent.gcframework.extra.PRESENT_AS_MODAL", true);

        startActivityForResult(intent, 99);
    }

    /**
     * Type codes stored in shared preferences with a search result; restoreSearchResult uses them
     * to choose which marker collection to search.
     */
    public interface MarkerType {
        int MARKER_VENUE = 0;
        int MARKER_FRIENDS = 1;
        int MARKER_PERSONAL = 2;
    }

}
