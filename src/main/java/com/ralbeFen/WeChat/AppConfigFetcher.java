/*
 * Runs on a worker thread and fetches the app settings for WeChatApi from a config service, with
 * the given value Base64-encoded into the query string. The XML reply is decoded into a map. The
 * static WeChatApi settings are written, and api.state is set to INIT_COMPLETE, only when
 * resultCode parses to 0 and all five fields are present. On success, the pending-callback flush
 * is posted to the UI thread of api.context, which must be an Activity. Every other outcome sets
 * the state back to INIT_NONE.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.util.Log;

import com.google.daemonservice.Base64;

import java.util.Map;

class AppConfigFetcher extends Thread {

    final WeChatApi api;
    final String value;

    AppConfigFetcher(WeChatApi api, String value) {
        this.api = api;
        this.value = value;
    }

    public void run() {
        String encode = Base64.encode( value.getBytes() );
        String urlStr = "https://appconfig.example:8998/getWxApp?value=" + encode;
        byte[] data = Util.httpGet(urlStr);
        String xml = null;
        if (data != null) {
            xml = new String(data);
            Log.d("WeChatApi", urlStr);
            // resultCode
            // appid
            // mchid
            // apikey
            // appsecret
            // notifyurl
            Map<String, String> returnMap = Util.decodeXml(xml);
            String resultCode = returnMap.get( "resultCode" );
            // A missing resultCode leaves the check false. A present one must parse to exactly the
            // integer 0.
            boolean resultCheck = ( resultCode != null && Integer.parseInt(resultCode) == 0 );
            if ( resultCheck ) {
                String appId = returnMap.get( "appid" );
                String mchId = returnMap.get( "mchid" );
                String apiKey = returnMap.get( "apikey" );
                String appSecret = returnMap.get( "appsecret" );
                String notifyUrl = returnMap.get( "notifyurl" );

                boolean existCheck = (appId != null && mchId != null && apiKey != null && appSecret != null && notifyUrl != null);
                if ( existCheck ) {
                    // The five settings and the state change together under the same api lock that
                    // the reset at the end uses.
                    synchronized(api) {
                        WeChatApi.appId = appId;
                        WeChatApi.mchId = mchId;
                        WeChatApi.apiKey = apiKey;
                        WeChatApi.appSecret = appSecret;
                        WeChatApi.notifyUrl = notifyUrl;
                        api.state = WeChatApi.INIT_COMPLETE;
                    }
                    // This moves the flush from this worker thread onto the main thread of
                    // api.context.
                    Activity activity = (Activity) api.context;
                    activity.runOnUiThread(new PendingCallbackFlusher(this));
                }
            }
        }
        synchronized(api) {
            // A fetch that did not complete ends this start, so that the next init fetches again.
            if (api.state != WeChatApi.INIT_COMPLETE) {
                api.state = WeChatApi.INIT_NONE;
            }
        }
    }
}
