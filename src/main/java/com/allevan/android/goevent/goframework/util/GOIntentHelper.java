package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.allevan.android.goevent.derivation.FeatureHelper;

/**
 * Intents for web addresses: in the app's web screen, or in the browser.
 */
public class GOIntentHelper {

	/**
	 * The web screen (WebContentFragment) on this address; with openLinksInWebView, the page's
	 * links open in that screen too, else in the browser.
	 */
	public static FeatureHelper.FragmentIntent getUrlFragmentIntent(Context context, String url, boolean openLinksInWebView) {
		Bundle args = new Bundle();
		args.putString("com.allevan.android.goevent.extra.URL", url);
		args.putBoolean("com.allevan.android.goevent.extra.OPEN_LINKS_IN_WEBVIEW", openLinksInWebView);
		// The fragment is named by its class name, so renaming or moving it breaks this without a
		// compile error.
		return FeatureHelper.fragmentIntent("com.allevan.android.goevent.goframework.web.WebContentFragment", args);
	}

	public static Intent getUrlIntent(Context context, String url) {
		// Uri.parse does not check the address. When no app handles it, startActivity throws
		// ActivityNotFoundException.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}
