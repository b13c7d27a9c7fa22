package com.allevan.android.goevent.goframework.model;

import android.content.Context;
import android.database.Cursor;

import com.allevan.android.goevent.gcframework.sqlite.GCCursor;
import com.allevan.android.goevent.goframework.manager.GOTagManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of the schedule that has a detail screen: a show (object type 1, table Shows), an
 * artist (2, Artists), an event (3, Events) or a venue (4, Venues). It is read from a row with its
 * Id and the columns COLUMNS names; its tags are tags of its type.
 */
public class ShowObject {

	/** The columns of an object's row, besides its Id, that the constructor reads. */
	public static final String COLUMNS = "title AS Title, subtitle AS Subtitle, description AS Description, "
			+ "photo_credit AS PhotoCredit, photo_suffix AS PhotoSuffix, link1 AS Link1, link2 AS Link2, link3 AS Link3, "
			+ "link4 AS Link4, link5 AS Link5, link6 AS Link6, tags AS Tags";

	private final int objectType;
	private final int id;
	private final String title;
	private final String subtitle;
	private final String description;
	private final String photoCredit;
	private final String photoSuffix;
	private final List<GOTagManager.Tag> tags;
	private final List<Link> links;
	private final List<Link> listenLinks;

	public ShowObject(int objectType, Cursor cursor, Context context) {
		this.objectType = objectType;
		id = GCCursor.getInt(cursor, "Id");
		title = GCCursor.getString(cursor, "Title");
		subtitle = GCCursor.getString(cursor, "Subtitle");
		description = GCCursor.getString(cursor, "Description");
		photoCredit = GCCursor.getString(cursor, "PhotoCredit");
		photoSuffix = GCCursor.getString(cursor, "PhotoSuffix");
		tags = tags(context, objectType, GCCursor.getString(cursor, "Tags"));
		links = Link.fromCursor(cursor, false);
		listenLinks = Link.fromCursor(cursor, true);
	}

	/** The tags of this type whose ids are listed, comma separated, in ids (unknown ones left out). */
	private static List<GOTagManager.Tag> tags(Context context, int type, String ids) {
		List<GOTagManager.Tag> tags = new ArrayList<>();
		if (ids == null) return tags;
		for (String id : ids.split(",")) {
			GOTagManager.Tag tag = id.trim().isEmpty() ? null : GOTagManager.from(context).getTag(type, Integer.parseInt(id.trim()));
			if (tag != null) tags.add(tag);
		}
		return tags;
	}

	public int getObjectType() {
		return objectType;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDescription() {
		return description;
	}

	public String getPhotoCredit() {
		return photoCredit;
	}

	/** The suffix of its photos' names; null when it has none. */
	public String getPhotoSuffix() {
		return photoSuffix;
	}

	public List<GOTagManager.Tag> getTags() {
		return tags;
	}

	public List<Link> getLinks() {
		return links;
	}

	public List<Link> getListenLinks() {
		return listenLinks;
	}
}
