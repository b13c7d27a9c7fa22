/*
 * Works on the IntentService's worker thread, one intent at a time. onHandleIntent reports
 * running, reads the account's user project id and uploads only when it is not -1; upload posts
 * the stored favorites string and a 1 or 0 share flag as a form to the account URL, and its answer
 * decides finished or error.
 */
package com.allevan.android.goevent.modules.base.favorites;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

import com.allevan.android.goevent.goframework.manager.GOAccountManager;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the user's favorites, and whether they are shared with friends, to the account server.
 * The ResultReceiver given under STATUS_RECEIVER, if any, hears STATUS_RUNNING and then
 * STATUS_FINISHED or STATUS_ERROR (also when there is no account yet).
 */
public class FavoritesSyncService extends IntentService {

	public static final String STATUS_RECEIVER = "com.allevan.android.goevent.util.GCSyncService.STATUS_RECEIVER";
	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_FINISHED = 1;
	public static final int STATUS_ERROR = 2;

	public FavoritesSyncService() {
		super("FavoritesSyncService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent gives no receiver; send then skips every report.
		ResultReceiver receiver = intent == null ? null : intent.getParcelableExtra(STATUS_RECEIVER);
		send(receiver, STATUS_RUNNING);
		int userProjectId = GOAccountManager.from(this).getUserProjectId();
		// With no account (-1) the && skips upload and reports error without a request.
		send(receiver, userProjectId != -1 && upload(userProjectId) ? STATUS_FINISHED : STATUS_ERROR);
	}

	private boolean upload(int userProjectId) {
		SecureSharedPreferences preferences = new SecureSharedPreferences(GOUtils.SHARED_PREFS, this);
		// Missing preferences send an empty favorites string and share flag 0.
		FormBody body = new FormBody.Builder()
				.add("favorites", preferences.getString(GOUtils.getFavoriteKey(), ""))
				.add("share_favorites", preferences.getBoolean(GOUtils.getShareFavoritesKey(), false) ? "1" : "0")
				.build();
		Request request = new Request.Builder()
				.url(String.format(Locale.US, GOWebServiceUtils.GC_ACCOUNT_FAVORITES_UPDATE, userProjectId))
				.post(body)
				.build();
		// Try-with-resources closes the response; isSuccessful is true only for codes 200 to 299,
		// so a 404 also reports error.
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			return response.isSuccessful();
		} catch (IOException e) {
			// A network failure is reported as STATUS_ERROR, not thrown.
			return false;
		}
	}

	private static void send(ResultReceiver receiver, int status) {
		if (receiver != null) {
			receiver.send(status, null);
		}
	}
}
