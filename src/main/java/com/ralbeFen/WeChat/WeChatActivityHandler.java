/*
 * Routes WeChat results. With no delegate, init creates an IWXAPI for WeChatApi.appId and feeds it
 * the activity's intent, and later intents go to that same IWXAPI, which calls onResp back. With a
 * delegate set, contexts and intents go to the delegate instead. onResp passes response types 1
 * and 2 to the WeChatApi singleton, ignores other types, and ignores incoming requests.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands the WeChat app's answers to WeChatApi: sign-in answers (type 1) and share answers (type 2).
 */
public class WeChatActivityHandler implements IWXAPIEventHandler {

	public static WeChatEventHandler delegate = null;
	private IWXAPI api;

	public void init(final Context context) {
		if (delegate == null) {
			api = WXAPIFactory.createWXAPI(context, WeChatApi.appId);
			// The context has to be an Activity, or this cast throws ClassCastException.
			api.handleIntent(((Activity) context).getIntent(), this);
		} else {
			delegate.handleContext(context);
		}
	}

	public void handleResponseIntent(final Intent intent) {
		if (delegate == null) {
			// api is created only in init's no-delegate branch, so init must have run that way
			// before this call.
			api.handleIntent(intent, this);
		} else {
			delegate.handleIntent(intent);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == 1) {
			WeChatApi.getInstance().handleAuthResponse(resp);
		} else if (resp.getType() == 2) {
			WeChatApi.getInstance().handleShareResponse(resp);
		}
	}
}
