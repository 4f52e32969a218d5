/*
 * Link and page-state handler for a PsWebView. A link whose URL contains "download.do" is not
 * loaded. Instead, the URL is stored in the view's info and sent in a com.google.Ps.Download
 * broadcast to PsReceiver, and any other non-empty link loads in place. errorState is reset on
 * each navigation and set by onReceivedError. When a page finishes with no error, the loading view
 * is removed and the browser gets focus.
 */
package com.google.psoffers;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PsWebViewClient extends WebViewClient {
	final PsWebView webView;  
	
	/**
	 * 0 means no error so far for the current navigation and 1 means the page reported an error.
	 */
	private int errorState = 0;
	
	PsWebViewClient(PsWebView webView) {
        this.webView = webView;  
    }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){		
		this.errorState = 0;
		
		// An empty URL is swallowed: nothing loads, and true still blocks the default handling.
		if (url.length()>0) {
			if (url.indexOf("download.do")!=-1) {
				Intent intent = new Intent(webView, PsReceiver.class);
        		intent.setAction("com.google.Ps.Download");
        		webView.info.downloadUrl = url;
        		intent.putExtra("info", webView.info);
        		webView.sendBroadcast(intent);
			}else {
				view.loadUrl(url);	
			}	
		}
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url){
	    // After an error the loading view stays in place, so the user does not see a broken page.
	    if (this.errorState==0) {
	        if (webView.loadingView!=null) {
	            webView.rootLayout.removeView(webView.loadingView);
	            // Cleared to null so later page loads skip the removal.
	            webView.loadingView=null;
	        }
	        
	        webView.browser.requestFocus();
	    }
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    this.errorState = 1;
	}
	
}
