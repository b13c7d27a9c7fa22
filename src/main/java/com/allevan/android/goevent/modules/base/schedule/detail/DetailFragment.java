/*
 * Builds one of three data-bound layouts for a detail screen from two arguments, a type and an id:
 * the venue layout for type 4, the event layout for type 3, and the artist layout for any other
 * type, which shows use too. onCreateView stores both arguments in fields first, because
 * loadShows, loadObject and loadObjects build their queries from them. Shows are queried for every
 * type, and the other lists come from SQL subqueries on the Shows table. Each list's rows go
 * through DetailRowAdapter, and tapping a show's object opens a new detail screen through
 * openDetail.
 */
package com.allevan.android.goevent.modules.base.schedule.detail;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.BR;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.databinding.ArtistDetailsViewBinding;
import com.allevan.android.goevent.databinding.DetailsShowItemBinding;
import com.allevan.android.goevent.databinding.EventDetailsViewBinding;
import com.allevan.android.goevent.databinding.VenueDetailsViewBinding;
import com.allevan.android.goevent.derivation.Config_Android;
import com.allevan.android.goevent.derivation.Constants;
import com.allevan.android.goevent.derivation.DetailViewConfiguration;
import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.model.Event;
import com.allevan.android.goevent.goframework.model.Show;
import com.allevan.android.goevent.goframework.model.ShowObject;
import com.allevan.android.goevent.goframework.model.Venue;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;
import com.allevan.android.goevent.modules.base.schedule.listener.EventClickListener;
import com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener;
import com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The detail screen of a show (type 1), artist (2), event (3) or venue (4), of the id and type its
 * arguments GOEVENT_ID and GOEVENT_TYPE give: header, tags, links, its shows (with their tags,
 * tickets and favorite star), an event's favorite star, sharing and speakers (the artists of its
 * shows), the events of an artist's or show's shows, a venue's locate button (not when opened from
 * the map: HIDE_LOCATE_ON_MAP).
 */
public class DetailFragment extends GOFragment {

	public static final String EXTRA_ID = "com.allevan.android.goevent.extra.GOEVENT_ID";
	public static final String EXTRA_TYPE = "com.allevan.android.goevent.extra.GOEVENT_TYPE";
	public static final String EXTRA_HIDE_LOCATE_ON_MAP = "com.allevan.android.goevent.extra.HIDE_LOCATE_ON_MAP";

	/**
	 * Indexed by object type, giving the table loadObjects reads for types 1 to 3. Index 0 is
	 * unused and type 4 has no entry, so only types 1 to 3 may reach loadObjects.
	 */
	private static final String[] TABLES = {null, "Shows", "Artists", "Events"};
	/**
	 * Indexed by detail type, giving the Shows column that links a show to the screen's object: 1
	 * matches the show's own _id, 2 its artist, 3 its event and 4 its venue.
	 */
	private static final String[] SHOW_COLUMNS = {null, "_id", "artist_id", "event_id", "venue_id"};

