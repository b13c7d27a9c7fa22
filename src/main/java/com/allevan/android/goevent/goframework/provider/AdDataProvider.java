package com.allevan.android.goevent.goframework.provider;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.allevan.android.goevent.modules.ads.Ad;
import com.allevan.android.goevent.modules.base.discover.models.AllevanAdModel;
import com.allevan.android.goevent.modules.base.discover.models.Model;

/**
 * A provider whose list carries an ad: a LiveNation ad when those are on for its place, else the
 * app's own ad of its place (allevanAd, read from the content at each run), if there is one.
 */
public abstract class AdDataProvider extends DataProvider {

	private Ad allevanAd;

	public AdDataProvider(FragmentActivity activity, DataProviderListener listener) {
		super(activity, listener);
	}

	public abstract Ad.AdDisplayPlace allevanAdDisplayPlace();

	/**
	 * Which place (1 for the first) the LiveNation ad takes in the list.
	 */
	public abstract int livenationAdDisplayPlace(Context context);

	public abstract boolean livenationAdsAreActivated(Context context);

	public Ad getAllevanAd() {
		return allevanAd;
	}

	/**
	 * The list's row of the app's own ad.
	 */
	public Model generateAdBanner() {
		return new AllevanAdModel(allevanAd);
	}

	@Override
	public void run() {
		allevanAd = Ad.forPlace(allevanAdDisplayPlace());
		super.run();
	}
}
