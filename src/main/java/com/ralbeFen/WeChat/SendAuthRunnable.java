/*
 * On the UI thread, builds an auth request for the snsapi_userinfo scope. It registers the fetched
 * appId on the SDK object held by WeChatApi, then sends the request.
 */
package com.ralbeFen.WeChat;

import com.tencent.mm.sdk.modelmsg.SendAuth;

class SendAuthRunnable implements Runnable {
    final DelayedAuthRunnable parent;

    SendAuthRunnable( DelayedAuthRunnable parent ) {
        this.parent = parent;
    }

    public void run() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        parent.api.api.registerApp( WeChatApi.appId );
        parent.api.api.sendReq( req );
    }
}
