/*
 * Receives a Context and an Intent through two separate methods.
 */
package com.ralbeFen.WeChat;

import android.content.Context;
import android.content.Intent;

public interface WeChatEventHandler {

    void handleContext( Context context );
    void handleIntent( Intent intent );
}
