/*
 * Runnable that detaches the web view from its parent ViewGroup and then destroys it, so it is
 * gone from the screen before it is torn down.
 */
package com.EvriTro;

import android.view.ViewGroup;

class RemoveWebViewTask implements Runnable {
	final GameWebView parentWebView;
	final GameWebView webView;
	
	RemoveWebViewTask(GameWebView parentWebView, GameWebView webView) { 
    	this.parentWebView = parentWebView;
        this.webView = webView;  
    }
	
	@Override
	public void run() {			
		((ViewGroup) webView.getParent()).removeView(webView);
    	webView.destroy(); 
	}
}
