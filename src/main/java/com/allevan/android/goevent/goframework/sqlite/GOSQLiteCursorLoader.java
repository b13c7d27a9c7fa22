package com.allevan.android.goevent.goframework.sqlite;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.allevan.android.goevent.goframework.tag.AbstractScheduleTagFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads a query on the content database in the background: its ##TAG_FILTER## marker filled by the
 * tag formatter (when one is given), its ##SORT_ORDER## marker by the sort order, with the
 * arguments followed by the formatter's. The cursor is closed as the next one replaces it, and on
 * reset unless autoclose on reset is off (the reader then owns it).
 */
public class GOSQLiteCursorLoader extends AsyncTaskLoader<Cursor> {

	private final String sql;
	private final AbstractScheduleTagFormatter tagFormatter;
	private final String sortOrder;
	private final String[] args;
	private boolean autocloseOnReset;
	private Cursor cursor;

	public GOSQLiteCursorLoader(Context context, String sql, AbstractScheduleTagFormatter tagFormatter, boolean autocloseOnReset, String sortOrder, String[] args) {
		super(context);
		this.sql = sql;
		this.tagFormatter = tagFormatter;
		this.autocloseOnReset = autocloseOnReset;
		this.sortOrder = sortOrder;
		this.args = args;
	}

	public GOSQLiteCursorLoader(Context context, String sql, String sortOrder, String[] args) {
		this(context, sql, null, true, sortOrder, args);
	}

	public void setAutocloseOnReset(boolean autocloseOnReset) {
		this.autocloseOnReset = autocloseOnReset;
	}

	@Override
	public Cursor loadInBackground() {
		String query = sql.replace("##SORT_ORDER##", sortOrder == null ? "" : sortOrder);
		List<String> arguments = new ArrayList<>();
		if (args != null) arguments.addAll(Arrays.asList(args));
		if (tagFormatter != null) {
			query = tagFormatter.format(query);
			if (tagFormatter.getArguments() != null) arguments.addAll(Arrays.asList(tagFormatter.getArguments()));
		}
		Cursor result = GOSQLiteProvider.getInstance(getContext()).getDatabase().rawQuery(query, arguments.toArray(new String[0]));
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
