/*
 * Sleeps 100 ms on whatever thread runs it, then posts a SendAuthRunnable to the UI thread of
 * api.context. An interrupt during the sleep prints the trace and skips the post.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;

class DelayedAuthRunnable implements Runnable {

    final WeChatApi api;

    DelayedAuthRunnable( WeChatApi api ) {
        this.api = api;
    }

    public void run() {
        try {
            Thread.sleep(100L);
            Activity activity = (Activity)api.context;
            activity.runOnUiThread(new SendAuthRunnable( this ));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
