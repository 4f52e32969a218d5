/*
 * A share callback that passes each result straight to WeChatApiNative.
 */
package com.ralbeFen.WeChat;

final class ShareCallbackForwarder implements ShareCallback {

    @Override
    public void onShareResult( WeChatShareParam param ) {
        WeChatApiNative.nativeOnShareResult( param );
    }
}
