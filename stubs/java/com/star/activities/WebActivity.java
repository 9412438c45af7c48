/*
 * Stand-in for the com.star library's WebActivity (the library is not available).
 * Shows the Twitter authorize page from the "url" extra in a WebView and catches the OAuth callback.
 */
package com.star.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Finishes with RESULT_OK and the callback Uri as data once the page redirects to a URL carrying
 * oauth_verifier; a denied callback or Back finishes with RESULT_CANCELED.
 */
public class WebActivity extends Activity {

	private static final String CALLBACK_SCHEME = "x-oauthflow-twitter";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (!CALLBACK_SCHEME.equals(uri.getScheme()) && !url.contains("oauth_verifier"))
					return false;
				if (uri.getQueryParameter("oauth_verifier") != null)
					setResult(RESULT_OK, new Intent().setData(uri));
				else
					setResult(RESULT_CANCELED);
				finish();
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
