/*
 * Download handler for a PsWebView. When the page starts any download, it finishes that screen and
 * starts an ACTION_VIEW intent for the download URL. Another app then handles the file, and the
 * user agent, MIME type and length are ignored.
 */
package com.google.psoffers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class PsDownloadListener implements DownloadListener {
	final PsWebView webView;
	Context context;

	PsDownloadListener(PsWebView webView, Context context) {
        this.webView = webView; 
        this.context = context;
    }
	
	private void openUri(String url) {
		// The screen is finished before the viewer starts, so back navigation does not return to
		// this page.
		webView.finish();
		Uri uri = Uri.parse(url);
        Intent it  = new Intent(Intent.ACTION_VIEW, uri);
        webView.startActivity(it);
    }
	
	@Override	
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			   String mimetype, long contentLength)
	{
		this.openUri(url);
	}

}
