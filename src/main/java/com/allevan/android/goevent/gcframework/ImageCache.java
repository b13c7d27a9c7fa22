package com.allevan.android.goevent.gcframework;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps the app makes again and again (the map's pins), by key, within a few megabytes; flush
 * empties it when the screen that used them goes.
 */
public class ImageCache {

	private static ImageCache instance;

	/**
	 * Measured in bytes: 4 * 1024 * 1024 = 4194304; the least recently used bitmaps go first, and
	 * one bitmap bigger than that is not kept.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// A bitmap's byte count must not change while cached, or the total is miscounted.
			return value.getByteCount();
		}
	};

	/**
	 * Synchronized so that two threads asking first still get one cache.
	 */
	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		// A null key or bitmap throws NullPointerException.
		cache.put(key, bitmap);
	}

	public void flush() {
		cache.evictAll();
	}
}
