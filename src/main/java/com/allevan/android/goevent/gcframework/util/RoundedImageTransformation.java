/*
 * Glide bitmap transformation that centre-crops a picture into a circle through Glide's own
 * helper. Every instance is equal to every other and writes the same disk cache key taken from the
 * class name, so Glide reuses cached round results no matter which instance asked for them.
 */
package com.allevan.android.goevent.gcframework.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that shows a picture round (centre-cropped to a circle), as user pictures
 * are shown.
 */
public class RoundedImageTransformation extends BitmapTransformation {

	/**
	 * Class-name bytes fed into the disk cache key; the same for every instance, since the
	 * transformation has no settings.
	 */
	private static final byte[] ID = RoundedImageTransformation.class.getName().getBytes(Charset.forName("UTF-8"));

	/**
	 * The context is not kept or used.
	 */
	public RoundedImageTransformation(Context context) {
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
	}

	/**
	 * Equality and hashCode both depend only on the class, matching the single cache key so memory
	 * and disk caches agree.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof RoundedImageTransformation;
	}

	@Override
	public int hashCode() {
		return RoundedImageTransformation.class.getName().hashCode();
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		messageDigest.update(ID);
	}
}
