/*
 * Carries the arguments of one webpage share: the link, title, description, target scene and
 * result callback. After a 100 ms sleep it posts a WebpageShareRunnable, which reads those
 * arguments, to the UI thread of api.context. An interrupt during the sleep prints the trace and
 * drops the share.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;

class DelayedShareRunnable implements Runnable {

    final WeChatApi api;
    final ShareCallback callback;
    final String url;
    final String title;
    final String description;
    final int scene;

    DelayedShareRunnable( WeChatApi api, ShareCallback callback, String url, String title, String description, int scene ) {
        this.api = api;
        this.callback = callback;
        this.url = url;
        this.title = title;
        this.description = description;
        this.scene = scene;
    }

    public void run() {
        try {
            Thread.sleep(100L);
            Activity activity = (Activity)api.context;
            activity.runOnUiThread(new WebpageShareRunnable( this ));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
