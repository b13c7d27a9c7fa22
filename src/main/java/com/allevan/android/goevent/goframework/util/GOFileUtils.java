package com.allevan.android.goevent.goframework.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the over-the-air update (the downloads' temp folders, the downloaded data folder) and
 * deleting a folder's tree.
 */
public class GOFileUtils {

	/**
	 * Where the downloaded schedule databases wait until they are all checked.
	 */
	public static String getTempSchedulePath(Context context) {
		// This is under the cache folder, which the system may clear when storage runs low.
		return new File(context.getCacheDir(), "ota_schedule").getPath();
	}

	/**
	 * Where a downloaded data archive is unpacked before it replaces the data folder.
	 */
	public static String getTempDataPath(Context context) {
		return new File(context.getCacheDir(), "ota_data").getPath();
	}

	/**
	 * The downloaded design images (design/<name>.png) and data files.
	 */
	public static File getDataFolder(Context context) {
		// This is under the files folder, which stays until the app deletes it.
		return new File(context.getFilesDir(), "data");
	}

	/**
	 * Deletes what the folder holds, keeping the folder.
	 */
	public static void deleteHierarchy(File file) {
		deleteHierarchy(file, false);
	}

	/**
	 * Deletes what the folder holds, and the folder itself with deleteRoot.
	 */
	public static void deleteHierarchy(File file, boolean deleteRoot) {
		// listFiles gives null for a plain file or an unreadable folder. The loop is then skipped,
		// and only deleteRoot removes it.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children go first, with themselves included, because File.delete removes only
				// empty folders.
				deleteHierarchy(child, true);
			}
		}
		if (deleteRoot) {
			file.delete();
		}
	}
}
