/*
 * Static bridge for native code in which each method forwards to the WeChatApi singleton. Login
 * and share pass forwarder objects in place of Java callbacks. The two native methods are
 * implemented outside Java and receive the login and share results.
 */
package com.ralbeFen.WeChat;

public class WeChatApiNative
{
    public static String getAppid()
    {
        return WeChatApi.appId;
    }


    public static WeChatLoginParam getLoginParam()
    {
        return WeChatApi.getInstance().getLoginParam();
    }


    public static WeChatUserInfo getUserInfo()
    {
        return WeChatApi.getInstance().getUserInfo();
    }


    public static boolean isInited()
    {
        return WeChatApi.getInstance().isInited();
    }


    public static boolean isLogined()
    {
        return WeChatApi.getInstance().isLogined();
    }


    public static boolean isWXAppInstalled()
    {
        return WeChatApi.getInstance().isWXAppInstalled();
    }


    public static boolean isWXAppSupportAPI()
    {
        return WeChatApi.getInstance().isWXAppSupportAPI();
    }


    /**
     * isRefresh set to true forces a new authorization; false lets WeChatApi reuse or refresh a
     * stored token.
     */
    public static void login( final boolean isRefresh )
    {
        WeChatApi.getInstance().loginInternal( isRefresh, new LoginCallbackForwarder() );
    }


    public static native void nativeOnLoginResult( WeChatLoginParam param );

    public static native void nativeOnShareResult( WeChatShareParam param );


    public static void shareWebpage( final String url, final String title, final String description, final int scene )
    {
    	WeChatApi.getInstance().shareWebpage( url, title, description, scene, new ShareCallbackForwarder() );
    }

}
