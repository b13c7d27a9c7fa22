/*
 * Wraps a Google Maps marker with the venue data that the map's footer and search read through
 * SearchableVenueInterface. A create method adds the marker to the map before any setter runs.
 * setSelected draws the icon from the tag, landmark flag and pin fields, so it must run again
 * after any of them changes. Pin bitmaps are built in pin and kept in the shared ImageCache under
 * a key of image, colour and selection, so each combination is drawn once while it stays cached.
 */
package com.allevan.android.goevent.modules.googlemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.allevan.android.goevent.gcframework.ImageCache;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.search.venue.SearchableVenueInterface;
import com.allevan.android.goevent.goframework.sqlite.SQLiteColumns;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;

/**
 * A venue's marker on the festival map: the map's marker, and what the footer and the search show of
 * its venue. Its pin is the design image of the venue (else of its tag, else "maps_pin") painted in
 * the venue's colour (else its tag's), larger and in front while selected; a landmark's pin stands
 * on its place, other pins are centred on it. Markers of the same venue are equal.
 */
public class GOMarker implements SearchableVenueInterface {

	private static final String DEFAULT_PIN = "maps_pin";

	protected Marker marker;
	private LatLng position;
	/**
	 * -1 means no venue: equals then falls back to identity, and the searchable id is "-1".
	 */
	private int venueId = -1;
	private String venueTitle;
	private String venueSubtitle;
	private String venuePhotoSuffix;
	private String venuePinImage;
	private String venuePinColor;
	private int venueDetailType = SQLiteColumns.Venue.DetailType.NONE.getType();
	/**
	 * Read only as the search sort order.
	 */
	private int venueSortOrder;
	private boolean landmark;
	private boolean isRateable;
	private GOTagManager.VenueTag tag;

	/**
	 * A marker of the place the infos give, with its texts.
	 */
	public static GOMarker create(GoogleMap googleMap, VenueInfos infos) {
		// Both coordinates must be non-null because they are unboxed into the LatLng. The other
		// infos fields are read directly, which the enclosing class may do with its nested class's
		// private fields.
		GOMarker marker = create(googleMap, new LatLng(infos.getLatitude(), infos.getLongitude()));
		// A null venue id marks a custom place and becomes -1.
		marker.setVenueId(infos.getVenueId() == null ? -1 : infos.getVenueId());
		marker.setVenueTitle(infos.getTitle());
		marker.setVenueSubtitle(infos.subtitle);
		marker.setVenuePhotoSuffix(infos.photoSuffix);
		marker.setVenuePinImage(infos.pinImage);
		marker.setVenuePinColor(infos.pinColor);
		marker.setIsRateable(infos.isRateable);
		return marker;
	}

	public static GOMarker create(GoogleMap googleMap, LatLng position) {
		GOMarker marker = new GOMarker();
		marker.attach(googleMap, position);
		return marker;
	}

	protected void attach(GoogleMap googleMap, LatLng position) {
		this.position = position;
		// The marker is on the map from here on, with the default icon until setSelected sets the
		// pin.
		marker = googleMap.addMarker(new MarkerOptions().position(position));
	}

	public String getId() {
		return marker.getId();
	}

	public Marker getMarker() {
		return marker;
	}

	public void setSelected(Context context, boolean selected) {
		// The image falls back from the venue's pin to the tag's image and then to maps_pin. The
		// colour falls back from the venue's colour to the tag's colour, unless that is
		// transparent, and then to none, which keeps the image's own colours.
		String image = venuePinImage != null ? venuePinImage : tag != null && tag.getImage() != null ? tag.getImage() : DEFAULT_PIN;
		// Color.parseColor throws IllegalArgumentException for text it cannot read, so
		// venuePinColor must be a colour string it accepts.
		Integer color = venuePinColor != null ? Integer.valueOf(Color.parseColor(venuePinColor)) : tag != null && tag.getColor() != Color.TRANSPARENT ? Integer.valueOf(tag.getColor()) : null;
		Bitmap pin = pin(context, image, color, selected);
		marker.setIcon(pin != null ? BitmapDescriptorFactory.fromBitmap(pin) : BitmapDescriptorFactory.defaultMarker());
		// A landmark is anchored at the bottom centre so its tip stands on the place; other pins
		// are centred on it.
		marker.setAnchor(0.5f, landmark ? 1f : 0.5f);
		// The selected marker draws above the others, which stay at 0.
		marker.setZIndex(selected ? 2 : 0);
	}

	public void remove() {
		marker.remove();
	}

	public void setVisible(boolean visible) {
		marker.setVisible(visible);
	}

