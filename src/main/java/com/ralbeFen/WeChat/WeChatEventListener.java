/*
 * Has the same two methods as WeChatEventHandler: one takes a Context, the other an Intent.
 */
package com.ralbeFen.WeChat;

import android.content.Context;
import android.content.Intent;

public interface WeChatEventListener {

    void handleContext( Context context );
    void handleIntent( Intent intent );
}
