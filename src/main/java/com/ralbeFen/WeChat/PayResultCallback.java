/*
 * Receives the outcome of a payment as a WeChatPayParam.
 */
package com.ralbeFen.WeChat;

public interface PayResultCallback {

    void onPayResult( WeChatPayParam param );
}
