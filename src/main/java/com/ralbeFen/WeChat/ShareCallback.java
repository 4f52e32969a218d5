/*
 * Receives the outcome of a share as a WeChatShareParam.
 */
package com.ralbeFen.WeChat;

public interface ShareCallback {

    void onShareResult( WeChatShareParam param );
}
