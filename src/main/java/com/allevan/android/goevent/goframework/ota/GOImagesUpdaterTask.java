package com.allevan.android.goevent.goframework.ota;

import android.content.Context;

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the data archive of the server's version (design images under design/, data files)
 * into a temp folder, then puts it in place of the data folder, which GOImageManager reads before
 * the bundled images.
 */
public class GOImagesUpdaterTask extends GOVersionUpdaterChecker {

	public GOImagesUpdaterTask(Context context, String fileVersionName, String fileZipFormat, String key) {
		super(context, fileVersionName, fileZipFormat, key);
	}

	@Override
	protected String getLogTag() {
		return GOImagesUpdaterTask.class.getSimpleName();
	}

	@Override
	protected int getOTAType() {
		return 1;
	}

	@Override
	protected Result prepare() throws Exception {
		File dir = new File(GOFileUtils.getTempDataPath(mContext));
		GOFileUtils.deleteHierarchy(dir);
		dir.mkdirs();
		byte[] buffer = new byte[8192];
		HttpURLConnection connection = (HttpURLConnection) new URL(getFetchUrl()).openConnection();
		connection.setUseCaches(false);
		try (InputStream in = connection.getInputStream(); ZipInputStream zis = new ZipInputStream(in)) {
			for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
				File file = new File(dir, ze.getName());
				if (ze.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					for (int read = zis.read(buffer); read >= 0; read = zis.read(buffer)) {
						out.write(buffer, 0, read);
					}
				}
			}
		}
		return Result.DONE;
	}

	@Override
	protected Result doWork() throws Exception {
		File data = GOFileUtils.getDataFolder(mContext);
		GOFileUtils.deleteHierarchy(data, true);
		data.getParentFile().mkdirs();
		if (!new File(GOFileUtils.getTempDataPath(mContext)).renameTo(data)) {
			return Result.FATAL_ERROR;
		}
		new SecureSharedPreferences("goevent", mContext).edit().putInt(getKey(), getServerVersion()).apply();
		return Result.DONE;
	}
}
