/*
 * Loads the intent's data string into a WebView with JavaScript enabled. The plain WebViewClient
 * keeps link navigation inside this view instead of passing it to another app. The bar shows a
 * fixed title and the home button.
 */
package com.bravirel.creditsearcher;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the intent's data URL (the recharge portal) in a WebView.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		getSupportActionBar().setTitle("充值");
		getSupportActionBar().setHomeAsUpEnabled(true);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getDataString());
	}
}
