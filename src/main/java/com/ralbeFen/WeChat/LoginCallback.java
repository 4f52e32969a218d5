/*
 * Receives the outcome of a WeChat login as a WeChatLoginParam.
 */
package com.ralbeFen.WeChat;

public interface LoginCallback {

    void onLoginResult( WeChatLoginParam param );
}
