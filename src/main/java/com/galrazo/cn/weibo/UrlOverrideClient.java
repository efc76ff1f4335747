/*
 * Rewrites every URL the web view is about to load before the parent web client handles it.
 */
package com.galrazo.cn.weibo;

import android.webkit.WebView;

class UrlOverrideClient extends WebViewActivity.PageWebViewClient {

	final WebViewActivity owner;

	UrlOverrideClient(WebViewActivity webViewActivity, WebViewActivity owner) {
		// PageWebViewClient is an inner class of WebViewActivity, so its constructor needs an
		// enclosing instance, given by this qualified super call.
		webViewActivity.super();
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The URL is passed through buildUsernameUrl with votingUrlSuffix, and the parent's
		// decision on that new URL is what gets returned.
		return super.shouldOverrideUrlLoading(view, owner.buildUsernameUrl(
				url, owner.votingUrlSuffix));
	}
}
