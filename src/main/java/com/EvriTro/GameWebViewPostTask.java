/*
 * Runnable that puts a full-screen RelativeLayout over the activity content and fills it with a
 * new GameWebView. That view then sends a POST to the stored URL with the stored data as the
 * request body. It must run on the UI thread because it adds views.
 */
package com.EvriTro;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

final class GameWebViewPostTask implements Runnable {
	final String url;
	final String postData;

	GameWebViewPostTask(String url, String postData)
	{
		this.url = url;
		this.postData = postData;
	}

	@Override
	public void run()
	{
		RelativeLayout layout = new RelativeLayout(GameNativeInterface.mContext);
		((Activity) GameNativeInterface.mContext).addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		GameWebView webView = new GameWebView(GameNativeInterface.mContext);
		layout.addView(webView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// A null postData throws here; getBytes encodes with the platform default charset.
		webView.postUrl(url, postData.getBytes());
	}
}
