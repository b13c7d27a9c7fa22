/*
 * Runs the OTA tasks one after another on an IntentService worker thread and reports progress
 * through local broadcasts. A task returning FATAL_ERROR ends the run after telling
 * GOUpdateManager of the error, so later tasks, finish and the final broadcast are skipped. A task
 * returning DONE flushes the application managers, broadcasts its OTA type and forces a map
 * update, while other results move on to the next task. Static helpers read and write the stored
 * schedule and image versions in secure preferences.
 */
package com.allevan.android.goevent.goframework.ota;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allevan.android.goevent.goframework.manager.GOUpdateManager;
import com.allevan.android.goevent.goframework.manager.map.GOMapManager;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils;
import com.allevan.android.goevent.root.GoeventApplication;
import com.telrenia.GOPTPreloadTask;

public class GOUpdateService extends IntentService {

    public GOUpdateService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        // Lowers the priority of the worker thread so downloads and file work yield to the UI.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        for (GOAbstractUpdaterTask task : getTasks()) {
            switch (task.run()) {
                case FATAL_ERROR:
                    GOUpdateManager.from(this).error();
                    return;
                case DONE:
                    ((GoeventApplication) getApplicationContext()).flushManagers();
                    // Per-task and final broadcasts share one action, so receivers tell them apart
                    // by the OTA_TYPE or EXTRA_OTA_FINISHED extra.
                    Intent otaAppliedIntent = new Intent("com.allevan.android.goevent.gcframework.action.OTA");
                    otaAppliedIntent.putExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE", task.getOTAType());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(otaAppliedIntent);

                    GOMapManager mapManager = GOMapManager.from(getApplicationContext());
                    // The map is refreshed with update(true) after each applied task and once more
                    // with update() when all tasks end.
                    if (mapManager != null)
                        mapManager.update(true);
                    break;
                default:
                    break;
            }
        }

        GOUpdateManager.from(this).finish();

        Intent otaFinishedIntent = new Intent("com.allevan.android.goevent.gcframework.action.OTA");
        otaFinishedIntent.putExtra("com.allevan.android.goevent.gcframework.extra.EXTRA_OTA_FINISHED", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(otaFinishedIntent);

        GOMapManager mapManager = GOMapManager.from(getApplicationContext());
        if (mapManager != null) {
            mapManager.update();
        }
    }

    /**
     * Get ota list
     * @return ota list.
     */
    protected GOAbstractUpdaterTask[] getTasks() {
        // Array order is run order: the schedule task goes first, and the last two tasks share one
        // image-version key.
        return new GOAbstractUpdaterTask[]{
                new GOScheduleUpdaterTask(this, GOWebServiceUtils.OTA_PATH_FILE_VERSION, GOWebServiceUtils.OTA_PATH_FILE_SCHEDULE_ZIP, "current_database_version_barsentrans-2019"),
                new GOImagesUpdaterTask(this, GOWebServiceUtils.OTA_PATH_FILE_VERSION, GOWebServiceUtils.OTA_PATH_FILE_DATA_ZIP_FORMAT, "current_image_version_barsentrans-2019"),
                new GOPTPreloadTask(this, GOWebServiceUtils.OTA_PATH_FILE_VERSION, GOWebServiceUtils.OTA_PATH_FILE_DATA_ZIP_FORMAT, "current_image_version_barsentrans-2019")
        };
    }

    /**
     * Service name
     */
    private static final String SERVICE_NAME = GOUpdateService.class.getSimpleName();

    /**
     * Default returned when no version is stored, and the value resetCurrentDatabaseVersion writes
     * back.
     */
    public static int SCHEDULE_VERSION_NOT_SET = -1;

    public static int getCurrentDatabaseVersion(Context context) {
        return new SecureSharedPreferences("goevent", context)
                .getInt("current_database_version_barsentrans-2019", SCHEDULE_VERSION_NOT_SET);
    }

    public static void initialiseDatabaseVersionToBundleVersion(Context context) {
        // Stores the fixed value 11 under the database key, which is the same key the schedule
        // task updates.
        new SecureSharedPreferences("goevent", context).edit()
                .putInt("current_database_version_barsentrans-2019", 11).apply();
    }

    public static int getCurrentImagesVersion(Context context) {
        return new SecureSharedPreferences("goevent", context)
                .getInt("current_image_version_barsentrans-2019", SCHEDULE_VERSION_NOT_SET);
    }

    public static void initialiseImagesVersionToBundleVersion(Context context) {
        new SecureSharedPreferences("goevent", context).edit()
                .putInt("current_image_version_barsentrans-2019", 11).apply();
    }

    /**
     * After this call, getCurrentDatabaseVersion returns SCHEDULE_VERSION_NOT_SET until a new
     * version is written.
     */
    public static void resetCurrentDatabaseVersion(Context context) {
        new SecureSharedPreferences("goevent", context).edit()
                .putInt("current_database_version_barsentrans-2019", SCHEDULE_VERSION_NOT_SET).apply();
    }
}
