package com.allevan.android.goevent.goframework.provider;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.allevan.android.goevent.goframework.model.GODatabaseHashMap;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteCursorLoader;
import com.allevan.android.goevent.goframework.util.GOUtils;

import java.util.ArrayList;

/**
 * Loads a list from the content database for a screen: its request (getRequest, ordered by the
 * sort order), run in the background under its loader id, gives one GODatabaseHashMap per row to
 * onDataReady, which hands them to the listener.
 */
public abstract class DataProvider implements LoaderManager.LoaderCallbacks<Cursor> {

	public interface DataProviderListener {
		void onDataLoaded(ArrayList<GOUtils.BaseType> data);

		void onDataLoadedWithError();
	}

	private final FragmentActivity activity;
	private final DataProviderListener listener;
	private String sortOrder;
	protected int smartIndex;

	public DataProvider(FragmentActivity activity, DataProviderListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public Context getContext() {
		return activity;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public abstract String getRequest();

	public abstract int getLoaderId();

	/**
	 * The base type of rows that have no ObjectType column.
	 */
	public int getDefaultObjectType() {
		return GOUtils.BaseType.UNDEFINED;
	}

	/**
	 * The index a list opens at (0: its top).
	 */
	public int getSmartIndex() {
		return smartIndex;
	}

	public void run() {
		LoaderManager.getInstance(activity).restartLoader(getLoaderId(), null, this);
	}

	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new GOSQLiteCursorLoader(getContext(), getRequest(), sortOrder, null);
	}

	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
		if (cursor == null) {
			listener.onDataLoadedWithError();
			return;
		}
		ArrayList<GOUtils.BaseType> data = new ArrayList<>();
		if (cursor.moveToFirst()) {
			do {
				data.add(new GODatabaseHashMap(cursor, getDefaultObjectType()));
			} while (cursor.moveToNext());
		}
		onDataReady(data);
	}

	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> loader) {
	}

	public void onDataReady(ArrayList<GOUtils.BaseType> data) {
		listener.onDataLoaded(data);
	}
}
