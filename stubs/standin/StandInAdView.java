package standin;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * Stands in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView) where it fetches
 * an ad from Google's ad servers, a service that can't be had here. Same calls: ad unit, size,
 * listener (the served AdListener) and loadAd; asked to load, it shows a plain grey banner of its
 * size and tells its listener the ad loaded.
 */
public class StandInAdView extends FrameLayout {

	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public StandInAdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The ad unit id goes unchecked, while AdView throws if it or the size is unset.
	 */
	public void loadAd(AdRequest request) {
		post(() -> {
			float density = getResources().getDisplayMetrics().density;
			setMinimumWidth(Math.round(adSize.getWidth() * density));
			setMinimumHeight(Math.round(adSize.getHeight() * density));
			setBackgroundColor(Color.LTGRAY);
			if (adListener != null) adListener.onAdLoaded();
		});
	}
}
