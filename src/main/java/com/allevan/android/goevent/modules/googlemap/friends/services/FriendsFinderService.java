/*
 * Runs one friends-finder web request per handled intent, chosen by the int extra
 * EXTRA_FF_REQUEST_TYPE: fetch the friends list, post the user's location and get friends back, or
 * delete the stored location. Before dispatch it needs a user project id, trying a Facebook-based
 * login when none is stored. Each request is built from a form body filled by addBasePostParams
 * and a URL formatted with that id. List and post results go to FriendsFinderManager through
 * onFriendListRecieved or onFriendListUpdateError, while delete reports nothing.
 */
package com.allevan.android.goevent.modules.googlemap.friends.services;

import android.content.Intent;

import com.allevan.android.goevent.gcframework.util.GCStringUtils;
import com.allevan.android.goevent.goframework.GOAccountService;
import com.allevan.android.goevent.goframework.GOAccountServiceKt;
import com.allevan.android.goevent.goframework.facebook.GOFacebook;
import com.allevan.android.goevent.goframework.manager.GOAccountManager;
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils;
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager;

import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsFinderService extends GOAccountService {

    /**
     * Intent extra keys: the request type plus the coordinates used only by the post-location
     * request.
     */
    public static final String EXTRA_FF_REQUEST_TYPE = "ff_request_type";
    public static final String EXTRA_FF_USER_LATITUDE = "ff_request_user_latitude";
    public static final String EXTRA_FF_USER_LONGITUDE = "ff_request_user_longitude";

    /**
     * Request type codes; an intent without the extra reads -1 and falls to the default branch,
     * doing nothing.
     */
    public static final int EXTRA_FF_REQUEST_FRIENDS_LIST = 0;
    public static final int EXTRA_FF_REQUEST_POST_LOCATION = 1;
    public static final int EXTRA_FF_REQUEST_DELETE_LOCATION = 2;

    private static final String logTag = FriendsFinderService.class.getSimpleName();

    public FriendsFinderService() {
        super(logTag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GOAccountManager accountManager = GOAccountManager.from(this);

        // -1 means no project id is stored; doGCLogin is only attempted when Facebook is
        // connected, and if either step fails the intent is dropped with no callback.
        if (accountManager.getUserProjectId() == -1) {
            // Get with Facebook
            GOFacebook facebook = GOFacebook.from(this);
            if (!facebook.isConnected() || !doGCLogin()) {
                return;
            }
        }

        int requestType = intent.getIntExtra(EXTRA_FF_REQUEST_TYPE, -1);

        switch (requestType) {
            case EXTRA_FF_REQUEST_FRIENDS_LIST:
                loadFriendsList();
                break;
            case EXTRA_FF_REQUEST_POST_LOCATION:
                postLocation(intent);
                break;

            case EXTRA_FF_REQUEST_DELETE_LOCATION:
                deleteLocation();
                break;

            default:
                break;

        }

    }

    private void loadFriendsList(){
        GOAccountManager accountManager = GOAccountManager.from(this);
        FriendsFinderManager manager = FriendsFinderManager.from(this);

        int userProfileUpid = accountManager.getUserProjectId();

        // Only a positive id sends a request; zero or a negative id returns without notifying the
        // manager.
        if (userProfileUpid > 0){
            try {
                FormBody.Builder post = new FormBody.Builder();

                GOAccountServiceKt.addBasePostParams(post, this);

                Request request = new Request.Builder()
                        .url(String.format(Locale.US, GOWebServiceUtils.FF_FRIENDS_LIST, userProfileUpid))
                        .post(post.build())
                        .build();

                // execute is synchronous, so this call blocks the calling thread until the server
                // answers.
                Response response  = getHttpClient().newCall(request).execute();
                boolean requestSuccess = response.isSuccessful();
                // The manager gets the HTTP code here, once; the response is closed and nothing
                // more is reported.
                if (!requestSuccess) {
                    manager.onFriendListUpdateError(response.code());
                    response.close();
                    return;
                }

                String responseString = response.body().string();

                JSONObject json = new JSONObject(responseString);

                // The whole parsed response object is handed over; the manager does its own field
                // extraction.
                manager.onFriendListRecieved(json);
            } catch (Exception e) {
                // Network and parse failures arrive here and are reported with code 0.
                manager.onFriendListUpdateError(0);
            }
        }
    }

    private void postLocation(Intent intent) {
        GOAccountManager accountManager = GOAccountManager.from(this);
        FriendsFinderManager manager = FriendsFinderManager.from(this);

        int userUpid = accountManager.getUserProjectId();
        double latitude = intent.getDoubleExtra(EXTRA_FF_USER_LATITUDE, 0);
        double longitude = intent.getDoubleExtra(EXTRA_FF_USER_LONGITUDE, 0);

        // Missing extras default to 0, so a zero latitude or longitude is treated as absent and no
        // request or callback happens.
        if (userUpid > 0 && latitude != 0 && longitude != 0) {

            FormBody.Builder post = new FormBody.Builder();

            GOAccountServiceKt.addBasePostParams(post, this);

            // The coordinates travel as one JSON form field, for example
            // data={"latitude":48.85,"longitude":2.35}.
            JSONObject json = new JSONObject();
            try {
                json.put("latitude", latitude);
                json.put("longitude", longitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            post.addEncoded("data", json.toString());

            Request request = new Request.Builder()
                    .url(String.format(Locale.US, GOWebServiceUtils.FF_UPDATE_LOCATION + "?return_friends=true", userUpid))
                    .post(post.build())
                    .build();

            try {
                Response response  = getHttpClient().newCall(request).execute();
                boolean requestSuccess = response.isSuccessful();
                if (!requestSuccess) {
                    // HTTP failures report the real status code; the catch below reports 0 for
                    // network and parse failures.
                    manager.onFriendListUpdateError(response.code());
                    response.close();
                    return;
                }

                ResponseBody body = response.body();

                // The body is read fully as a stream before being closed and parsed.
                String responseString = GCStringUtils.fromInputStream(body.byteStream());

                body.close();

                JSONObject responseJson = new JSONObject(responseString);

                manager.onFriendListRecieved(responseJson);
            } catch (Exception e) {
                manager.onFriendListUpdateError(0);
            }
        }

    }

    private void deleteLocation(){
        GOAccountManager accountManager = GOAccountManager.from(this);
        int userUpid = accountManager.getUserProjectId();
        if (userUpid > 0) {
            FormBody.Builder post = new FormBody.Builder();

            GOAccountServiceKt.addBasePostParams(post, this);

            Request request = new Request.Builder()
                    .url(String.format(Locale.US, GOWebServiceUtils.FF_UPDATE_LOCATION, userUpid))
                    .delete(post.build())
                    .build();

            try {
                Response response  = getHttpClient().newCall(request).execute();
                boolean requestSuccess = response.isSuccessful();

                // A non-success status is turned into an exception so it lands in the same catch
                // as network errors, where it is discarded.
                if (!requestSuccess) {
                    response.close();
                    throw new RuntimeException("Http error " + response.code() + " " + response.message());
                }

                ResponseBody body = response.body();

                // The body is read and thrown away; only completing the request matters.
                GCStringUtils.fromInputStream(body.byteStream());

                body.close();
            } catch (Exception e) {
            }
        }
    }

}
