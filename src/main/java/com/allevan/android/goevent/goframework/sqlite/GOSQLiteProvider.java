package com.allevan.android.goevent.goframework.sqlite;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.manager.GOManager;
import com.allevan.android.goevent.goframework.ota.GOUpdateService;
import com.allevan.android.goevent.goframework.util.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens the content database of the current language, in the version the OTA update last stored
 * (the bundled version until then). When its file is not there yet, it is made from the bundled SQL
 * (assets/schedule/*.sql, run in name order).
 */
public class GOSQLiteProvider implements GOManager {

	private static final String BUNDLE_FOLDER = "schedule";

	private static GOSQLiteProvider instance;

	private Context context;
	private SQLiteDatabase database;
	private final List<Integer> deprecatedVersions = new ArrayList<>();

	private GOSQLiteProvider(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GOSQLiteProvider getInstance(Context context) {
		if (instance == null) {
			instance = new GOSQLiteProvider(context);
		}
		return instance;
	}

	public synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			if (GOUpdateService.getCurrentDatabaseVersion(context) == GOUpdateService.SCHEDULE_VERSION_NOT_SET) {
				GOUpdateService.initialiseDatabaseVersionToBundleVersion(context);
			}
			int version = GOUpdateService.getCurrentDatabaseVersion(context);
			String name = Build.getDatabaseName(GOLocaleManager.Companion.from(context).getLanguageIndex(), version);
			boolean bundled = !context.getDatabasePath(name).exists();
			database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
			if (bundled) {
				loadBundle(database, version);
			}
		}
		return database;
	}

	/**
	 * The files of this version are deleted at the next reset, once the new version is in use.
	 */
	public synchronized void addDeprecatedDatabase(int version) {
		deprecatedVersions.add(version);
	}

	/**
	 * Lets the open database go, so the next read opens the current version. It is closed on the
	 * main thread, between the screens' reads: a screen reading it while an update resets it from its
	 * worker thread reads on.
	 */
	public synchronized void resetDatabase() {
		if (database != null) {
			new Handler(Looper.getMainLooper()).post(database::close);
			database = null;
		}
		int langSize = GOLocaleManager.Companion.from(context).getLangSize();
		for (int version : deprecatedVersions) {
			for (int i = 0; i < langSize; i++) {
				context.deleteDatabase(Build.getDatabaseName(i, version));
			}
		}
		deprecatedVersions.clear();
	}

	@Override
	public void flush(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
		resetDatabase();
	}

	private void loadBundle(SQLiteDatabase db, int version) {
		AssetManager assets = context.getAssets();
		try {
			String[] files = assets.list(BUNDLE_FOLDER);
			Arrays.sort(files);
			db.beginTransaction();
			for (String file : files) {
				StringBuilder statement = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(BUNDLE_FOLDER + "/" + file), "UTF-8"));
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.startsWith("--")) continue;
					statement.append(line).append('\n');
					if (line.trim().endsWith(";")) {
						db.execSQL(statement.toString());
						statement.setLength(0);
					}
				}
				reader.close();
			}
			db.setVersion(version);
			db.setTransactionSuccessful();
		} catch (IOException e) {
			throw new IllegalStateException("The bundled content can't be read", e);
		} finally {
			db.endTransaction();
		}
	}
}
