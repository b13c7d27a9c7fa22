/*
 * Fills a simple text list with the shows running at the current moment and keeps the hosting
 * popup's footer in step. onCreateView creates the adapter and loads the list once. refreshWhatsOn
 * reloads the rows and then asks the popup to refresh its footer, so it can run again each time
 * the popup becomes visible.
 */
package com.allevan.android.goevent.modules.base.whatson;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What's on now: the shows playing at this moment, each as "title - venue", or text 104002 when
 * none is. Shown in the WhatsOnPopup.
 */
public class WhatsOnFragment extends Fragment {

	/**
	 * Set by the popup; while it is null, refreshWhatsOn only reloads the rows.
	 */
	private WhatsOnPopup popup;
	private ArrayAdapter<String> adapter;

	public void setPopup(WhatsOnPopup popup) {
		this.popup = popup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.whatson_fragment, container, false);
		ListView list = view.findViewById(R.id.whatson_list);
		TextView empty = view.findViewById(R.id.whatson_empty);
		empty.setText(GOTextManager.from(getContext()).getString(104002));
		// The list view swaps in this text whenever the adapter holds no row.
		list.setEmptyView(empty);
		// A fresh ArrayList, because clear and addAll need a list that can change.
		adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		refreshWhatsOn();
		return view;
	}

	/**
	 * Reads again what's on now, and the popup's footer.
	 */
	public void refreshWhatsOn() {
		// There is no adapter before onCreateView, so an earlier call only refreshes the footer.
		if (adapter != null) {
			adapter.clear();
			adapter.addAll(loadShowsOnNow());
		}
		if (popup != null) {
			popup.refreshFooter();
		}
	}

	private List<String> loadShowsOnNow() {
		String now = GCSQLiteUtils.sqliteDateString(new Date());
		// The same moment is bound to both placeholders, so a show counts as on once it has
		// started and until it ends: one running 20:00 to 21:00 is listed at 20:00 but not at
		// 21:00.
		Cursor cursor = GOSQLiteProvider.getInstance(getContext()).getDatabase().rawQuery(
				"SELECT Shows.title, Venues.title FROM Shows LEFT JOIN Venues ON Venues._id = Shows.venue_id "
						+ "WHERE Shows.date_start <= ? AND Shows.date_end > ? ORDER BY Shows.date_start", new String[]{now, now});
		List<String> shows = new ArrayList<>();
		while (cursor.moveToNext()) {
			// Column 1 is null for a show with no venue, and that row then shows the title alone.
			shows.add(cursor.isNull(1) ? cursor.getString(0) : cursor.getString(0) + " - " + cursor.getString(1));
		}
		cursor.close();
		return shows;
	}
}
