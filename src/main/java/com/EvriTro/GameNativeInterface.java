/*
 * Static bridge between the game's native code and the Android side. init stores the context that
 * every other Java method here relies on, so it must run first, and each open or login method
 * casts that context to Activity. Those methods do no work on the caller's thread: each wraps its
 * arguments in a small Runnable and posts it with runOnUiThread. The native declarations are the
 * calls into the game's native library, such as nativeSetLogin, which tells native code a login
 * callback now exists.
 */
package com.EvriTro;

import android.app.Activity;
import android.content.Context;

import com.zalteTor.DataTJManagerNative;
import com.libVigame.VigameLoader;

public class GameNativeInterface
{
	/**
	 * Set by setLoginCallback; loginRequest does nothing while it is null, and LoginCallbackTask
	 * reads it later on the UI thread.
	 */
	static LoginCallback mLoginCallback = null;
	
	/**
	 * Shared with the task classes, which read it directly when they run.
	 */
	static Context mContext = null;
	
	public static void init(Context context)
	{
		mContext = context;
	}
	
	public static native void nativeSetLoginOK();
	public static native void nativeManualLogoFinish();
	public static native void nativeSetLogin(int logintype);
	public static native void nativeWXAuthResult(String areacode, int code, String openid, String account, String nickname, String heading);
	public static native void nativeInitWXAppid(String appid);
	public static native void nativeInitWX(boolean first_launch, boolean game_start);
	public static native void nativeSetSound(boolean bglmusic);
	public static native void nativeSetLogoFinishType(int finishtype);
	
	public static native void nativeOpenQuickShop();
	public static native long nativeGetCurrentPlayTime();
	public static native long nativeGetTotalPlayTime();
	public static native boolean nativeAddGameDiamond(int diamond);
	public static native void nativeSetQpTest(int testtype);
	
	/**
	 * Both loader calls and the exit report receive mContext, so init must have run before this.
	 */
	public static void onExit()
	{
		DataTJManagerNative.onExit(mContext);
		VigameLoader.e(mContext);
		VigameLoader.f(mContext);
	}
	
	/** Login */
	public static final void setLoginCallback(LoginCallback callback)
	{
		mLoginCallback = callback;
		
		// Clearing the callback with null skips the native notice, so native code is never told
		// that login went away.
		if(mLoginCallback != null)
		{
			nativeSetLogin(1);
		}
	}
	
	public static final void loginRequest()
	{
		// The null check happens when the request is made; LoginCallbackTask reads the field again
		// later, so clearing it in between leaves the task calling onLogin on null.
		if(mLoginCallback != null)
		{
			((Activity) mContext).runOnUiThread(new LoginCallbackTask());
		}
	}
	
	/** Open Url */
	public static final void openUrl(String url)
    {
    	((Activity) mContext).runOnUiThread(new OpenUrlTask(url));
    }

	/** show notice dialog */
	public static final void openHeadlineWeb(String url)
	{
		((Activity) mContext).runOnUiThread(new HeadlineWebTask(url));
	}

	/** show bonus page */
	public static final void openBonusWeb(String url)
	{
		((Activity) mContext).runOnUiThread(new BonusWebTask(url));
	}

	/** show activity page */
	public static final void openActivityWeb(String url)
	{
		((Activity) mContext).runOnUiThread(new ActivityWebTask(url));
	}
    
    /** show service terms/user agreement */
	public static final void openUserAgreement()
	{
		((Activity) mContext).runOnUiThread(new UserAgreementTask());
	}
	
	/** show game url page */
	public static final void openGameWebViewPost(String url, String postData)
	{
		((Activity) mContext).runOnUiThread(new GameWebViewPostTask(url, postData));
	}
}
