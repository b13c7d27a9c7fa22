/*
 * Wraps one Google Maps marker for a Friend and draws its icon: the friend's photo, loaded through
 * GOImageManager with a rounded transformation, scaled into a shadow bitmap with normal and
 * selected variants. create() adds the marker to the map, builds the wrapper and writes the marker
 * id back onto the Friend. updateFriendInfos copies fresh data into the held Friend, reloads the
 * photo and animates the marker to its new position. The shadow bitmaps and the position
 * interpolator are static, shared by all markers and set up lazily on the first create. Friend
 * data is also exposed through SearchableVenueInterface.
 */
package com.allevan.android.goevent.modules.googlemap.friends.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.annotations.SerializedName;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.util.RoundedImageTransformation;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.model.Friend;
import com.allevan.android.goevent.goframework.search.venue.SearchableVenueInterface;
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment;
import com.allevan.android.goevent.modules.googlemap.GoogleMapUtils;

import java.io.Serializable;

public class FriendMarker implements SearchableVenueInterface, Serializable {

    /**
     * composeIcon reads these shared bitmaps, and only create() decodes them, so a marker built
     * through the constructor before any create call has no shadows.
     */
    private static Bitmap shadowNormal;
    private static Bitmap shadowSelected;

    @SerializedName("selected")
    private Boolean selected = false;
    @SerializedName("friend")
    private Friend friend;
    @SerializedName("interpolator")
    private static GoogleMapUtils.LatLngInterpolator interpolator;

    /**
     * transient keeps these Android objects out of both Java serialization and Gson output.
     */
    private transient Context context;
    private transient Bitmap pictureBitmap;
    private transient Marker marker;

    public FriendMarker(Context context, Marker marker, Friend friend) {
        this.marker = marker;
        this.friend = friend;
        this.context = context;
        // The default drawable lets setSelected compose an icon before the remote photo arrives.
        pictureBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.facebook_friend_default);

        GOImageManager imageManager = GOImageManager.from(context);
        // The photo loads asynchronously; MarkerIconTarget swaps the marker icon once the bitmap
        // is ready.
        imageManager.setImageWithParams(friend.getPicture(),
                new RoundedImageTransformation(context),
                new MarkerIconTarget(marker),
                R.drawable.facebook_friend_default);
    }

    public static FriendMarker create(Context context, GoogleMap googleMap, Friend friend) {
        if (interpolator == null){
            interpolator = new GoogleMapUtils.LatLngInterpolator.Linear();
        }

        // Both shadows are decoded together, so checking both for null means they are loaded once
        // per process.
        if (shadowNormal == null && shadowSelected == null) {
            shadowNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.friends_finder_shadow_normal);
            shadowSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.friends_finder_shadow_selected);
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(friend.getPosition());
        // The marker starts with the plain default icon, centered on the friend's position by the
        // 0.5 anchor.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.facebook_friend_default));
        markerOptions.anchor(0.5f,0.5f);
        Marker marker = googleMap.addMarker(markerOptions);

        FriendMarker friendMarker = new FriendMarker(context, marker, friend);

        // Storing the marker id on the Friend lets later lookups match a friend to this wrapper.
        friend.setMarkerId(friendMarker.getId());
        return friendMarker;
    }

    public Friend getFriend() {
        return friend;
    }

    public String getId() {
        return getMarker().getId();
    }

    public Marker getMarker() {
        return marker;
    }

    public void setSelected(Boolean selected) {
        // Z-index 3 raises the selected marker above normal ones at 1.
        marker.setZIndex(selected ? 3.0f : 1.0f);
        this.selected = selected;
        try {
            // If building the descriptor throws IllegalArgumentException, the previous icon stays;
            // the anchor is reset either way.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(composeIcon(pictureBitmap, this.selected)));
        } catch (IllegalArgumentException e) {

        }
        marker.setAnchor(0.5f, 0.5f);
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public void updateFriendInfos(Friend friend){
        // The incoming friend receives the existing marker id, and then its fields are copied into
        // the held Friend, so the same Friend instance stays attached to this marker.
        friend.setMarkerId(this.friend.getMarkerId());
        this.friend.setName(friend.getName());
        this.friend.setPicture(friend.getPicture());
        this.friend.setLastLocationUpdateDate(friend.getLastLocationUpdateDate());
        this.friend.setPosition(friend.getPosition());

        // Update friend image
        GOImageManager imageManager = GOImageManager.from(context);
        imageManager.setImageWithParams(this.friend.getPicture(),
                new RoundedImageTransformation(context),
                new MarkerIconTarget(marker),
                R.drawable.facebook_friend_default);

        // Update friend position
        GoogleMapUtils.animateMarker(marker, friend.getPosition(), interpolator);
    }

    /**
     * Writing the outer pictureBitmap means later setSelected calls compose with the loaded photo
     * instead of the default.
     */
    private class MarkerIconTarget extends SimpleTarget<Bitmap> {

        private Marker marker;

        public MarkerIconTarget(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            pictureBitmap = bitmap;
            try {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(composeIcon(pictureBitmap, false)));
            } catch (IllegalArgumentException e) {

            }
        }
    }

    private Bitmap composeIcon(Bitmap userPicture, Boolean isSelected) {
        Bitmap shadow = isSelected ? shadowSelected : shadowNormal;

        // Icon size follows the shadow width: with a 100 px shadow, normal gives a 90 px picture
        // at x=5, and selected gives 73 px at x=(100-73)/2=13 after integer division.
        int shadowSize = (isSelected ? shadowSelected : shadowNormal).getWidth();
        double pictureRatio = isSelected ? 0.73 : 0.9;

        int pictureSize = (int) (shadowSize * pictureRatio);
        int location = (shadowSize - pictureSize) / 2;

        // The picture is forced to a square of pictureSize without filtering.
        userPicture = Bitmap.createScaledBitmap(userPicture, pictureSize, pictureSize, false);

        Bitmap icon = Bitmap.createBitmap(shadow.getWidth(), shadow.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(icon);
        // The picture goes down first, 2 px from the top, and the shadow is painted over it; the
        // icon keeps the shadow's full width and height.
        canvas.drawBitmap(userPicture, location, 2, null);
        canvas.drawBitmap(shadow, 0, 0, null);

        return icon;
    }

    @Override
    public int getSearchableType() {
        return GoogleMapFragment.MarkerType.MARKER_FRIENDS;
    }

    @Override
    public int getSearchableSortOrder() {
        return Integer.MAX_VALUE;
    }

    /**
     * The search id is the friend's upid, not the marker id used for map lookups.
     */
    @Override
    public String getSearchableId() {
        return friend.getUpid();
    }

    @NonNull
    @Override
    public String getSearchableTitle() {
        return friend.getName();
    }

    @NonNull
    @Override
    public String getSearchableSubtitle() {
        return "";
    }

    @Override
    public String getSearchableImageUrl() {
        return friend.getPicture();
    }

    @Override
    public Drawable getSearchableTagImage(Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getSearchableDescription() {
        return "";
    }

    @Override
    public LatLng getSearchableLatLng() {
        return friend.getPosition();
    }

    @Override
    public boolean getSearchableRateable() {
        return false;
    }

    @Override
    public Drawable getSearchableImage(Context context) {
        return null;
    }
}
