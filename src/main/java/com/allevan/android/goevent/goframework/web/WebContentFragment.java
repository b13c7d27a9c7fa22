/*
 * The fragment builds its layout in onCreateView and then fills it in onViewCreated, so the load
 * always happens after the WebView and its client exist. The page comes from getWebUrl, or from
 * getWebContent when getWebUrl gives null, and onWebContentPrepared wraps that HTML for the
 * WebView. Both are public and can be overridden, as can the colour names and the client. The
 * WebContentViewClient and the fragment share the statefulView field, which the client shows or
 * hides as pages start, finish and fail.
 */
package com.allevan.android.goevent.goframework.web;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.widget.StatefulView;
import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.util.GOIntentHelper;
import com.allevan.android.goevent.goframework.util.GOInternalUrlHelper;

/**
 * A web page screen: the page at EXTRA_URL, else the content's HTML text EXTRA_ID (type 4) in the
 * screen's colours (background from BACKGROUND_CUSTOM_NAME, else application_general_background;
 * text "text"). Links open in the browser (internal:// ones in the app), or in this screen with
 * EXTRA_OPEN_LINKS_IN_WEBVIEW. The stateful view shows loading, then an error if the page fails.
 */
public class WebContentFragment extends GOFragment {

	public static final String EXTRA_ID = "com.allevan.android.goevent.extra.ID";
	public static final String EXTRA_URL = "com.allevan.android.goevent.extra.URL";
	public static final String EXTRA_OPEN_LINKS_IN_WEBVIEW = "com.allevan.android.goevent.extra.OPEN_LINKS_IN_WEBVIEW";
	public static final String BACKGROUND_CUSTOM_NAME = "com.allevan.android.goevent.activity.BACKGROUND_CUSTOM_NAME";
	public static final String ARGS_WEBVIEW_SCROLLBAR_TYPE = "com.allevan.android.goevent.extra.ARGS_WEBVIEW_SCROLLBAR_TYPE";

	protected StatefulView statefulView;

	/**
	 * Shows the page's loading and errors, and opens its links.
	 */
	public class WebContentViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow the link itself; the flag is false when the
			// argument is absent.
			if (getArguments() != null && getArguments().getBoolean(EXTRA_OPEN_LINKS_IN_WEBVIEW, false)) {
				return false;
			}
			if (url.startsWith("internal://")) {
				if (GOInternalUrlHelper.isAvailable(view.getContext(), url)) {
					startActivity(GOInternalUrlHelper.getIntent(view.getContext(), url));
				}
			} else {
				startActivity(GOIntentHelper.getUrlIntent(view.getContext(), url));
			}
			// True keeps the WebView from navigating, so the current page stays while the link
			// opens elsewhere.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (statefulView != null) {
				// Runs on every page start, including links followed inside the WebView, so each
				// navigation shows the loading state again.
				statefulView.setState(StatefulView.STATE_LOADING);
				statefulView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only the loading state is hidden, so an error set by onReceivedError before the
			// finish stays visible.
			if (statefulView != null && statefulView.getState() == StatefulView.STATE_LOADING) {
				statefulView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Failed subresources such as images or scripts are ignored; only a failed main
			// document shows the error.
			if (statefulView != null && request.isForMainFrame()) {
				statefulView.setState(StatefulView.STATE_ERROR);
				statefulView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web_content, container, false);
		view.setBackgroundColor(GOColorManager.from(getContext()).getColor(getBackgroundColor()));
		statefulView = view.findViewById(R.id.stateful_view);
		statefulView.setErrorTitle(GOTextManager.from(getContext()).getString(100115));
		// Stays hidden until onPageStarted shows it.
		statefulView.setVisibility(View.GONE);
		WebView webView = view.findViewById(R.id.web_view);
		// Transparent so the root's background colour shows through, matching the transparent body
		// that onWebContentPrepared writes.
		webView.setBackgroundColor(Color.TRANSPARENT);
		if (getArguments() != null) {
			// Without arguments, the WebView's own default scrollbar style stays.
			webView.setScrollBarStyle(getArguments().getInt(ARGS_WEBVIEW_SCROLLBAR_TYPE, View.SCROLLBARS_INSIDE_OVERLAY));
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// The client is set here, before onViewCreated loads anything, so the first page's start
		// and errors reach it.
		webView.setWebViewClient(getWebContentViewClient());
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String url = getWebUrl();
		if (url != null) {
			((WebView) view.findViewById(R.id.web_view)).loadUrl(url);
		} else {
			String content = getWebContent();
			if (content != null) {
				// getView() is already set inside onViewCreated, so onWebContentPrepared's null
				// check passes here.
				onWebContentPrepared(content);
			}
		}
	}

	public WebViewClient getWebContentViewClient() {
		return new WebContentViewClient();
	}

	/**
	 * @return the address of the page to show, null to show getWebContent
	 */
	public String getWebUrl() {
		return getArguments() == null ? null : getArguments().getString(EXTRA_URL);
	}

	/**
	 * @return the HTML to show, null for none
	 */
	public String getWebContent() {
		// The containsKey check is needed because getInt gives 0 for a missing key, which would
		// look up id 0.
		if (getArguments() == null || !getArguments().containsKey(EXTRA_ID)) {
			return null;
		}
		return GOTextManager.from(getContext()).getString(getArguments().getInt(EXTRA_ID), 4, getContext());
	}

	/**
	 * Shows the HTML, in the screen's text colour.
	 */
	public void onWebContentPrepared(String webContent) {
		View view = getView();
		if (view == null) {
			return;
		}
		// The mask drops the alpha byte for the CSS colour: 0xFF336699 & 0xFFFFFF is 0x336699,
		// formatted as "#336699".
		int text = GOColorManager.from(getContext()).getColor(getTextColor());
		String html = "<html><body style=\"background-color:transparent;color:"
				+ String.format("#%06X", text & 0xFFFFFF) + "\">" + webContent + "</body></html>";
		((WebView) view.findViewById(R.id.web_view)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * @return the name of the screen's background colour
	 */
	public String getBackgroundColor() {
		String name = getArguments() == null ? null : getArguments().getString(BACKGROUND_CUSTOM_NAME);
		return name != null ? name : "application_general_background";
	}

	/**
	 * @return the name of the page's text colour
	 */
	public String getTextColor() {
		return "text";
	}

	@Override
	public String getMetricsViewName() {
		// For EXTRA_ID 42 this gives "/webcontent/42"; a page shown only by URL reports
		// "NO_ANALYTICS".
		return getArguments() != null && getArguments().containsKey(EXTRA_ID) ? "/webcontent/" + getArguments().getInt(EXTRA_ID) : "NO_ANALYTICS";
	}
}
