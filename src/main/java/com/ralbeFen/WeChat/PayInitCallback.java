/*
 * Queued by WeChatPayApi.init and run when the config flush reaches it. It sets the pay API's
 * initialized flag, which pay checks, then calls onReady on the caller's callback if one was
 * given.
 */
package com.ralbeFen.WeChat;

class PayInitCallback implements PendingCallback {

    final WeChatPayApi api;
    final InitCallback initCallback;

    PayInitCallback( WeChatPayApi api, InitCallback callback) {
        this.api = api;
        this.initCallback = callback;
    }

    @Override
    public void onComplete(){

        this.api.initialized = true;

        if( null != this.initCallback )
        {
            this.initCallback.onReady();
        }
    }
}