	public int getVenueId() {
		return venueId;
	}

	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}

	public String getVenueTitle() {
		return venueTitle;
	}

	public void setVenueTitle(String venueTitle) {
		this.venueTitle = venueTitle;
	}

	public String getVenueSubtitle() {
		return venueSubtitle;
	}

	public void setVenueSubtitle(String venueSubtitle) {
		this.venueSubtitle = venueSubtitle;
	}

	public String getVenuePhotoSuffix() {
		return venuePhotoSuffix;
	}

	public void setVenuePhotoSuffix(String venuePhotoSuffix) {
		this.venuePhotoSuffix = venuePhotoSuffix;
	}

	/** The screen the venue opens (SQLiteColumns.Venue.DetailType). */
	public int getVenueDetailType() {
		return venueDetailType;
	}

	public void setVenueDetailType(int venueDetailType) {
		this.venueDetailType = venueDetailType;
	}

	public void setLandmark(boolean landmark) {
		this.landmark = landmark;
	}

	public void setTag(GOTagManager.VenueTag tag) {
		this.tag = tag;
	}

	/**
	 * @return the venue tag's image in its colour, or null without one
	 */
	public Drawable getTagFooterDrawable(Context context) {
		// SRC_IN keeps the image's shape and replaces its colours with the tag colour; a
		// transparent tag colour leaves the image as it is.
		Drawable image = tag == null || tag.getImage() == null ? null : GOImageManager.from(context).getDesignDrawable(tag.getImage());
		if (image != null && tag.getColor() != Color.TRANSPARENT) {
			image.setColorFilter(tag.getColor(), PorterDuff.Mode.SRC_IN);
		}
		return image;
	}

	public void setVenuePinImage(String venuePinImage) {
		this.venuePinImage = venuePinImage;
	}

	public void setVenuePinColor(String venuePinColor) {
		this.venuePinColor = venuePinColor;
	}

	public boolean getIsRateable() {
		return isRateable;
	}

	public void setIsRateable(boolean isRateable) {
		this.isRateable = isRateable;
	}

	public void setVenueSortOrder(int venueSortOrder) {
		this.venueSortOrder = venueSortOrder;
	}

	@Override
	public int getSearchableType() {
		return GoogleMapFragment.MarkerType.MARKER_VENUE;
	}

	@Override
	public int getSearchableSortOrder() {
		return venueSortOrder;
	}

	@Override
	public String getSearchableId() {
		return String.valueOf(venueId);
	}

	@Override
	public String getSearchableTitle() {
		return venueTitle;
	}

	@Override
	public String getSearchableSubtitle() {
		return venueSubtitle;
	}

	@Override
	public String getSearchableImageUrl() {
		return null;
	}

	@Override
	public Drawable getSearchableTagImage(Context context) {
		return getTagFooterDrawable(context);
	}

	@Override
	public String getSearchableDescription() {
		return "";
	}

	@Override
	public LatLng getSearchableLatLng() {
		return position;
	}

	@Override
	public boolean getSearchableRateable() {
		return isRateable;
	}

	@Override
	public Drawable getSearchableImage(Context context) {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		// A marker without a venue equals only itself. With a venue, a marker equals any marker of
		// the same class and venue id, and hashCode returns that id to match.
		if (venueId == -1) {
			return this == o;
		}
		return o != null && o.getClass() == getClass() && ((GOMarker) o).venueId == venueId;
	}

	@Override
	public int hashCode() {
		return venueId;
	}

	/**
	 * The pin image painted in the colour (or as it is when null), a third larger when selected; null
	 * when the design has no such image.
	 */
	private static Bitmap pin(Context context, String image, Integer color, boolean selected) {
		// The key holds all three inputs, for example pin/maps_pin/null/true for the uncoloured
		// default pin when selected.
		String key = "pin/" + image + "/" + color + "/" + selected;
		Bitmap pin = ImageCache.getInstance().get(key);
		if (pin == null) {
			Bitmap source = GOImageManager.from(context).getDesignBitmap(image);
			if (source == null) {
				return null;
			}
			// Selected pins are a third larger: a 30 by 45 source becomes 40 by 60.
			float scale = selected ? 4f / 3 : 1f;
			// ARGB_8888 keeps the pin's transparent parts.
			pin = Bitmap.createBitmap(Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			if (color != null) {
				// SRC_IN paints the colour only where the source is opaque, so the pin keeps its
				// outline.
				paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
			}
			Canvas canvas = new Canvas(pin);
			// Scaling the canvas before drawing at 0,0 stretches the source to fill the larger
			// bitmap.
			canvas.scale(scale, scale);
			canvas.drawBitmap(source, 0, 0, paint);
			ImageCache.getInstance().put(key, pin);
		}
		return pin;
	}

	/**
	 * What a marker shows of its venue; travels in a Bundle (ARGS_VENUE_INFOS) to open the map on
	 * one venue. A null venue id is a custom place.
	 */
	public static class VenueInfos implements Serializable {
		/**
		 * Every field has a Serializable type, so the object can go into a Bundle with
		 * putSerializable; the coordinates are boxed and may be null.
		 */
		private final Double latitude;
		private final Double longitude;
		private final Integer venueId;
		private final String title;
		private final String subtitle;
		private final String photoSuffix;
		private final String pinImage;
		private final String pinColor;
		private final boolean isRateable;

		public VenueInfos(Double latitude, Double longitude, Integer venueId, String title, String subtitle,
				String photoSuffix, String pinImage, String pinColor, boolean isRateable) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.venueId = venueId;
			this.title = title;
			this.subtitle = subtitle;
			this.photoSuffix = photoSuffix;
			this.pinImage = pinImage;
			this.pinColor = pinColor;
			this.isRateable = isRateable;
		}

		public Double getLatitude() {
			return latitude;
		}

		public Double getLongitude() {
			return longitude;
		}

		public Integer getVenueId() {
			return venueId;
		}

		public String getTitle() {
			return title;
		}
	}
}
