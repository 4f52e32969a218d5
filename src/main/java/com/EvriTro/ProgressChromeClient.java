/*
 * Shows page loading in the activity's title bar. Each progress step sets the title to
 * "Loading..." and passes newProgress to setProgress. When progress reaches 100, the title goes
 * back to the app's label. The context must be an Activity.
 */
package com.EvriTro;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final GameWebView webView;
	final Context context;
	
	ProgressChromeClient(GameWebView webView, Context context) {
        this.webView = webView;  
        this.context = context;
    }
	
	@Override
	public void onProgressChanged(WebView view, int newProgress)
    {
        ((Activity)context).setTitle("Loading...");
        ((Activity)context).setProgress(newProgress);
        // Only a value of exactly 100 restores the label; a load that stops earlier leaves the
        // title at "Loading...".
        if (newProgress == 100) {
            ((Activity)context).setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
    }
}
