package com.google.extra;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/**
 * A dialog with the given title showing the page at url.
 */
public class WebDialog extends Dialog
{
	public WebDialog(Activity activity, String title, String url)
	{
		super(activity);
		setTitle(title);
		WebView webView = new WebView(activity);
		setContentView(webView);
		webView.loadUrl(url);
	}
}
