package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's images: design images by name (design/<name>.png in the assets).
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
		try (InputStream in = context.getAssets().open("design/" + name + ".png")) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	public Drawable getDesignDrawable(String name) {
		Bitmap bitmap = getDesignBitmap(name);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	@Override
	public void flush(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
	}
}
