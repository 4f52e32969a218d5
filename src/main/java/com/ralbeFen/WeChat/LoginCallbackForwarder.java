/*
 * A login callback that passes each result straight to WeChatApiNative.
 */
package com.ralbeFen.WeChat;

final class LoginCallbackForwarder implements LoginCallback {

    @Override
    public void onLoginResult( WeChatLoginParam param ) {
        WeChatApiNative.nativeOnLoginResult( param );
    }
}
