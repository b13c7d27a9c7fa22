package com.allevan.android.goevent.goframework.ota;

import android.content.Context;
import android.util.Log;

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * A task that runs only when the server's version (its version file holds the number) is newer than
 * the one stored under the task's key; the task stores the new version once it is in place.
 */
public abstract class GOVersionUpdaterChecker extends GOAbstractUpdaterTask {

	private final String versionUrl;
	private final String fetchUrlFormat;
	private final String key;
	private int serverVersion;

	public GOVersionUpdaterChecker(Context context, String versionUrl, String fetchUrlFormat, String key) {
		super(context);
		this.versionUrl = versionUrl;
		this.fetchUrlFormat = fetchUrlFormat;
		this.key = key;
	}

	@Override
	public Result run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(versionUrl).openConnection();
			connection.setUseCaches(false);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
				serverVersion = Integer.parseInt(reader.readLine().trim());
			}
		} catch (Exception e) {
			Log.e(getLogTag(), "The server's version can't be read", e);
			return Result.FATAL_ERROR;
		}
		return serverVersion > getLocalVersion() ? super.run() : Result.NOTHING_TO_DO;
	}

	public int getServerVersion() {
		return serverVersion;
	}

	public int getLocalVersion() {
		return new SecureSharedPreferences("goevent", mContext).getInt(key, GOUpdateService.SCHEDULE_VERSION_NOT_SET);
	}

	public String getKey() {
		return key;
	}

	/**
	 * The archive of the server's version (the format's %d, where it has one).
	 */
	public String getFetchUrl() {
		return String.format(Locale.US, fetchUrlFormat, serverVersion);
	}
}
