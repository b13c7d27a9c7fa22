package com.allevan.android.goevent.goframework.ota;

import android.content.Context;
import android.util.Log;

/**
 * One task of the over-the-air update: prepare (download and check), then doWork (put in place).
 * An exception on the way is a fatal error, which stops the update.
 */
public abstract class GOAbstractUpdaterTask {

	public enum Result {
		DONE,
		/** The content is already up to date. */
		NOTHING_TO_DO,
		/** The task failed; the update goes on with the next one. */
		ERROR,
		FATAL_ERROR
	}

	protected Context mContext;

	protected GOAbstractUpdaterTask(Context context) {
		mContext = context;
	}

	public Result run() {
		try {
			Result result = prepare();
			return result == Result.DONE ? doWork() : result;
		} catch (Exception e) {
			Log.e(getLogTag(), "Update failed", e);
			return Result.FATAL_ERROR;
		}
	}

	/**
	 * The kind of content the task updates, sent with its broadcast (0: schedule, 1: images).
	 */
	protected abstract int getOTAType();

	protected abstract String getLogTag();

	protected abstract Result prepare() throws Exception;

	protected abstract Result doWork() throws Exception;
}
