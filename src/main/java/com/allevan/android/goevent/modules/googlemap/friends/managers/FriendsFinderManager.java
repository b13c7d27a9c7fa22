package com.allevan.android.goevent.modules.googlemap.friends.managers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.allevan.android.goevent.derivation.Constants;
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.goframework.facebook.GOFacebook;
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager;
import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.GOManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.manager.map.GOMapManager;
import com.allevan.android.goevent.goframework.manager.map.model.Map;
import com.allevan.android.goevent.goframework.metrics.GOMetrics;
import com.allevan.android.goevent.goframework.model.Friend;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.goframework.util.Time;
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment;
import com.allevan.android.goevent.modules.googlemap.friends.FriendsFinderFacebookOnboardingStepFragment;
import com.allevan.android.goevent.modules.googlemap.friends.FriendsFinderLocationOnboardingStepFragment;
import com.allevan.android.goevent.modules.googlemap.friends.FriendsFinderSharingActivationOnboardingStepFragment;
import com.allevan.android.goevent.modules.googlemap.friends.services.FriendsFinderService;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsFinderManager implements GoogleApiClient.ConnectionCallbacks, GOFacebook.FacebookUserListener, GOManager {
    /**
     * Coarse updates arrive at most every 20 minutes; the normal interval is twice that, 40
     * minutes.
     */
    private static final int coarseFastestInterval = 20 * (int) Time.GD_MINUTE;

    // regions location detection
    private static final int coarseInterval = 2 * coarseFastestInterval;

    // detail location detection
    private static final int fineRequestDelayMs = 5 * (int) Time.GD_MINUTE;

    private static FriendsFinderManager instance;
    private static String permissionUserFriends = "user_friends";

    /*
    /Static
     */

    /*
    Internal
     */
    private Context context;
    private LocationManager locationManager;


    private Handler handler;

    /*
    Location variables
     */
    private GoogleApiClient apiClient;

    private ProvidersChangedReceiver providersReceiver;

    private CoarseLocationListener coarseListener;

    private FineLocationListener fineListener;

    private List<Location> locationBuffer;

    private List<CircularRegion> trackedRegions;

    private TrackingMode trackingMode = TrackingMode.OFF;

    /*
    /Location variables
     */

    private List<Friend> friends;

    private List<FriendFinderManagerListener> listeners;

    private FacebookFriendsFinderStatus facebookStatus;

    private SharedPreferences preferences;

    private ScheduledExecutorService scheduler;

    private FriendsFinderManager(Context context) {
        initialize(context);
    }

    /**
     * Lazily created singleton without synchronization; the first context passed is kept for the
     * lifetime of the instance.
     */
    public static FriendsFinderManager from(Context context) {
        if (instance == null) {
            instance = new FriendsFinderManager(context);
        }
        return instance;
    }

    @Override
    public void flush(Context context) {
        // Only clears the region cache; the next getTrackedRegions call rebuilds it from the
        // current maps.
        trackedRegions = null;
    }

    public void addListener(FriendFinderManagerListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the facebook status variable: not connected / connected without read permissions / connected with read permission.
     * @return connected status
     */
    public FacebookFriendsFinderStatus getFacebookFriendsFinderStatus() {
        return facebookStatus;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void getFriendsList() {
        if(isFriendFinderInActivePeriod() ) {
            Intent intent = new Intent(context, FriendsFinderService.class);
            intent.putExtra(FriendsFinderService.EXTRA_FF_REQUEST_TYPE, FriendsFinderService.EXTRA_FF_REQUEST_FRIENDS_LIST);
            context.startService(intent);
        }
    }

    /**
     * This is the list of the regions that can track position and display friend in the map. Friend can be displayed in the map when the user get inside the geofence.
     * @return
     */
    public List<CircularRegion> getTrackedRegions() {
        // Built once from the maps that have friend finder activated and cached until flush; an
        // empty list means no location is ever inside a region.
        if (trackedRegions == null) {
            trackedRegions = new ArrayList<>();

            GOMapManager manager = GOMapManager.from(context);
            List<Map> maps = manager.getMapsList();
            for (Map map : maps) {
                if (map.isFriendFinderActivated()) {
                    CircularRegion region = new CircularRegion(map.getCenterLatitude(), map.getCenterLongitude(), map.getCenterRadius());
                    trackedRegions.add(region);
                }
            }
        }

        return trackedRegions;
    }

    public boolean hasUsagePrerequisites() {
        return (getFacebookFriendsFinderStatus() == FacebookFriendsFinderStatus.OPENED_WITH_FRIENDS_PERMISSION
                && isLocationProvidersEnabledAndPermissionGranted()
                && isFriendSharingActivated());
    }

    /**
     * Return true in the date is in the FriendsFinder period
     * @return
     */
    public Boolean isFriendFinderInActivePeriod() {
        GOConfigManager configManager = GOConfigManager.from(context);
        Date beginDate = GCSQLiteUtils.dateFromSQLiteDate(configManager.getString("friendfinder_date_start"));
        Date endDate = GCSQLiteUtils.dateFromSQLiteDate(configManager.getString("friendfinder_date_end"));
        // When the friend finder dates give no usable period, the app's general current period
        // decides instead.
        Constants.GOSchedulePeriod genericPeriod = configManager.getGenericCurrentPeriod(beginDate,endDate,0,0);
        if(genericPeriod != Constants.GOSchedulePeriod.Unknown) {
            return (genericPeriod == Constants.GOSchedulePeriod.During);
        }
        else {
            return (configManager.getCurrentPeriod() == Constants.GOSchedulePeriod.During);
        }
    }

    public Boolean isFriendSharingActivated() {
        return preferences.getBoolean(GOUtils.getFriendsFinderSharingActivated(), false);
    }

    public Boolean isLocationPermissionGranted() {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

    }

    public Boolean isLocationProvidersEnabled() {
        // Both GPS and network providers must be enabled; either one alone is reported as
        // disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    }

    public Boolean isLocationProvidersEnabledAndPermissionGranted() {
        return (isLocationProvidersEnabled() && isLocationPermissionGranted());
    }

    public void loginFacebook(final FragmentActivity activity) {
        // user is already connected with logged but without friends permissions, just add the permissions
        if (facebookStatus == FacebookFriendsFinderStatus.OPENED_WITHOUT_FRIENDS_PERMISSION) {
            loginWithFacebookPermissions(activity);
        }
        // user is not connected
        else {
            GOFacebook facebook = GOFacebook.from(context);
            final WeakReference<FragmentActivity> acticityRef = new WeakReference<>(activity);
            facebook.execute(activity, new GOFacebook.FacebookSessionTask(facebook) {

                @Override
                public void permissionsDenied(Context lContext) {
                    facebookStatus = FacebookFriendsFinderStatus.OPENED_WITHOUT_FRIENDS_PERMISSION;
                    notifyFacebookStatusChanged();
                }


                @Override
                public void permissionsEnsured(Context lContext) {
                    // re-read the granted permissions from the current access token
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            updateFacebookStatus(AccessToken.getCurrentAccessToken());
                        }
                    });
                }

                @Override
                public void sessionClosed(Context lContext) {
                    facebookStatus = FacebookFriendsFinderStatus.NOT_YET_CONNECTED;
                    notifyFacebookStatusChanged();
                }

                @Override
                public void sessionOpened(Context lContext) {
                    // The activity is held weakly; if it has been destroyed, get() returns null
                    // and that is passed on as is.
                    if (ensureReadPermissions(acticityRef.get(),Arrays.asList(permissionUserFriends))) {
                        facebookStatus = FacebookFriendsFinderStatus.OPENED_WITH_FRIENDS_PERMISSION;
                    }
                    else {
                        facebookStatus = FacebookFriendsFinderStatus.OPENED_WITHOUT_FRIENDS_PERMISSION;
                    }
                    notifyFacebookStatusChanged();
                }
            });
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        startMonitoringLocationIfNeeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    public void onFriendListRecieved(JSONObject response) throws JSONException {
        // The previous list is emptied first, so an empty response leaves no friends and listeners
        // get an empty list.
        friends.clear();
        Iterator<String> keysFriend = response.keys();
        GOMetricsManager metricsManager = GOMetricsManager.from(context);
        // The event reports the number of entries received, not the number kept after parsing.
        metricsManager.sendEvent("feature_friends_finder", "update_friends_infos", String.valueOf(response.length()), null);
        GOAnalyticsManager.Companion.from(context).sendMetrics(GOMetrics.FriendFinder.updateFriendInfo(String.valueOf(response.length())));
        int i = 0;
        while (keysFriend.hasNext()) {
            String key = keysFriend.next();
            JSONObject friendObject = response.getJSONObject(key);
            LatLng latLng = new LatLng(friendObject.getDouble("latitude"), friendObject.getDouble("longitude"));
            // Timestamps are read as UTC in the form "yyyy-MM-dd'T'HH:mm:ss", for example
            // "2020-01-31T18:05:00".
            SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("en_US_POSIX"));
            simpleFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Date date = simpleFormatter.parse(friendObject.getString("last_location_update"));
                Friend friend = new Friend(key, friendObject.getString("name"), friendObject.getString("picture"), null, latLng, date, null);
                friends.add(friend);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The counter is checked before it is incremented, so the loop stops after 152 entries
            // at most; keys that failed to parse still count toward that limit.
            if (i > 150) {
                break;
            }
            i++;
        }
        notifyFriendsListUpdated();
    }

    public void onFriendListUpdateError(int code) {
        notifyFriendsListUpdateError(code);
    }

    @Override
    public void onUserConnected(Context lContext) {
        // Once the user is connected.
        updateFacebookStatus(AccessToken.getCurrentAccessToken());
    }

    @Override
    public void onUserDisconnected(Context lContext) {
        facebookStatus = FacebookFriendsFinderStatus.USER_DISCONNECTED;
        notifyFacebookStatusChanged();
    }

    @Override
    public void onUserNotConnected(Context lContext) {
        facebookStatus = FacebookFriendsFinderStatus.NOT_YET_CONNECTED;
        notifyFacebookStatusChanged();
    }

    /**
     * Position should not be null and should have latitude and longitude.
     * @param location
     */
    public void postUserLocation(Location location) {
        // The request type extra selects the service action: 0 fetches friends, 1 posts the user
        // location, 2 deletes it.
        Intent intent = new Intent(context, FriendsFinderService.class);
        intent.putExtra(FriendsFinderService.EXTRA_FF_USER_LATITUDE, location.getLatitude());
        intent.putExtra(FriendsFinderService.EXTRA_FF_USER_LONGITUDE, location.getLongitude());
        intent.putExtra(FriendsFinderService.EXTRA_FF_REQUEST_TYPE, FriendsFinderService.EXTRA_FF_REQUEST_POST_LOCATION);
        context.startService(intent);
    }

    public void removeListener(FriendFinderManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the new sharing value and starts or stops the location tracking accordingly.
     * @param enabled
     */
    public void setPositionSharing(Boolean enabled) {
        // The preference is stored before tracking changes, so hasUsagePrerequisites below already
        // sees the new value.
        preferences.edit().putBoolean(GOUtils.getFriendsFinderSharingActivated(), enabled).apply();
        // sharing has been deactivated
        // no need to start tracking
        if (!enabled) {
            deleteUserLocation();
            // Only coarse tracking is removed here; in FINE mode, switching to OFF makes pending
            // fine fixes be ignored.
            if (trackingMode == TrackingMode.COARSE) {
                stopCoarseTracking();
            }
            trackingMode = TrackingMode.OFF;
        }
        else {
            GOMapManager mapManager = GOMapManager.from(context);
            // a map with friend finder has been detected and we are in the middle of the friend finder period
            // and we have all prerequisites to work.
            if (mapManager.hasMapWithFriendFinder() && isFriendFinderInActivePeriod() && hasUsagePrerequisites() ) {
                getFriendsList();
                startMonitoringLocationIfNeeded();
            }
        }
    }

    /**
     * Start monitoring the location if a map with friend finder is present and the current date is in the friend finder period
     */
    public void startMonitoringLocationIfNeeded() {
        GOMapManager mapManager = GOMapManager.from(context);
        // a map with friend finder has been detected and we are in the middle of the friend finder period
        // and we have all prerequisites to work.
        if (mapManager.hasMapWithFriendFinder() && isFriendFinderInActivePeriod() && hasUsagePrerequisites() ) {
            startFineTracking();
        }
    }

    public void updateMaxFriendOnMap(int newMax) {
        // Only increases are stored and reported; the stored value is a running maximum.
        if (newMax>maxFriendsOnMap) {
            maxFriendsOnMap = newMax;
            preferences.edit().putInt(GOUtils.getFriendsFinderMaxFiendsOnMapKey(), maxFriendsOnMap).apply();
            Bundle params = new Bundle();
            params.putString("max_friends_visible",String.valueOf(maxFriendsOnMap));
            GOAnalyticsManager.Companion.from(context).setUserProperty(params);
            GOAnalyticsManager.Companion.from(context).sendMetrics(GOMetrics.FriendFinder.updateFriendInfo(String.valueOf(maxFriendsOnMap)));
        }

    }

    /*
    Private methods
     */

    /**
     * This method connects the google API client of the manager.
     * @param context
     */
    private synchronized void connectGoogleApi(Context context) {
        apiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this).addApi(LocationServices.API).build();
        apiClient.connect();
    }

    /**
     * Facebook login.
     */
    private void loginWithFacebookPermissions(FragmentActivity activity) {
        try {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissionUserFriends));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    private void notifyFriendsListUpdated() {
        for (FriendFinderManagerListener listener : listeners) {
            listener.onFriendsListUpdated(friends);
        }
    }

    private void notifyFacebookStatusChanged() {
        for (FriendFinderManagerListener listener : listeners) {
            listener.onFacebookUserFriendPermissionChanged(facebookStatus);
        }
    }

    private void updateFacebookStatus(AccessToken token) {
        if (token != null && token.getPermissions().contains(permissionUserFriends)) {
            facebookStatus = FacebookFriendsFinderStatus.OPENED_WITH_FRIENDS_PERMISSION;
        } else {
            facebookStatus = FacebookFriendsFinderStatus.OPENED_WITHOUT_FRIENDS_PERMISSION;
        }
        notifyFacebookStatusChanged();
    }

    private void notifyFriendsListUpdateError(int code) {
        for (FriendFinderManagerListener listener : listeners) {
            listener.onFriendsListUpdateError(code);
        }
    }

    /**
     * Requests 5 high accuracy locations; the most accurate one is selected.
     */
    private void requestFineLocationUpdates() {
        locationBuffer.clear();
        // setInterval(0) together with setNumUpdates(5) asks for five fixes as fast as possible,
        // and then the request ends by itself.
        LocationRequest request = new LocationRequest();
        request.setNumUpdates(5);
        request.setInterval(0);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, fineListener);
    }

    private void scheduleFineRequest() {
        // request fine locations again after the delay, on the handler's thread
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestFineLocationUpdates();
                    }
                });
            }
        }, fineRequestDelayMs, TimeUnit.MILLISECONDS);
    }

    /*
    Location methods
     */

    private void initialize(Context context) {
        // Looper.myLooper() is the looper of the thread creating the manager; the delayed fine
        // requests are run on it.
        handler = new Handler(Looper.myLooper());

        locationBuffer = new ArrayList<>(5);

        listeners = new ArrayList<>();

        coarseListener = new CoarseLocationListener();
        fineListener = new FineLocationListener();

        friends = new ArrayList<>();

        preferences = new SecureSharedPreferences("goevent", context);

        connectGoogleApi(context);
        // The context is assigned after connectGoogleApi, which receives it as a parameter and
        // does not read the field.
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        providersReceiver = new ProvidersChangedReceiver();
        // The receiver stays registered for the lifetime of the singleton; it is never
        // unregistered here.
        context.registerReceiver(providersReceiver,new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // updating facebook: should give the ability to track login/logout
        GOFacebook.from(context).registerUserListener(context, this);

        // Restores the stored maximum so updateMaxFriendOnMap only reports values above it.
        maxFriendsOnMap = preferences.getInt(GOUtils.getFriendsFinderMaxFiendsOnMapKey(), 0);
    }

    private boolean isInTrackedRegion(Location location) {
        List<CircularRegion> regions = getTrackedRegions();

        for (CircularRegion region : regions) {
            if (region.containsLocation(location)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Method call when we have a fine location and we have to decide if we go by default to the coarse location or repost or fine location.
     * @param location
     */
    private void onFineLocation(Location location) {

        // Fixes that arrive after the mode has changed are ignored, so a late fine update cannot
        // restart posting once tracking has switched to coarse or off.
        if (trackingMode == TrackingMode.FINE) {
            locationBuffer.add(location);
            // Only the fifth buffered fix triggers the decision; the buffer is cleared on each new
            // fine request, so every batch of five is judged on its own.
            if (locationBuffer.size() == 5) {
                // Sorts by ascending accuracy radius, so the location with the smallest error
                // comes first; on equal accuracy the newer fix comes first. Index 0 is then the
                // best candidate.
                Collections.sort(locationBuffer, new Comparator<Location>() {
                    @Override
                    public int compare(Location lLeft, Location lRight) {
                        // Sort by increasing accuracy (most accurate = sorted first).
                        float lACcuracyDiff = lLeft.getAccuracy() - lRight.getAccuracy();
                        if (lACcuracyDiff > 0) {
                            return 1;
                        } else if (lACcuracyDiff < 0) {
                            return -1;
                        }

                        // Sort by recency if equal accuracy.
                        long lTimeDiff = lLeft.getTime() - lRight.getTime();

                        if (lTimeDiff > 0) {
                            return -1;
                        } else if (lTimeDiff < 0) {
                            return 1;
                        }

                        return 0;
                    }
                });

                Location bestLocation = locationBuffer.get(0);

                // no longer active
                if (!isFriendFinderInActivePeriod()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, fineListener);
                    // still active
                }
                else {
                    // inside a tracked region so we schedule more tracking
                    if (isInTrackedRegion(bestLocation)) {
                        postUserLocation(bestLocation);
                        // Inside a region the cycle repeats: a new batch of five fine fixes is
                        // requested after the fine request delay, five minutes.
                        scheduleFineRequest();
                        // leaving region so we remove our location and switch to coarse tracking
                    } else {
                        // The fine listener is removed before coarse tracking starts so the two
                        // request types never run together.
                        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, fineListener);
                        startCoarseTracking();
                        // The stored location is deleted once the user is outside every tracked
                        // region, so friends no longer see a stale position.
                        deleteUserLocation();
                    }
                }

            }
        }
    }

    private void onCoarseLocation(Location location) {
        if (trackingMode == TrackingMode.COARSE) {
            // no longer active, shutting down
            if (!isFriendFinderInActivePeriod()) {
                stopCoarseTracking();
                trackingMode = TrackingMode.OFF;
                // still active
            }
            else {
                // Entering a region switches from coarse to fine tracking and posts this coarse
                // fix at once, rather than waiting for the first fine batch.
                if (isInTrackedRegion(location)) {
                    stopCoarseTracking();
                    startFineTracking();
                    postUserLocation(location);
                } else {
                    // Outside the regions, each coarse update still refreshes the friends list.
                    getFriendsList();
                }
            }
        }
    }

    public void deleteUserLocation() {
        Intent intent = new Intent(context, FriendsFinderService.class);
        intent.putExtra(FriendsFinderService.EXTRA_FF_REQUEST_TYPE, FriendsFinderService.EXTRA_FF_REQUEST_DELETE_LOCATION);
        context.startService(intent);
    }



    /**
     * This method is called when the user enter the geofence and has to get fine location to send its location.
     */
    private void startFineTracking() {
        trackingMode = TrackingMode.FINE;

        // A new scheduler is created each time fine tracking starts; the earlier one is shut down
        // with its pending fine request, so only one cycle runs.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduleFineRequest();
    }

    /**
     * Starts a coarse tracking that checks whether the user enters one of the tracked regions.
     */
    private void startCoarseTracking() {
        trackingMode = TrackingMode.COARSE;

        LocationRequest request = new LocationRequest();
        request.setInterval(coarseInterval);
        request.setFastestInterval(coarseFastestInterval);
        // Coarse updates are only delivered after a move of at least 50 meters.
        request.setSmallestDisplacement(50);
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, coarseListener);
    }

    private void stopCoarseTracking() {
        // Sets the mode to OFF as well, so callers that switch to another mode must set it after
        // this call.
        trackingMode = TrackingMode.OFF;
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, coarseListener);
    }

    private enum TrackingMode {
        /**
         * Tracking is completely stopped.
         */
        OFF,
        /**
         * Low power location updates through {@link com.google.android.gms.location.FusedLocationProviderApi},
         * waiting for the user to enter a tracked region.
         */
        COARSE,
        /**
         * Fine location request through {@link com.google.android.gms.location.FusedLocationProviderApi}.
         * This is when the user is inside a tracked region.
         */
        FINE
    }

    /**
     * A circular region around a map center, able to tell whether a location lies within it.
     */
    public static class CircularRegion {
        public LatLng center;
        public float radiusMeters;

        public CircularRegion(double lat, double lng, float radius) {
            center = new LatLng(lat, lng);
            radiusMeters = radius;
        }

        /**
         * True if the location is inside the region.
         * @param location must have value latitude and longitude.
         * @return
         */
        public boolean containsLocation(Location location) {
            float[] results = new float[1];
            Location.distanceBetween(center.latitude, center.longitude,
                    location.getLatitude(), location.getLongitude(),
                    results);
            // Strict comparison: a location exactly on the radius counts as outside.
            return results[0] < radiusMeters;
        }
    }

    public class CoarseLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            FriendsFinderManager.from(context).onCoarseLocation(location);
        }
    }

    public class FineLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            FriendsFinderManager.from(context).onFineLocation(location);
        }
    }

    /**
     * This class is a BroadCastReceiver that detects whether the user changes the location service on/off or changes the location mode.
     */
    private class ProvidersChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // matches() treats the action as a regular expression pattern.
            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                // a change has been detected on location providers
                for (FriendFinderManagerListener listener:listeners) {
                    listener.onLocationProviderChanged();
                }
            }
        }
    }

    /**
     * Friends finder onboarding steps, stored in the preferences.
     */
    public static class OnBoardingManager {

        /**
         * Definition of possible steps.
         */
        public enum Stage {
            /**
             * Onboarding done.
             */
            COMPLETED(1), LOCATION_ACTIVATION(2), FACEBOOK_LOGIN(3), SHARING_ACTIVATION(4);

            public final int id;

            Stage(int id) {
                this.id = id;
            }

            /**
             * Returns the FriendsFinderOnboardingStepfragment associated to the stage.
             * @param stage
             * @return
             */
            public static OnboardingStepFragment getFragmentForStage(Stage stage) {
                switch (stage) {
                    case LOCATION_ACTIVATION:
                        return new FriendsFinderLocationOnboardingStepFragment(null);
                    case FACEBOOK_LOGIN:
                        return new FriendsFinderFacebookOnboardingStepFragment();
                    case SHARING_ACTIVATION:
                        return new FriendsFinderSharingActivationOnboardingStepFragment();
                    case COMPLETED:
                        // COMPLETED has no fragment; callers get null both here and for any
                        // unmatched stage.
                        return null;
                    default:
                        return null;
                }
            }

            /**
             * Return the Stage associated with the id.
             * Returns null if the id didn't match
             * @param id
             * @return
             */
            public static Stage stageForId(int id) {

                switch (id) {
                    // Ids must stay in step with the id values given to the enum constants.
                    case 1:
                        return COMPLETED;
                    case 2:
                        return LOCATION_ACTIVATION;
                    case 3:
                        return FACEBOOK_LOGIN;
                    case 4:
                        return SHARING_ACTIVATION;
                    default:

                        return null;
                }
            }

        }

        /**
         * Advances to the next step of the onboarding.
         * @param context
         * @param currentStage
         * @return
         */
        private static Stage advanceOnboardingStage(Stage currentStage, Context context) {
            SharedPreferences pref = new SecureSharedPreferences("goevent", context);

            switch (currentStage) {
                // The stored id and the returned stage differ here: after FACEBOOK_LOGIN the
                // LOCATION_ACTIVATION id is written but SHARING_ACTIVATION is returned;
                // nextOnBoardingStage then overwrites the stored id with the returned one.
                case FACEBOOK_LOGIN:
                    pref.edit().putInt(GOUtils.getFriendsFinderOnboardingStageKey(), Stage.LOCATION_ACTIVATION.id).apply();
                    return Stage.SHARING_ACTIVATION;
                case LOCATION_ACTIVATION:
                    pref.edit().putInt(GOUtils.getFriendsFinderOnboardingStageKey(), Stage.FACEBOOK_LOGIN.id).apply();
                    return Stage.FACEBOOK_LOGIN;
                // Any other stage, including SHARING_ACTIVATION and COMPLETED, ends on COMPLETED.
                default:
                    pref.edit().putInt(GOUtils.getFriendsFinderOnboardingStageKey(), Stage.COMPLETED.id).apply();
                    return Stage.COMPLETED;
            }
        }

        /**
         * Sets the onboarding stage to "completed".
         * @param context
         */
        public static void complete(Context context) {
            new SecureSharedPreferences("goevent", context).edit()
                    .putInt(GOUtils.getFriendsFinderOnboardingStageKey(), Stage.COMPLETED.id).apply();
        }

        /**
         * Returns the stored stage of the onboarding; when none is stored, determines it
         * from the current location and facebook state and stores it.
         * @param context
         * @return
         */
        public static Stage currentStage(Context context) {

            SharedPreferences preferences = new SecureSharedPreferences("goevent", context);
            // 0 is not a stage id, so an empty preference yields null and the stage is computed
            // below.
            Stage stage = Stage.stageForId(preferences.getInt(GOUtils.getFriendsFinderOnboardingStageKey(), 0));
            FriendsFinderManager manager = FriendsFinderManager.from(context);
            if (stage != null) {
               return stage;
            }
            else {
                // location service is not allowed and has not been rejected before
                if (!manager.isLocationProvidersEnabledAndPermissionGranted() && !preferences.getBoolean(GOUtils.getLocationNeverAskAgain(), false)) {
                    preferences.edit().putInt(GOUtils.getFriendsFinderOnboardingStageKey(), Stage.LOCATION_ACTIVATION.id).apply();
                    return Stage.LOCATION_ACTIVATION;
                }
                else {
                    // location service is allowed or has been rejected before but the fb login is not allowed
                    if (manager.getFacebookFriendsFinderStatus() != FacebookFriendsFinderStatus.OPENED_WITH_FRIENDS_PERMISSION) {
                        preferences.edit().putInt(GOUtils.getFriendsFinderOnboardingStageKey(), Stage.FACEBOOK_LOGIN.id).apply();
                        return Stage.FACEBOOK_LOGIN;
                    }
                    else {
                        // fb login is allowed but sharing activation is not define
                        preferences.edit().putInt(GOUtils.getFriendsFinderOnboardingStageKey(), Stage.SHARING_ACTIVATION.id).apply();
                        return Stage.SHARING_ACTIVATION;
                    }
                }
            }

        }

        /**
         * Advances the stage of the onboarding, stores it and returns the next stage.
         * @param context
         * @return
         */
        public static Stage nextOnBoardingStage(Context context) {
            SharedPreferences preferences = new SecureSharedPreferences("goevent", context);
            // An unknown stored id gives a null stage, and the switch in advanceOnboardingStage
            // throws NullPointerException on it.
            Stage nextStage = advanceOnboardingStage(Stage.stageForId(preferences.getInt(GOUtils.getFriendsFinderOnboardingStageKey(), 0)), context);
            preferences.edit()
                    .putInt(GOUtils.getFriendsFinderOnboardingStageKey(), nextStage.id).apply();
            return nextStage;
        }
    }

    /**
     * Facebook status for the friend finder.
     */
    public enum FacebookFriendsFinderStatus {
        NOT_YET_CONNECTED, USER_DISCONNECTED, OPENED_WITHOUT_FRIENDS_PERMISSION, OPENED_WITH_FRIENDS_PERMISSION;
    }

    public interface FriendFinderManagerListener {
        void onFacebookUserFriendPermissionChanged(FacebookFriendsFinderStatus lStatus);

        void onFriendsListUpdateError(int errorCode);

        void onFriendsListUpdated(List<Friend> lFriends);

        void onLocationProviderChanged();
    }

    /*
    State
     */
    private int maxFriendsOnMap;
}
