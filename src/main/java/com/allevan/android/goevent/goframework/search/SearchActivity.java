package com.allevan.android.goevent.goframework.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.derivation.DetailViewConfiguration;
import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.goframework.search.venue.SearchableVenue;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;
import com.allevan.android.goevent.goframework.tag.AbstractScheduleTagFormatter;
import com.allevan.android.goevent.goframework.util.GOUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's searchable activity: lists what matches the query among what the screen that started the
 * search put in its app data. A map's search (SEARCH_TYPE 1284) looks in its MAP_VENUES (venues, friends,
 * personal markers) by title or subtitle; the one chosen is left in the "goevent" preferences for the
 * map to select as it resumes. The shows list's search (1282) looks in the shows by title, filtered as
 * the list's TAG_FORMATTER; the one chosen opens its detail.
 */
public class SearchActivity extends Activity implements AdapterView.OnItemClickListener {

	private final List<Map<String, Object>> results = new ArrayList<>();

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		String query = getIntent().getStringExtra(SearchManager.QUERY);
		query = query == null ? "" : query.toLowerCase(Locale.getDefault());
		Bundle appData = getIntent().getBundleExtra(SearchManager.APP_DATA);
		int searchType = appData == null ? 0 : appData.getInt("com.allevan.android.goevent.extra.SEARCH_TYPE");

		if (searchType == 1284) {
			for (SearchableVenue venue : (ArrayList<SearchableVenue>) appData.getSerializable("com.allevan.android.goevent.extra.MAP_VENUES")) {
				if (matches(venue.title, query) || matches(venue.subtitle, query)) {
					addResult(venue.title, venue.subtitle).put("venue", venue);
				}
			}
		} else if (searchType == 1282) {
			AbstractScheduleTagFormatter tagFormatter = (AbstractScheduleTagFormatter) appData.getSerializable("com.allevan.android.goevent.extra.TAG_FORMATTER");
			String sql = "SELECT Shows._id, Shows.title, Venues.title FROM Shows LEFT JOIN Venues ON Venues._id = Shows.venue_id "
					+ "WHERE Shows.title LIKE ? " + AbstractScheduleTagFormatter.TAG_FILTER + " ORDER BY Shows.title, date_start";
			List<String> arguments = new ArrayList<>(Arrays.asList("%" + query + "%"));
			if (tagFormatter != null) {
				sql = tagFormatter.format(sql);
				if (tagFormatter.getArguments() != null) arguments.addAll(Arrays.asList(tagFormatter.getArguments()));
			}
			Cursor cursor = GOSQLiteProvider.getInstance(this).getDatabase().rawQuery(sql.replace(AbstractScheduleTagFormatter.TAG_FILTER, ""), arguments.toArray(new String[0]));
			while (cursor.moveToNext()) {
				addResult(cursor.getString(1), cursor.getString(2)).put("id", cursor.getInt(0));
			}
			cursor.close();
		}

		ListView list = findViewById(R.id.search_list);
		list.setAdapter(new SimpleAdapter(this, results, android.R.layout.simple_list_item_2,
				new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2}));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> result = results.get(position);
		SearchableVenue venue = (SearchableVenue) result.get("venue");
		if (venue != null) {
			// The map reads and clears these as it resumes
			SharedPreferences.Editor editor = new SecureSharedPreferences("goevent", this).edit();
			editor.putString(GOUtils.getMapSearchResultIdKey(), venue.id);
			editor.putInt(GOUtils.getMapSearchResultTypeKey(), venue.type);
			editor.apply();
			finish();
		} else {
			Bundle args = new Bundle();
			args.putInt("com.allevan.android.goevent.extra.GOEVENT_ID", (Integer) result.get("id"));
			args.putInt("com.allevan.android.goevent.extra.GOEVENT_TYPE", 1);
			startActivity(FeatureHelper.createModalFragmentActivity(this, DetailViewConfiguration.getDetailClassForType(1), args));
		}
	}

	private Map<String, Object> addResult(String title, String subtitle) {
		Map<String, Object> result = new HashMap<>();
		result.put("title", title);
		result.put("subtitle", subtitle);
		results.add(result);
		return result;
	}

	private static boolean matches(String text, String query) {
		return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
	}
}
