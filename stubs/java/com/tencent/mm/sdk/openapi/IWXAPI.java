/*
 * Stand-in for the WeChat SDK (sign-in, share and billing through the WeChat app, which is not
 * here): only the members that the app calls. Requests and answers travel as Intent extras.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** Starts the WeChat app with the request; its answer comes back later through handleIntent. */
	boolean sendReq(BaseReq req);

	/** Builds the answer carried in the intent's extras and hands it to handler.onResp. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
