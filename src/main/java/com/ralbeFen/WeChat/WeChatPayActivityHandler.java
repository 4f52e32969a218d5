/*
 * Routes WeChat payment intents. With no delegate it handles them itself through an IWXAPI and
 * WeChatPayEventHandler; otherwise it passes them to the static delegate.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPayActivityHandler {

	public static WeChatEventListener delegate = null;
	private IWXAPI api;

	/**
	 * context must be an Activity, since its launching intent is read through a cast.
	 */
	public void init(final Context context) {
		if (delegate == null) {
			api = WXAPIFactory.createWXAPI(context, WeChatApi.appId);
			api.handleIntent(((Activity) context).getIntent(),
					new WeChatPayEventHandler());
		} else {
			delegate.handleContext(context);
		}
	}

	/**
	 * When no delegate is set this uses the api created in init, so init must come first.
	 */
	public void handleResponseIntent(final Intent intent) {
		if (delegate == null) {
			api.handleIntent(intent, new WeChatPayEventHandler());
		} else {
			delegate.handleIntent(intent);
		}
	}
}
