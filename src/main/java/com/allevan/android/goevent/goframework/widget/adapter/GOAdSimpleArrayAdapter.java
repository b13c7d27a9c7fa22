package com.allevan.android.goevent.goframework.widget.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.listener.AdClickListener;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.model.GODatabaseHashMap;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.goframework.widget.GOListViewCell;
import com.allevan.android.goevent.modules.ads.Ad;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A list of content rows drawn as GOListViewCells (title, subtitles), for a screen that has an ad
 * place (adDisplayPlace): the app's own ad of that place, if any, is the first row once there are
 * rows, a banner that opens its link (not an item: disabled, no item). The handler is the screen's,
 * for the ad's view report.
 */
public abstract class GOAdSimpleArrayAdapter extends ArrayAdapter<GOUtils.BaseType> {

	private final Handler handler;
	private final Ad ad;

	public GOAdSimpleArrayAdapter(Context context, ArrayList<GOUtils.BaseType> items, Handler handler) {
		super(context, 0, items == null ? new ArrayList<GOUtils.BaseType>() : items);
		this.handler = handler;
		// Read once here, so a changed ad shows only in a new adapter. adDisplayPlace runs inside
		// this constructor, before a subclass's fields are set, so it must not rely on them.
		ad = Ad.forPlace(adDisplayPlace());
	}

	public abstract Ad.AdDisplayPlace adDisplayPlace();

	protected String getCellSubtitle(GODatabaseHashMap hashMap) {
		return null;
	}

	protected String getCellSubtitle2(GODatabaseHashMap hashMap) {
		return null;
	}

	protected GOListViewCell instanciateView(Context context, int position) {
		return new GOListViewCell(context);
	}

	/** 1 while the ad row is shown, at position 0. */
	private int adRows() {
		// No ad row on an empty list, so an empty list stays empty.
		return ad != null && super.getCount() > 0 ? 1 : 0;
	}

	@Override
	public int getCount() {
		return super.getCount() + adRows();
	}

	@Override
	public GOUtils.BaseType getItem(int position) {
		// With an ad, position 0 is the banner and later positions shift down by one: position 3
		// is item 2.
		return position < adRows() ? null : super.getItem(position - adRows());
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position >= adRows();
	}

	@Override
	public int getViewTypeCount() {
		// Type 1 is the banner, type 0 a content cell, so a banner view is never recycled as a
		// cell or the reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < adRows() ? 1 : 0;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		if (position < adRows()) {
			View banner = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.banner_ad, parent, false);
			((ImageView) banner.findViewById(R.id.banner_ad_image)).setImageDrawable(GOImageManager.from(getContext()).getDesignDrawable(ad.getBanner()));
			if (!TextUtils.isEmpty(ad.getLink()))
				banner.setOnClickListener(new AdClickListener(ad.getLink(), ad.getId()));
			// As the discover list's ad: a view is reported once the banner stays drawn 600 ms.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(() ->
					GOMetricsManager.from(getContext()).sendView(String.format(Locale.US, "/allevanAd/%s", String.valueOf(ad.getId()))),
					600L);
			return banner;
		}
		// A recycled view is reused when it is any GOListViewCell. instanciateView makes the new
		// ones.
		GOListViewCell cell = convertView instanceof GOListViewCell ? (GOListViewCell) convertView : instanciateView(getContext(), position);
		// Items past the ad row are taken to be GODatabaseHashMaps. The title comes from their
		// "Title" key.
		GODatabaseHashMap item = (GODatabaseHashMap) getItem(position);
		cell.setTexts(item.getString("Title"), getCellSubtitle(item), getCellSubtitle2(item));
		return cell;
	}
}
