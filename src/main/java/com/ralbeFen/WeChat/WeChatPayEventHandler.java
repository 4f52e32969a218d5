/*
 * Forwards every response, whatever its type, to WeChatPayApi.onPayResult; incoming requests do
 * nothing.
 */
package com.ralbeFen.WeChat;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Hands the WeChat app's payment answer to WeChatPayApi.
 */
class WeChatPayEventHandler implements IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WeChatPayApi.getInstance().onPayResult(resp);
	}
}
