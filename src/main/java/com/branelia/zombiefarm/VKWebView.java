package com.branelia.zombiefarm;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A web page laid over the game, in the game view's parent. Every method runs on the UI thread.
 */
public class VKWebView {
	private final ViewGroup parent;
	private WebView webView;

	public VKWebView(ViewParent parent) {
		this.parent = (ViewGroup) parent;
	}

	/** Shows url, with param as its query when param is not empty, at x, y with size w by h. */
	public void open(String url, String param, int x, int y, int w, int h) {
		if (webView == null) {
			webView = new WebView(parent.getContext());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			parent.addView(webView);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.leftMargin = x;
		params.topMargin = y;
		webView.setLayoutParams(params);
		webView.loadUrl(TextUtils.isEmpty(param) ? url : url + "?" + param);
	}

	public void close() {
		if (webView != null) {
			parent.removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	public void forward() {
		if (webView != null) {
			webView.goForward();
		}
	}

	public void goBack() {
		if (webView != null) {
			webView.goBack();
		}
	}

	public void refresh() {
		if (webView != null) {
			webView.reload();
		}
	}
}
