package com.brisato.netapp.util;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows inside the app the web page whose address comes in the "URL" extra. An address without a
 * scheme is opened as http://.
 */
public class URLOpen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Links the page opens stay in this view rather than going to a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		String url = getIntent().getStringExtra("URL");
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		webView.loadUrl(url);
	}
}
