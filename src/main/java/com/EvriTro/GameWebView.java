/*
 * WebView used for game pages. It enables JavaScript and UTF-8 text, exposes a JsBridge to page
 * scripts, and installs its own handlers for progress, link clicks and the back key. closeWebView
 * removes and destroys it on the UI thread.
 */
package com.EvriTro;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public class GameWebView extends WebView
{
	Context context;
	
	public GameWebView(Context context) {
		super(context);
		initWebView(context);
	}
	
	public void initWebView(Context context) {
		// Kept so closeWebView can cast it to Activity and post to the UI thread.
		this.context = context;
	    getSettings().setJavaScriptEnabled(true);
	    getSettings().setDefaultTextEncodingName("utf-8");
	    // Page scripts reach the bridge under the global name jsGameInterface.
	    addJavascriptInterface(getHtmlObject(), "jsGameInterface");
	    requestFocus();
	    
 	    setWebChromeClient(new ProgressChromeClient(this, context));
	    setWebViewClient(new LinkWebViewClient(this));
	    //设置退出Webview
	    setOnKeyListener(new BackKeyListener(this));
	}
	
	@SuppressWarnings("deprecation")
	private Object getHtmlObject() {
		return new JsBridge(this);
	}
	
	public void closeWebView()
	{
		((Activity)context).runOnUiThread(new RemoveWebViewTask(this, this));
	}
	
}
