/*
 * Keeps ShadowWebView's behaviour but replaces postUrl so it stores the URL and body; each call
 * overwrites the previous ones.
 */
package com.EvriTro;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow, also recording postUrl (registered in robolectric.properties). */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
	String postedUrl;
	byte[] postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		postedData = postData;
	}
}
