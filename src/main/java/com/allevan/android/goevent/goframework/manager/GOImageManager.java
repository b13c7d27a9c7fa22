package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allevan.android.goevent.gcframework.util.RoundedImageTransformation;
import com.allevan.android.goevent.goframework.util.GOFileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The app's images: design images by name (design/<name>.png in the data the update downloaded,
 * else in the assets), and pictures from the web.
 */
public class GOImageManager implements GOManager {

	private static GOImageManager instance;

	private Context context;

	private GOImageManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GOImageManager from(Context context) {
		if (instance == null) {
			instance = new GOImageManager(context);
		}
		return instance;
	}

	/**
	 * @return the design image, or null when there is none of that name
	 */
	public Bitmap getDesignBitmap(String name) {
		File downloaded = new File(GOFileUtils.getDataFolder(context), "design/" + name + ".png");
		try (InputStream in = downloaded.exists() ? new FileInputStream(downloaded) : context.getAssets().open("design/" + name + ".png")) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	public Drawable getDesignDrawable(String name) {
		Bitmap bitmap = getDesignBitmap(name);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Loads the picture at the url into the view, transformed (e.g. rounded).
	 */
	public void setImageWithTransform(String url, ImageView imageView, Transformation<Bitmap> transformation) {
		Glide.with(imageView.getContext()).load(url).transform(transformation).into(imageView);
	}

	/** The kinds of content photos: the first part of a photo's name. */
	public enum PhotoType { DETAIL_VIEW }

	/** Which of an object's photos. */
	public enum PhotoNumber { PHOTO_1, PHOTO_2 }

	/**
	 * The name of a content photo, from its kind, the object's type and id, its number and the object's
	 * photo suffix: detail_view_4_12_1_v2 for venue 12's first photo with suffix "_v2".
	 */
	public String getGomanagerPhotoName(PhotoType type, int objectType, int objectId, PhotoNumber number, String suffix) {
		return String.format(Locale.US, "%s_%d_%d_%d%s", type.name().toLowerCase(Locale.US), objectType, objectId,
				number.ordinal() + 1, suffix);
	}

	/**
	 * Loads the picture at the url into the view.
	 */
	public void setImage(String url, ImageView imageView) {
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}

	/**
	 * Loads the picture at the url, transformed, into the target; the placeholder stands in until
	 * then and if it fails.
	 */
	public void setImageWithParams(String url, RoundedImageTransformation transformation, SimpleTarget<Bitmap> target, int placeholderRes) {
		Glide.with(context).asBitmap().load(url).transform(transformation).placeholder(placeholderRes).error(placeholderRes).into(target);
	}

	/**
	 * A content image by name (the content's images are design images).
	 */
	public Drawable getImageDrawable(String name) {
		return getDesignDrawable(name);
	}

	/**
	 * Shows an object's small picture: its first content photo.
	 */
	public void setThumbnailImage(ImageView imageView, int objectType, int objectId, String suffix) {
		imageView.setImageDrawable(getDesignDrawable(getGomanagerPhotoName(PhotoType.DETAIL_VIEW, objectType, objectId, PhotoNumber.PHOTO_1, suffix)));
	}

	@Override
	public void flush(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
	}
}
