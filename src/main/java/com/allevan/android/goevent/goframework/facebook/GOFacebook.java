/*
 * Wraps Facebook SDK login for the app as one lazily created singleton, and reports the outcome to
 * FacebookSessionTask and FacebookUserListener callbacks. A caller runs a task through execute,
 * which either reports an existing token at once or starts a read-permission login. The login's
 * outcome reaches LoginCallback only after the host activity forwards its results to
 * onActivityResult, which passes them to the shared CallbackManager. On a first successful login
 * the user id is stored in the static preferences, and a background task makes blocking Graph
 * requests for the profile, music likes and friends, which it pushes to analytics user properties.
 * disconnect clears the preferences, logs out and tells every user listener. from must run before
 * anything that reads preferences, because that static field is assigned nowhere else.
 */
package com.allevan.android.goevent.goframework.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.util.RoundedImageTransformation;
import com.allevan.android.goevent.goframework.manager.GOAccountManager;
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager;
import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.metrics.GOMetrics;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.base.favorites.FavoritesSyncService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GOFacebook
{
    /**
     * Created on the first call to from and returned by every later call.
     */
    private static GOFacebook instance = null;
    /**
     * Holds "id", "user_gender" and "user_age_range" for the logged-in user; assigned together
     * with instance in from and emptied by disconnect.
     */
    private static SharedPreferences preferences;

    /**
     * Permissions requested by the login that execute starts; the ensure methods request their own
     * lists instead.
     */
    private static final List<String> readPermissions = Arrays.asList(
        "public_profile",
        "user_friends",
        "email",
        "user_likes",
        "user_gender",
        "user_age_range"
    );

    /**
     * Guarded by the synchronized register, unregister, notify and disconnect methods;
     * registerUserListener keeps duplicates out.
     */
    private List<FacebookUserListener> userListeners = new ArrayList<FacebookUserListener>();

    /**
     * Replaced by a new loader on each fresh login that finds no stored "id".
     */
    private UserDataLoader dataLoader;
    /**
     * Optional; when null, the favorites sync service is started without a status receiver extra.
     */
    private ResultReceiver favoritesSyncReceiver;
    /**
     * Created by the first login attempt and reused after that; until it exists, onActivityResult
     * has nothing to forward to.
     */
    private CallbackManager callbackManager;

    /**
     * Runs the three blocking loaders off the main thread in the order profile, music likes,
     * friends; the returned context is not used afterwards.
     */
    private class UserDataLoader extends AsyncTask<Context, Void, Context>
    {
        @Override
        protected Context doInBackground(Context... params)
        {
            // Only the first argument is used; with no arguments the context is null and nothing
            // is loaded.
            Context context = (params.length > 0) ? params[0] : null;
            // Rechecks the token because a logout may happen before the task runs, and each loader
            // reads the current token.
            if (context != null && from(context).isConnected())
            {
                loadUserProfile(context);
                loadMusicLikes(context);
                loadFriends(context);
            }

            return context;
        }
    }

    /**
     * Only the context from the first call is used to initialize the SDK and the preferences;
     * contexts from later calls are ignored.
     */
    public static GOFacebook from(Context context)
    {
        if (instance == null)
        {
            FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
            FacebookSdk.sdkInitialize(context);

            // The constructor keeps nothing, so the context matters here only through the SDK and
            // preferences setup.
            instance = new GOFacebook(context);

            preferences = new SecureSharedPreferences(GOUtils.getFacebookPrefId(), context);
        }

        return instance;
    }

    public GOFacebook(Context applicationContext)
    {
    }

    /**
     * Must be set before a fresh login succeeds for the receiver to be attached to that sync
     * request.
     */
    public void setFacebookFavoritesSyncReceiver(ResultReceiver receiver)
    {
        favoritesSyncReceiver = receiver;
    }

    /* ****************************
     * Facebook session methods
     * ****************************/
    public boolean isConnected()
    {
        // Checks only that a token exists, not its expiry or permissions; isTokenExpired covers
        // expiry.
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * True when every element of subset is in superset, and so true for an empty subset; for
     * example ["email"] against {"email","public_profile"} gives true.
     */
    protected boolean isSubsetOf(Collection<String> subset,
                                 Collection<String> superset)
    {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires a current token; with none, getExpires is called on null and throws a
     * NullPointerException.
     */
    public boolean isTokenExpired()
    {
        Date expirationDate = AccessToken.getCurrentAccessToken().getExpires();

        Date now = new Date();
        // An expiry equal to the current moment compares as 0, so it still counts as not expired.
        return now.compareTo(expirationDate) > 0;
    }

    /**
     * The host activity must call this from its own onActivityResult, or no LoginCallback ever
     * receives the login outcome.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(callbackManager != null)
        {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected final boolean ensurePublishPermissions(FragmentActivity activity, FacebookSessionTask task, List<String> permissions)
    {
        return ensurePermissions(activity, task, permissions, true);
    }

    protected final boolean ensureReadPermissions(FragmentActivity activity, FacebookSessionTask task, List<String> permissions)
    {
        return ensurePermissions(activity, task, permissions, false);
    }

    /**
     * Returns true if the current token already grants all the given permissions,
     * otherwise starts a login requesting them and returns false.
     */
    private final boolean ensurePermissions(FragmentActivity activity, FacebookSessionTask task, List<String> permissions, boolean publish)
    {
        // With no token the granted set stays null, so any request, even an empty one, falls
        // through to a login.
        Set<String> grantedPermissions;
        if (AccessToken.getCurrentAccessToken() != null)
        {
            grantedPermissions = AccessToken.getCurrentAccessToken().getPermissions();
        }
        else
        {
            grantedPermissions = null;
        }
        if (grantedPermissions != null && isSubsetOf(permissions, grantedPermissions))
        {
            return true;
        }
        // With a null activity no login starts and the task gets no callback; the caller sees only
        // false.
        if (activity != null)
        {
            if(callbackManager == null)
            {
                callbackManager = CallbackManager.Factory.create();
            }
            // A LoginCallback bound to this task is registered before each login so that the
            // coming result reaches this task.
            LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(activity, task));
            try
            {
                // Set for both read and publish requests, so onSuccess treats the result as a
                // permission grant and not as a fresh login.
                task.setPendingPublishReauthorization(true);
                if (publish)
                {
                    LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
                }
                else
                {
                    LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
                }
            }
            catch (Exception e)
            {
                // If the login cannot start, the task hears sessionClosed directly, without the
                // disconnect that notifySessionFailed would add.
                task.sessionClosed(activity);
            }
        }
        return false;
    }

    /**
     * Turns the SDK's three login outcomes into calls on one FacebookSessionTask, using whether a
     * token still exists to tell a lost session from a refused permission.
     */
    private class LoginCallback implements FacebookCallback<LoginResult>
    {
        private final WeakReference<Context> contextRef;
        private FacebookSessionTask sessionTask;

        public LoginCallback(Context context, FacebookSessionTask sessionTask)
        {
            // Keeps the application context rather than the activity, so each notification below
            // receives whatever this weak reference yields.
            this.contextRef = new WeakReference<Context>(context.getApplicationContext());
            this.sessionTask = sessionTask;
        }

        public Context getContext()
        {
            return this.contextRef.get();
        }

        @Override
        public void onCancel()
        {
            Context context = this.contextRef.get();
            if (sessionTask != null)
            {
                if (sessionTask.getPendingPublishReauthorization())
                {
                    sessionTask.setPendingPublishReauthorization(false);
                }
                // As in onError, a cancel with no token goes through notifySessionCancelled, which
                // also calls disconnect. A cancel while a token still exists keeps the session and
                // is reported as permissionsDenied.
                if (!from(getContext()).isConnected())
                {
                    notifySessionCancelled(context, sessionTask);
                }
                else
                {
                    notifyPermissionsDenied(context, sessionTask);
                }
            }
        }

        @Override
        public void onError(FacebookException e)
        {
            // Unlike onCancel, this leaves the task's pending flag as it is; with no token left
            // the failure also disconnects.
            Context context = this.contextRef.get();
            if (sessionTask != null)
            {
                if (!from(getContext()).isConnected())
                {
                    notifySessionFailed(context, sessionTask);
                }
                else
                {
                    notifyPermissionsDenied(context, sessionTask);
                }
            }
        }

        @Override
        public void onSuccess(LoginResult result)
        {
            Context context = this.contextRef.get();
            if (sessionTask != null)
            {
                // A login started by ensurePermissions ends here with permissionsEnsured only,
                // with no metrics, no data loading and no user-listener notification.
                if (sessionTask.getPendingPublishReauthorization())
                {
                    sessionTask.setPendingPublishReauthorization(false);
                    notifyPermissionsEnsured(context, sessionTask);
                }
                else
                {
                    // A fresh login from execute: record it in metrics and analytics before
                    // telling the task.
                    GOMetricsManager.from(context).sendEvent("user_fb", "login", null, null);

                    GOAnalyticsManager.Companion.from(getContext()).sendMetrics(GOMetrics.Authentication.login(GOMetrics.Authentication.AuthenticationProviders.FACEBOOK.getAuthenticatorName()));

                    notifySessionOpened(context, sessionTask);
                    // Dropping the task makes any later outcome delivered to this callback object
                    // a no-op.
                    sessionTask = null;
                    // True only on the first login after the preferences were cleared; storing the
                    // id first makes later logins skip the loader.
                    if (isFacebookUserInfoUnknown(context))
                    {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("id", AccessToken.getCurrentAccessToken().getUserId());
                        editor.apply();

                        dataLoader = new UserDataLoader();
                        dataLoader.execute(context);
                    }

                    GOConfigManager configManager = GOConfigManager.from(context);
                    // Favorites sync starts only when the remote config flag "feature_fav_sync" is
                    // true.
                    boolean favoritesSyncEnabled = configManager.getBoolean("feature_fav_sync");

                    if (favoritesSyncEnabled)
                    {
                        Intent intent = new Intent(context, FavoritesSyncService.class);
                        if (GOFacebook.this.favoritesSyncReceiver != null)
                        {
                            // The receiver travels as a Parcelable extra under this key, which the
                            // sync service must read with the same string.
                            intent.putExtra("com.allevan.android.goevent.util.GCSyncService.STATUS_RECEIVER", GOFacebook.this.favoritesSyncReceiver);
                        }
                        context.startService(intent);
                    }

                    // User listeners hear about the connection last, after the task, the data
                    // loader and the sync service have been started.
                    notifyUserConnected(context);
                }
            }
        }
    }

    /**
     * Clears the stored user data before logging out of the SDK, then updates the account manager,
     * metrics and every registered user listener, in that order.
     */
    public synchronized void disconnect(Context context)
    {
        GOAccountManager goAccountManager = GOAccountManager.from(context);
        preferences.edit().clear().apply();
        LoginManager.getInstance().logOut();

        //remove facebook from the account manager
        goAccountManager.onFacebookLoggedOff();
        GOMetricsManager.from(context).sendEvent("user_fb", "logout", null, null);

        //notify listeners
        for (FacebookUserListener listener : userListeners)
        {
            listener.onUserDisconnected(context);
        }
    }

    /**
     * Same as the three-argument form with authorizeAction true, so a missing token starts a
     * login.
     */
    public void execute(final FragmentActivity activity, final FacebookSessionTask task)
    {
        execute(activity, true, task);
    }

    /**
     * With a token, the task is told sessionOpened at once, with no check of expiry or
     * permissions; with no token, authorizeAction chooses between starting a login and reporting a
     * cancel.
     */
    public void execute(final FragmentActivity activity, final boolean authorizeAction, final FacebookSessionTask task)
    {
        // Initializes the SDK on every call, with the activity as context.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(activity);

        // check to see if token is valid or None
        if (AccessToken.getCurrentAccessToken() == null)
        {
            if (authorizeAction)
            {
                try
                {
                    if(callbackManager == null)
                    {
                        callbackManager = CallbackManager.Factory.create();
                    }
                    LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(activity, task));
                    LoginManager.getInstance().logInWithReadPermissions(activity, readPermissions);
                }
                catch (Exception e)
                {
                    // A login that cannot start counts as a failure: the task hears sessionClosed
                    // and the user is disconnected.
                    notifySessionFailed(activity, task);
                }
            }
            else
            {
                // Declining to authorize also disconnects, through notifySessionCancelled.
                notifySessionCancelled(activity, task);
            }
        }
        else
        {
            // session is valid
            notifySessionOpened(activity, task);
        }
    }

    /**
     * A null context returns false, so the first-login data loading is skipped when the callback's
     * context reference is empty.
     */
    public boolean isFacebookUserInfoUnknown(Context context)
    {
        return context != null && !preferences.contains("id");
    }

    /* *******************************************************
     * Facebook listeners notifiers
     * *******************************************************
     */
    private synchronized void notifyPermissionsDenied(Context context, FacebookSessionListener listener)
    {
        // A null listener is ignored; the same holds in each notifier below.
        if (listener != null)
        {
            listener.permissionsDenied(context);
        }
    }

    private synchronized void notifyPermissionsEnsured(Context context, FacebookSessionListener listener)
    {
        if (listener != null)
        {
            listener.permissionsEnsured(context);
        }
    }

    /**
     * The listener is told first and the disconnect follows, so user listeners get
     * onUserDisconnected after the task hears sessionClosed.
     */
    private void notifySessionFailed(Context context, FacebookSessionListener listener)
    {
        if (listener != null)
        {
            listener.sessionClosed(context);
        }
        this.disconnect(context);
    }

    /**
     * Same order as notifySessionFailed: the task hears sessionClosed, then the user is
     * disconnected.
     */
    private synchronized void notifySessionCancelled(Context context, FacebookSessionListener listener)
    {
        if (listener != null)
        {
            listener.sessionClosed(context);
        }
        this.disconnect(context);
    }

    private synchronized void notifySessionOpened(Context context, FacebookSessionListener listener)
    {
        if (listener != null)
        {
            listener.sessionOpened(context);
        }
    }

    /**
     * The listener always receives the current state right away, even when it was already
     * registered.
     */
    public synchronized void registerUserListener(Context context, FacebookUserListener listener)
    {
        if (!userListeners.contains(listener))
        {
            userListeners.add(listener);
        }

        if (isConnected())
        {
            listener.onUserConnected(context);
        }
        else
        {
            listener.onUserNotConnected(context);
        }
    }

    public synchronized void unregisterUserListener(FacebookUserListener listener)
    {
        userListeners.remove(listener);
    }

    /**
     * Called only after a fresh login succeeds.
     */
    private synchronized void notifyUserConnected(Context context)
    {
        for (FacebookUserListener listener : userListeners)
        {
            listener.onUserConnected(context);
        }
    }

    /**
     * A null view gives a size of 0, and the overload then does nothing.
     */
    public static void loadFacebookUserImage(ImageView imageView)
    {
        int size = imageView != null ? imageView.getResources().getDimensionPixelSize(R.dimen.fb_bar_size) : 0;
        loadFacebookUserImage(imageView, size, size);
    }

    public static void loadFacebookUserImage(ImageView imageView, int width, int height)
    {
        if (imageView != null)
        {
            // For a stored id "123" and 96 by 96 this builds .../123/picture?width=96&height=96;
            // without a stored id the path segment is empty, and Locale.US keeps the digits ASCII.
            String userImageUrl = String.format(Locale.US, "https://graph.facebook.com/%s/picture?width=%d&height=%d", preferences.getString("id", ""), width, height);
            GOImageManager.from(imageView.getContext()).setImageWithTransform(userImageUrl, imageView, new RoundedImageTransformation(imageView.getContext()));
        }
    }

    /* ******************************************************
    * Helper retrieval methods
    * *******************************************************
    */


    /**
     * Queries the user's profile (id, name, email, gender, age range)
     * and stores it as analytics user properties.
     *
     * @param context The {@link Context} to use for the request
     */
    private void loadUserProfile(Context context)
    {
        //load profile data
        Bundle params = new Bundle();
        // The token goes both into the request and into the access_token parameter.
        params.putString("fields", "id,name,email,gender,age_range");
        params.putString("access_token", AccessToken.getCurrentAccessToken().getToken());
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me",
                params,
                HttpMethod.GET,
                null,
                "v2.8");

        // Blocks until the response arrives, which is why the loaders run only inside
        // UserDataLoader.
        GraphResponse response = request.executeAndWait();
        // notes: this makes a synchronous call to retrieve the data.

        FacebookRequestError error = response.getError();
        if (error == null)
        {
            // retrieve the json object from the response
            JSONObject object = response.getJSONObject();
            try
            {
                Bundle bundle = new Bundle();

                // A missing id, email, name, age_range or gender throws JSONException and ends the
                // block, so the remaining properties and the saved preferences are skipped.
                String userId = object.getString("id");
                bundle.putString("user_facebook_id", userId);
                if (GOMetricsManager.from(context).isMetricsEnabled())
                {
                    // The analytics identity is the Facebook id prefixed with "fb_", and it is set
                    // only when metrics are enabled.
                    GOAnalyticsManager.Companion.from(context).identifyUser(String.format(Locale.US, "fb_%s", userId));
                }

                bundle.putString("user_email", object.getString("email"));
                bundle.putString("user_name", object.getString("name"));

                JSONObject ageRange = object.getJSONObject("age_range");
                // Each bound stays empty when it is absent or not an integer, before
                // processUserMetricsValue handles it.
                String min = "";
                if (ageRange != null && ageRange.has("min"))
                {
                    try
                    {
                        min = Integer.toString(ageRange.getInt("min"));
                    } catch (JSONException e)
                    {
                    }
                }

                String max = "";
                if (ageRange != null && ageRange.has("max"))
                {
                    try
                    {
                        max = Integer.toString(ageRange.getInt("max"));
                    } catch (JSONException e)
                    {
                    }
                }

                // Joins the processed lower and upper bounds with a dash; the same string goes to
                // analytics and to the preferences.
                String age = String.format(Locale.US, "%s-%s",
                        GOMetricsManager.processUserMetricsValue(min),
                        GOMetricsManager.processUserMetricsValue(max));
                bundle.putString("user_age_range", age);

                String gender = object.getString("gender");
                bundle.putString("user_gender", gender);

                GOAnalyticsManager.Companion.from(context).setUserProperty(bundle);

                //Saves the gender and age range for later use
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("user_gender", gender);
                editor.putString("user_age_range", age);
                editor.apply();

            } catch (JSONException e)
            {
            }
        }
    }

    /**
     * Queries the music likes of the user: Name and Id.
     *
     * @param context The {@link Context} to use for the request
     */
    private void loadMusicLikes(Context context)
    {
        //load likes data
        Bundle params = new Bundle();
        // Asks for up to 1000 likes and reads only this first page; no paging is followed here.
        params.putInt("limit", 1000);
        params.putString("fields", "id,name,category");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/music",
                params,
                HttpMethod.GET,
                null,
                "v2.8");

        GraphResponse response = request.executeAndWait();
        FacebookRequestError error = response.getError();

        if (error == null)
        {
            String rawDataString = response.getJSONObject().toString();

            List<String> likesList = new ArrayList<String>();
            StringBuilder builder = new StringBuilder();

            // getting likes
            try
            {
                // Any failure while walking the array stops the loop, but the likes gathered so
                // far are still saved below, 20 per property.
                JSONObject dataObject = new JSONObject(rawDataString);
                JSONArray likes = dataObject.getJSONArray("data");
                for (int i = 0; i < likes.length(); i++)
                {
                    JSONObject like = likes.getJSONObject(i);
                    // Keeps only likes whose category matches "Musician/band" ignoring case, each
                    // stored as "id:name", for example "42:Some Band".
                    if ("Musician/band".equalsIgnoreCase(like.optString("category")))
                    {
                        // The builder is reused, so it is reset before each entry.
                        builder.setLength(0);
                        builder.append(like.getString("id"));
                        builder.append(":");
                        builder.append(like.getString("name"));
                        likesList.add(builder.toString());
                    }
                }
            } catch (Exception e)
            {
            }
            // Save the likes
            GOAnalyticsManager.Companion.from(context).setUserPropertiesFromBigArray(likesList, 20, "user_bands_likes%d", "user_bands_number");
        }
    }

    /**
     * Queries the user friend's list: only Id.
     *
     * @param context The {@link Context} to use for the request
     */
    private void loadFriends(Context context)
    {
        // Pages of up to 1000 friend ids, with every following page fetched in the loop below.
        Bundle params = new Bundle();
        params.putInt("limit", 1000);
        params.putString("fields", "id");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                params,
                HttpMethod.GET,
                null,
                "v2.8");


        // follow the paging until all friends are collected
        GraphResponse response;
        // Collects the data arrays of all pages in order.
        JSONArray combinedJSON = new JSONArray();
        do
        {
            response = request.executeAndWait();

            FacebookRequestError error = response.getError();
            JSONObject dataObject;

            if (error == null)
            {
                dataObject = response.getJSONObject();
                try
                {
                    JSONArray combined = dataObject.getJSONArray("data");
                    int length = combined.length();
                    for (int i = 0; i < length; i++)
                    {
                        combinedJSON.put(combined.get(i));
                    }
                    // The next-page request becomes null when the response has no further page,
                    // which ends the loop.
                    request = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);

                } catch (JSONException e)
                {
                    // A malformed page stops the paging and keeps the friends collected so far.
                    request = null;
                }
            }
            else
            {
                // A request error also stops the paging; pages already read are still saved.
                request = null;
            }

        } while (request != null);

        try
        {
            List<String> friendsList = new ArrayList<String>();
            int friendsCount = combinedJSON.length();
            for (int i = 0; i < friendsCount; i++)
            {
                // An entry without an id throws and skips the save entirely, so nothing is stored
                // for friends.
                friendsList.add(combinedJSON.getJSONObject(i).getString("id"));
            }

            // The ids are stored as analytics user properties 10 per property, with the total
            // count under "user_friends_number".
            GOAnalyticsManager.Companion.from(context).setUserPropertiesFromBigArray(friendsList, 10, "user_friends_list%d", "user_friends_number");
        } catch (JSONException e)
        {
        }
    }

    /* *******************************************************
     * Facebook task wrapper
    * *******************************************************
     */
    public static abstract class FacebookSessionTask implements FacebookSessionListener
    {

        /**
         * Set by ensurePermissions before it starts a login and cleared by LoginCallback, so a
         * success is reported as permissionsEnsured rather than as a new session.
         */
        private boolean pendingPublishReauthorization = false;
        /**
         * The instance whose ensure methods run this task's permission requests.
         */
        private GOFacebook facebook;

        /**
         * Default constructor.
         *
         * @param facebook the GOFacebook instance to use to retrieve permissions (context)
         */
        public FacebookSessionTask(GOFacebook facebook)
        {
            this.facebook = facebook;
        }

        /**
         * Ensures the given publish permissions on the current access token,
         * starting a login that requests them if needed.
         *
         * @param activity    the {@link FragmentActivity} from which it's ensured
         * @param permissions the {@link List} of {@link String} that will request the publish permissions if needed
         * @return <b>true</b> if the permissions are already granted, <b>false</b> otherwise
         */
        protected final boolean ensurePublishPermissions(FragmentActivity activity, List<String> permissions)
        {
            // Passes this task as the one that receives the login outcome if a login is needed.
            return this.facebook.ensurePublishPermissions(activity, this, permissions);
        }

        /**
         * Ensures the given read permissions on the current access token,
         * starting a login that requests them if needed.
         *
         * @param activity    the {@link FragmentActivity} from which it's ensured
         * @param permissions the {@link List} of {@link String} that will request the read permissions if needed
         * @return <b>true</b> if the permissions are already granted, <b>false</b> otherwise
         */
        protected final boolean ensureReadPermissions(FragmentActivity activity, List<String> permissions)
        {
            return this.facebook.ensureReadPermissions(activity, this, permissions);
        }

        public boolean getPendingPublishReauthorization()
        {
            return this.pendingPublishReauthorization;
        }

        public void setPendingPublishReauthorization(boolean pendingPublishReauthorization)
        {
            this.pendingPublishReauthorization = pendingPublishReauthorization;
        }
    }

    /**
     * sessionOpened comes from execute or from a fresh login, sessionClosed from a failed,
     * cancelled or unstartable login, and the permission callbacks from the ensure flow or from a
     * refusal while a token exists.
     */
    public interface FacebookSessionListener
    {
        /**
         * Indicates that the user has publish permission
         *
         * @param context the {@link Context} to attach the callback to
         */
        void permissionsEnsured(Context context);

        /**
         * Indicates that the user has denied publish permissions
         *
         * @param context the {@link Context} to attach the callback to
         */
        void permissionsDenied(Context context);

        /**
         * Indicates that the Facebook session is closed
         *
         * @param context the {@link Context} to attach the callback to
         */
        void sessionClosed(Context context);

        /**
         * Indicates that the user has opened a facebook session
         *
         * @param context the {@link Context} to attach the callback to
         */
        void sessionOpened(Context context);
    }

    /**
     * onUserConnected is sent on registration when a token exists and after each fresh login;
     * onUserDisconnected comes from disconnect; onUserNotConnected is sent only on registration.
     */
    public interface FacebookUserListener
    {
        /**
         * Called when the current user is connected to facebook.
         *
         * @param context the {@link Context} to attach the callback to
         */
        void onUserConnected(Context context);

        /**
         * Called when the current user has disconnected from facebook.
         *
         * @param context the {@link Context} to attach the callback to
         */
        void onUserDisconnected(Context context);

        /**
         * Called when the current user is not connected to facebook.
         *
         * @param context the {@link Context} to attach the callback to
         */
        void onUserNotConnected(Context context);
    }
}