	private int type;
	private int id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both fields must be set before any load below, as the queries bind id and pick their
		// column or table by type.
		type = requireArguments().getInt(EXTRA_TYPE);
		id = requireArguments().getInt(EXTRA_ID);
		Context context = requireContext();
		// Stars appear on show rows and on the event header unless the favorite mode is Disabled.
		boolean favorites = Config_Android.Features.Favorite.MODE != Constants.FavoriteMode.Disabled;
		// The base class keeps its ticket and favorite handling; only the object tap is added, and
		// it opens that object's detail screen.
		ShowClickListener showListener = new ShowClickListener() {
			@Override
			public void onShowObjectClick(ShowObject showObject) {
				openDetail(showObject.getObjectType(), showObject.getId());
			}
		};
		// For a show (type 1) this is its single matching row; for types 2 to 4 it is every show
		// of that artist, event or venue.
		List<Show> shows = loadShows(context);
		ViewDataBinding binding;
		if (type == 4) {
			Venue venue = Venue.load(context, id);
			VenueDetailsViewBinding venueBinding = DataBindingUtil.inflate(inflater, R.layout.venue_details_view, container, false);
			list(venueBinding.tagsRecycler, new DetailRowAdapter(R.layout.details_tag_item, BR.model));
			list(venueBinding.linksRecycler, new DetailRowAdapter(R.layout.details_link_item, BR.link));
			list(venueBinding.showsRecycler, new DetailRowAdapter(R.layout.details_venue_show_item, BR.show, BR.listener, showListener));
			venueBinding.setVenueListener(new VenueClickListener());
			// The locate button needs a loaded venue with both coordinates and a screen not opened
			// from the map, so a venue id with no row also hides it.
			venueBinding.setShowLocateButton(venue != null && venue.getLatitude() != null && venue.getLongitude() != null
					&& !requireArguments().getBoolean(EXTRA_HIDE_LOCATE_ON_MAP));
			venueBinding.setShowList(shows);
			venueBinding.setModel(venue);
			binding = venueBinding;
		} else if (type == 3) {
			EventDetailsViewBinding eventBinding = DataBindingUtil.inflate(inflater, R.layout.event_details_view, container, false);
			list(eventBinding.tagsRecycler, new DetailRowAdapter(R.layout.details_tag_item, BR.model));
			list(eventBinding.linksRecycler, new DetailRowAdapter(R.layout.details_link_item, BR.link));
			list(eventBinding.listenRecycler, new DetailRowAdapter(R.layout.details_link_item_view, BR.link));
			list(eventBinding.showsRecycler, showsAdapter(showListener, favorites));
			list(eventBinding.speakersRecycler, new DetailRowAdapter(R.layout.details_event_speakers_item, BR.model, BR.listener, showListener));
			eventBinding.setListener(new EventClickListener());
			eventBinding.setHasFavoriteButton(favorites);
			eventBinding.setShowList(shows);
			// Artists whose id is the artist_id of a show in this event; an artist with several
			// shows in the event is still listed once, since IN only tests membership.
			eventBinding.setSpeakerList(loadObjects(context, 2, "_id IN (SELECT artist_id FROM Shows WHERE event_id = ?)"));
			// The cast holds because loadObjects builds an Event for type 3.
			eventBinding.setModel((Event) loadObject(context));
			binding = eventBinding;
		} else {
			ArtistDetailsViewBinding artistBinding = DataBindingUtil.inflate(inflater, R.layout.artist_details_view, container, false);
			list(artistBinding.tagsRecycler, new DetailRowAdapter(R.layout.details_tag_item, BR.model));
			list(artistBinding.linksRecycler, new DetailRowAdapter(R.layout.details_link_item, BR.link));
			list(artistBinding.listenRecycler, new DetailRowAdapter(R.layout.details_link_item_view, BR.link));
			list(artistBinding.showsRecycler, showsAdapter(showListener, favorites));
			list(artistBinding.eventsRecycler, new DetailRowAdapter(R.layout.details_artist_events_item, BR.model, BR.listener, showListener));
			artistBinding.setShowList(shows);
			// For an artist (type 2) this becomes artist_id = ?, giving the events it plays in;
			// for a show (type 1) it becomes _id = ?, giving that show's event.
			artistBinding.setEventList(loadObjects(context, 3, "_id IN (SELECT event_id FROM Shows WHERE " + SHOW_COLUMNS[type] + " = ?)"));
			// TABLES has no table for type 1, so a show's header is the object of its single show
			// row; an unknown show id gives an empty list and a null model.
			artistBinding.setModel(type == 1 ? (shows.isEmpty() ? null : shows.get(0).getShowObject()) : loadObject(context));
			binding = artistBinding;
		}
		// Applies the bindings now, so the returned view is filled before it is first drawn.
		binding.executePendingBindings();
		return binding.getRoot();
	}

	@Override
	public String getMetricsViewName() {
		// Locale.US keeps the digits ASCII; artist 15 gives /detail/2/15.
		return String.format(Locale.US, "/detail/%d/%d", type, id);
	}

	/** The show rows: their tags, and the star redrawn once toggled. */
	private DetailRowAdapter showsAdapter(final ShowClickListener showListener, boolean favorites) {
		// A one-element array lets the listener, which is created before the adapter, reach the
		// adapter, because a local captured by an anonymous class must be effectively final.
		final DetailRowAdapter[] adapter = new DetailRowAdapter[1];
		ShowClickListener listener = new ShowClickListener() {
			@Override
			public void onShowFavoriteToggle(Context context, Show show, Integer position) {
				// The base toggle flips the show's favorite flag, and the redraw then shows the
				// new star, since nothing else tells the adapter that the item changed.
				super.onShowFavoriteToggle(context, show, position);
				adapter[0].notifyDataSetChanged();
			}

			@Override
			public void onShowObjectClick(ShowObject showObject) {
				showListener.onShowObjectClick(showObject);
			}
		};
		adapter[0] = new DetailRowAdapter(R.layout.details_show_item, BR.show, BR.listener, listener,
				BR.hasFavoriteButton, favorites, BR.venueListener, new VenueClickListener()) {
			@Override
			protected void onRowCreated(ViewDataBinding binding) {
				// Each show row gets its own nested tag list when it is created, and that list
				// stays with the row when it is bound again.
				list(((DetailsShowItemBinding) binding).tagsRecycler, new DetailRowAdapter(R.layout.details_show_tag, BR.model));
			}
		};
		return adapter[0];
	}

	private static void list(RecyclerView recycler, DetailRowAdapter adapter) {
		// A RecyclerView lays out nothing without a layout manager; every list here is vertical.
		recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
		recycler.setAdapter(adapter);
	}

	/** The artist (2) or event (3) of this screen, or null. */
	private ShowObject loadObject(Context context) {
		// Reached only for types 2 and 3, because type 1 takes its model from the show list and
		// type 4 has no entry in TABLES.
		List<ShowObject> objects = loadObjects(context, type, "_id = ?");
		return objects.isEmpty() ? null : objects.get(0);
	}

	/** The artists (2) or events (3) that the condition on this screen's id selects. */
	private List<ShowObject> loadObjects(Context context, int objectType, String where) {
		List<ShowObject> objects = new ArrayList<>();
		// The screen's id is bound as the only argument, so each where clause passed in must hold
		// exactly one placeholder.
		Cursor cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery("SELECT _id AS Id, " + ShowObject.COLUMNS
				+ " FROM " + TABLES[objectType] + " WHERE " + where, new String[]{String.valueOf(id)});
		while (cursor.moveToNext()) {
			// Rows of Events become Event instances, which the event layout and EventClickListener
			// take; other types become ShowObjects carrying objectType.
			objects.add(objectType == 3 ? new Event(cursor, context) : new ShowObject(objectType, cursor, context));
		}
		cursor.close();
		return objects;
	}

	/** The show of this screen, or the shows of its artist, event or venue, in time order. */
	private List<Show> loadShows(Context context) {
		List<Show> shows = new ArrayList<>();
		// Ordering by date_start puts the earliest show first.
		Cursor cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery(Show.SELECT + " WHERE " + SHOW_COLUMNS[type]
				+ " = ? ORDER BY date_start", new String[]{String.valueOf(id)});
		while (cursor.moveToNext()) {
			shows.add(new Show(cursor, context));
		}
		cursor.close();
		return shows;
	}

	private void openDetail(int objectType, int objectId) {
		// No EXTRA_HIDE_LOCATE_ON_MAP is passed, so a venue opened from here shows its locate
		// button when it has coordinates.
		Bundle args = new Bundle();
		args.putInt(EXTRA_ID, objectId);
		args.putInt(EXTRA_TYPE, objectType);
		startFragment(this, DetailViewConfiguration.getDetailClassForType(objectType), args);
	}
}
