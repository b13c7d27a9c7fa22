package com.allevan.android.goevent.goframework.widget.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.allevan.android.goevent.goframework.model.GODatabaseHashMap;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.goframework.widget.GOListViewCell;
import com.allevan.android.goevent.modules.ads.Ad;

import java.util.ArrayList;

/**
 * A list of content rows drawn as GOListViewCells (title, subtitles), for a screen that has an ad
 * place (adDisplayPlace). The handler is the screen's, for ad loads; no ad row is placed here.
 */
public abstract class GOAdSimpleArrayAdapter extends ArrayAdapter<GOUtils.BaseType> {

	public GOAdSimpleArrayAdapter(Context context, ArrayList<GOUtils.BaseType> items, Handler handler) {
		super(context, 0, items == null ? new ArrayList<GOUtils.BaseType>() : items);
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

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		GOListViewCell cell = convertView instanceof GOListViewCell ? (GOListViewCell) convertView : instanciateView(getContext(), position);
		GODatabaseHashMap item = (GODatabaseHashMap) getItem(position);
		cell.setTexts(item.getString("Title"), getCellSubtitle(item), getCellSubtitle2(item));
		return cell;
	}
}
