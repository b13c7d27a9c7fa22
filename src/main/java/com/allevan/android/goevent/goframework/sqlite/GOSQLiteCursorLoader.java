package com.allevan.android.goevent.goframework.sqlite;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads a query on the content database in the background, its ##SORT_ORDER## marker filled by the
 * sort order. The cursor is closed as the next one replaces it, and on reset unless autoclose on
 * reset is off (the reader then owns it).
 */
public class GOSQLiteCursorLoader extends AsyncTaskLoader<Cursor> {

	private final String sql;
	private final String sortOrder;
	private final String[] args;
	private boolean autocloseOnReset = true;
	private Cursor cursor;

	public GOSQLiteCursorLoader(Context context, String sql, String sortOrder, String[] args) {
		super(context);
		this.sql = sql;
		this.sortOrder = sortOrder;
		this.args = args;
	}

	public void setAutocloseOnReset(boolean autocloseOnReset) {
		this.autocloseOnReset = autocloseOnReset;
	}

	@Override
	public Cursor loadInBackground() {
		String query = sql.replace("##SORT_ORDER##", sortOrder == null ? "" : sortOrder);
		Cursor result = GOSQLiteProvider.getInstance(getContext()).getDatabase().rawQuery(query, args);
		result.getCount();
		return result;
	}

	@Override
	public void deliverResult(Cursor data) {
		if (isReset()) {
			if (data != null) data.close();
			return;
		}
		Cursor old = cursor;
		cursor = data;
		if (isStarted()) super.deliverResult(data);
		if (old != null && old != data && !old.isClosed()) old.close();
	}

	@Override
	protected void onStartLoading() {
		if (cursor != null) deliverResult(cursor);
		if (takeContentChanged() || cursor == null) forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor data) {
		if (data != null && !data.isClosed()) data.close();
	}

	@Override
	protected void onReset() {
		onStopLoading();
		if (autocloseOnReset && cursor != null && !cursor.isClosed()) cursor.close();
		cursor = null;
	}
}
