/*
 * Link handler that keeps every navigation inside the same view and skips phone-call links.
 */
package com.EvriTro;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
	final GameWebView webView;
	
	LinkWebViewClient(GameWebView webView) { 
        this.webView = webView;  
    }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)  {
		//过滤拨打电话
		if (url.indexOf("tel:") < 0) {
			view.loadUrl(url);
		}
		return true;
	}

}
