package com.allevan.android.goevent.modules.googlemap.utils;

import android.content.Context;

import com.allevan.android.goevent.goframework.manager.map.model.Map;
import com.allevan.android.goevent.goframework.util.GOFileUtils;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The image tiles of a map, as the data update left them in the app's data folder
 * (GOFileUtils.getDataFolder): maps/<map id>/overlay<overlay suffix>/<zoom>/<x>/<y>.png for the overlay drawn over the venues'
 * place, maps/<map id>/background/... for the image under it. A tile is 256 points of scale pixels
 * each way. Where the image has no tile, ZERO_TILE says so.
 */
public class CustomTileProvider implements TileProvider {

	/**
	 * NO_TILE tells the map there is no tile at this place, so it draws none there.
	 */
	public final Tile ZERO_TILE = NO_TILE;

	private final File folder;
	private final int scale;

	public CustomTileProvider(Context context, boolean isBackground, Map map, int scale) {
		this.scale = scale;
		// With no map every tile is ZERO_TILE. A null suffix gives plain "overlay"; map 3 with
		// suffix "_2" reads maps/3/overlay_2. Locale.US keeps the digits ASCII.
		folder = map == null ? null : new File(GOFileUtils.getDataFolder(context), String.format(Locale.US, "maps/%d/%s", map.getId(),
				isBackground ? "background" : "overlay" + (map.getOverlaySuffix() == null ? "" : map.getOverlaySuffix())));
	}

	public CustomTileProvider(Context context, boolean isBackground, Map map) {
		this(context, isBackground, map, 1);
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {
		File tile = folder == null ? null : new File(folder, String.format(Locale.US, "%d/%d/%d.png", zoom, x, y));
		if (tile == null || !tile.isFile()) {
			return ZERO_TILE;
		}
		byte[] data = new byte[(int) tile.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(tile))) {
			in.readFully(data);
			// Pixels each way: scale 2 gives 512 by 512.
			return new Tile(256 * scale, 256 * scale, data);
		} catch (IOException e) {
			// A tile that can't be read counts as no tile.
			return ZERO_TILE;
		}
	}
}
