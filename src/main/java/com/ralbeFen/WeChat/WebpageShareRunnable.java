/*
 * Runs on the UI thread to send one webpage share to WeChat, using the link, title, description
 * and scene held by its DelayedShareRunnable. It first records the share callback and package name
 * on WeChatApi. It then attaches a thumbnail built from the app's drawable named icon, registers
 * the appId, and sends the request.
 */
package com.ralbeFen.WeChat;

import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WebpageShareRunnable implements Runnable {

    final DelayedShareRunnable task;

    WebpageShareRunnable( DelayedShareRunnable task ) {
        this.task = task;
    }

    public void run() {

        task.api.shareListener = task.callback;
        task.api.packageName = task.api.context.getPackageName();
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = task.url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = task.title;
        msg.description = task.description;

        // getIdentifier finds the drawable by name within this package and returns 0 if there is
        // none.
        msg.thumbData = Util.bitmapToBytes( Util.createThumbnail( Util.decodeResource( task.api.context.getResources(),
                task.api.context.getResources().getIdentifier( "icon", "drawable", task.api.packageName ) ) ), true );
        Log.d( "WeChatApi", "msg.thumbData.length = " + msg.thumbData.length );

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = task.scene;
        task.api.api.registerApp( WeChatApi.appId );
        task.api.api.sendReq( req );
    }
}
