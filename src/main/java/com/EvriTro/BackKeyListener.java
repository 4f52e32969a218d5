package com.EvriTro;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
	final GameWebView webView;

	BackKeyListener(GameWebView webView) {
        this.webView = webView;  
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					webView.closeWebView();
				}
			}
			// Back is always consumed, press and release: the press goes back in history, or closes
			// the view when there is none.
			flag = true;
		}
		return flag;
	}

}
