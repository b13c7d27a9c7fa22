/*
 * Downloads a schedule archive, unpacks one SQLite file per language into a temporary folder, and
 * then moves those files into the app's database folder under names tied to the server version.
 * prepare fills and checks the temporary folder. doWork expects that folder to hold
 * schedule_0.sqlite up to schedule_(langSize-1).sqlite and consumes it. After the move, the
 * previous local version is handed to the SQLite provider as deprecated, the server version is
 * written to secure preferences under the task key, and the provider is reset.
 */
package com.allevan.android.goevent.goframework.ota;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;
import com.allevan.android.goevent.goframework.util.Build;
import com.allevan.android.goevent.goframework.util.GOFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GOScheduleUpdaterTask extends GOVersionUpdaterChecker {

    public GOScheduleUpdaterTask(Context context, String fileVersionName, String fileZipName, String key) {
        super(context, fileVersionName, fileZipName, key);
    }

    @Override
    protected String getLogTag() {
        return GOScheduleUpdaterTask.class.getSimpleName();
    }

    @Override
    protected int getOTAType() {
        // Sent as the OTA_TYPE extra in the broadcast GOUpdateService emits when this task
        // finishes with DONE.
        return 0;
    }

    @Override
    protected Result doWork() throws Exception {
        String dirPath = GOFileUtils.getTempSchedulePath(mContext);

        int langSize = GOLocaleManager.Companion.from(mContext).getLangSize();
        // Copy schedule in temp folder to database folder.
        for (int i = 0 ; i < langSize ; i++) {
            String dbFilePath = Build.getDatabaseName(i, getServerVersion());
            File fileDatabase = mContext.getDatabasePath(dbFilePath);

            // The old file is removed first so renameTo has a free target.
            if (fileDatabase.exists()) {
                fileDatabase.delete();
            }

            File fileDb = new File(dirPath + File.separator + String.format(Locale.US, "schedule_%d.sqlite", i));
            // A failed rename stops the task at once, leaving the languages before index i already
            // replaced and the stored version unchanged.
            if (!fileDb.renameTo(fileDatabase)) {
                GOMetricsManager.from(mContext).sendException("Copying database failed", false);
                return Result.FATAL_ERROR;
            }
            // Reopens the moved file by name only to stamp the server version as its SQLite user
            // version.
            SQLiteDatabase db = mContext.openOrCreateDatabase(Build.getDatabaseName(i, getServerVersion()), Context.MODE_PRIVATE, null);
            db.setVersion(getServerVersion());
            db.close();
        }

        GOFileUtils.deleteHierarchy(new File(dirPath), true);
        // Reached only when every language has moved; the old local version is marked deprecated
        // before the key is switched to the server version.
        GOSQLiteProvider.getInstance(mContext).addDeprecatedDatabase(getLocalVersion());
        new SecureSharedPreferences("goevent", mContext).edit().putInt(getKey(), getServerVersion()).apply();


        // Called last, once the files and the stored version both point at the new schedule.
        GOSQLiteProvider.getInstance(mContext).resetDatabase();

        return Result.DONE;
    }

    @Override
    protected Result prepare() throws Exception {

        // GET TEMPORARY FOLDER
        String dirPath = GOFileUtils.getTempSchedulePath(mContext);

        // CLEANING TEMPORARY FOLDER
        GOFileUtils.deleteHierarchy(new File(dirPath));

        // DOWNLOAD SCHEDULE ARCHIVE
        int bytesRead;
        byte[] buffer = new byte[1024];

        // The trailing separator lets later code build paths as dirPath plus a bare file name.
        dirPath = dirPath + File.separator;

        HttpURLConnection connection = (HttpURLConnection) new URL(getFetchUrl()).openConnection();
        connection.setUseCaches(false);

        InputStream in = connection.getInputStream();
        ZipInputStream zis = new ZipInputStream(in);

        for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {

            String filename = ze.getName();

            // The whole entry name must match, so schedule_3.sqlite is extracted while a nested
            // data/schedule_3.sqlite or any other file is skipped.
            if (filename.matches("schedule_\\d+.sqlite") && !ze.isDirectory()) {

                File newFile = new File(dirPath + filename);

                File parentFile = newFile.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }

                OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile), 8192);

                // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                // copies exactly one entry.
                while ((bytesRead = zis.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }

                out.close();
            }

            zis.closeEntry();
        }

        in.close();
        zis.close();


        int langSize = GOLocaleManager.Companion.from(mContext).getLangSize();
        // Checking if the schedule has the table AppConfiguration
        for (int i = 0 ; i < langSize ; i++) {
            // Each language index must have an extracted file, because a missing one makes this
            // open fail and prepare throw.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dirPath + String.format(Locale.US, "schedule_%d.sqlite", i), null, SQLiteDatabase.OPEN_READONLY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            try {
                Cursor cursor = db.rawQuery("SELECT config_key, value FROM AppConfiguration", null);
                if (cursor == null) {
                    GOMetricsManager.from(mContext).sendException(String.format(Locale.US, "No AppConfiguration table found in the downloaded schedule.zip :" +
                            " serverVersion: %d", getServerVersion()), false);
                    throw new SQLException("No AppConfiguration table found in the downloaded schedule.zip");
                }
                cursor.close();
            } finally {
                db.close();
            }
        }

        return Result.DONE;
    }

}
