/*
 * Object handed to page scripts as jsGameInterface; it only keeps its view.
 */
package com.EvriTro;

class JsBridge {
	final GameWebView webView;
	
	JsBridge(GameWebView webView) { 
        this.webView = webView;  
    }
}
