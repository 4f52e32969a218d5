/*
 * Singleton wrapper around the WeChat SDK for app registration, OAuth login and webpage sharing,
 * reporting outcomes through LoginCallback and ShareCallback. initWithCallback must run first: it
 * records the Context and starts a config fetch, and registerApp then creates the IWXAPI and sets
 * inited, which the login and share checks require. Login either reuses a stored token, refreshes
 * it with UpdateLoginAccessTokenTask, or starts a new authorization thread. The SDK's reply comes
 * back through handleAuthResponse, which runs GetLoginAccessTokenTask to trade the code for a
 * token and a user profile. Results use 0 for failure, 1 for success and 2 for cancel.
 */
package com.ralbeFen.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.extra.platform.Utils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WeChatApi {
	
	/**
	 * Static settings shared by the whole process; appId and appSecret go into the OAuth request
	 * URLs and appId into registerApp, so they must be assigned before registration or login.
	 */
	public static String appId = "";
	public static String appSecret = "";
	public static String mchId = "";
	public static String apiKey = "";
	public static String notifyUrl = "";
	
	//初始化未开始
	static final int INIT_NONE = 0;
	//初始化已经开始
	final static int INIT_STARTED = 1;
	//初始化已完成
	final static int INIT_COMPLETE = 2;

	//状态：未初始化、初始化中、初始化完成
	protected int state = INIT_NONE;

	/**
	 * SDK handle, null until registerApp runs, which is why isWXAppInstalled and isWXAppSupportAPI
	 * test inited before using it.
	 */
	IWXAPI api;
	/**
	 * Raw list of PendingCallback objects queued by initWithCallback while the config fetch it
	 * started is still in progress.
	 */
	protected List listeners = new ArrayList();
	String packageName = "";

	/**
	 * Shared instance returned by getInstance and used directly by WeChatApiNative.
	 */
	protected static WeChatApi instance = null;
	/**
	 * Last successful login, replaced only by the two token tasks on success and read by
	 * loginInternal and isLogined to judge whether the token is still valid.
	 */
	protected WeChatLoginParam loginParam = null;
	protected WeChatUserInfo userInfo = null;
	/**
	 * Overwritten by each loginInternal call; auth replies and token tasks report to whichever
	 * callback was registered last.
	 */
	protected LoginCallback loginListener = null;
	protected ShareCallback shareListener = null;
	/**
	 * Context from the latest initWithCallback call, used to create the SDK handle and to show the
	 * token tasks' progress dialogs.
	 */
	protected Context context = null;
	/**
	 * Becomes true only in registerApp; it is separate from state, which tracks the config fetch.
	 */
	protected boolean inited = false;



	public static WeChatApi getInstance() {
		if (instance == null) {
			instance = new WeChatApi();
		}
		return instance;
	}

	/**
	 * Runs DelayedAuthRunnable on a new thread; used whenever no usable or refreshable token
	 * exists.
	 */
	private void startLoginThread() {
		Thread thread = new Thread(new DelayedAuthRunnable(this));
		thread.start();
	}

	/**
	 * Exchanges the authorization code from handleAuthResponse for an access token and then
	 * fetches the user profile. The network work runs in doInBackground, while the dialog and the
	 * listener call run on the UI thread before and after it.
	 */
	public static class GetLoginAccessTokenTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * WeChat API Object
		 */
		final WeChatApi api;

		/**
		 * Progress Dialog
		 */
		ProgressDialog progressDialog;

		/**
		 * Activity Context
		 */
		Context context;

		/**
		 * Login Parameter
		 */
		WeChatLoginParam loginParam = null;

		/**
		 * Constructor
		 * 
		 * @param api
		 *            WeChat API Object
		 * @param loginParam
		 *            Login Parameter
		 */
		public GetLoginAccessTokenTask(final WeChatApi api, final WeChatLoginParam loginParam) {
			super();
			this.api = api;
			this.context = api.context;
			this.loginParam = loginParam;
		}

		/**
		 * The URL carries appId, appSecret and the code. An empty or missing response fails both
		 * the token and the login with ERR_HTTP, and a parse failure puts the error code's enum
		 * name into the reason text.
		 */
		protected Void requestAccessToken(Void... params) {

			WeChatLoginAuthParam weChatLoginAuthParam = loginParam
					.getWeChatLoginAuthParam();
			WeChatLoginAccessTokenParam weChatLoginAccessTokenParam = loginParam
					.getWeChatLoginAccessTokenParam();
			String requestUrl = String
					.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
							WeChatApi.appId, WeChatApi.appSecret,
							weChatLoginAuthParam.code);
			Log.d("WeChatApi", "get access token");
			byte[] buffer = Util.httpGet(requestUrl);
			if (buffer == null || buffer.length == 0) {
				weChatLoginAccessTokenParam.localRetCode = WeChatErrorCode.ERR_HTTP;
				weChatLoginAccessTokenParam.setResult(0);
				loginParam.setResult(0);
				loginParam.setReason("登录微信失败，获取授权信息错误");
				return null;
			}
			String result = new String(buffer);

			weChatLoginAccessTokenParam.parseFrom(result);
			if (weChatLoginAccessTokenParam.localRetCode != WeChatErrorCode.ERR_OK) {
				weChatLoginAccessTokenParam.setResult(0);
				loginParam.setResult(0);
				loginParam.setReason("登录微信失败，原因"
						+ weChatLoginAccessTokenParam.localRetCode.name());
			} else {
				Log.d("WeChatApi", "onPostExecute, accessToken received");
				weChatLoginAccessTokenParam.setResult(1);
				loginParam.setResult(1);
				loginParam.setReason("登录微信成功");
				// Only a successful exchange replaces the stored login, so a failed attempt leaves
				// any earlier login in api.loginParam.
				api.loginParam = loginParam;

				String userinfoUrl = String
						.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
								weChatLoginAccessTokenParam.accessToken,
								weChatLoginAccessTokenParam.openid);
				Log.d("WeChatApi", "request userinfo");
				// The login is already marked successful here; a failed profile request only
				// leaves userInfo as it was, or as a freshly created empty object.
				byte[] infoBuf = Util.httpGet(userinfoUrl);
				if (api.userInfo == null) {
					api.userInfo = new WeChatUserInfo();
				}
				if (infoBuf != null) {
					api.userInfo.parse(new String(infoBuf));
				}
			}
			return null;
		}

		protected void finishLogin(Void params) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// handleAuthResponse starts this task only while loginListener is set.
			api.loginListener.onLoginResult(loginParam);
		}

		@Override
		protected Void doInBackground(Void... as) {
			return requestAccessToken(as);
		}

		@Override
		protected void onPostExecute(Void result) {
			finishLogin(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground and needs a Context that can host a
			// dialog.
			progressDialog = ProgressDialog.show(context, "提示", "正在登录中...");
		}
	}

	/**
	 * Renews an expired token with its refresh token, reporting the refreshed login on success and
	 * falling back to a full login on failure.
	 */
	static class UpdateLoginAccessTokenTask extends
			AsyncTask<Void, Integer, Void> {
		final WeChatApi api;

		/**
		 * Progress Dialog
		 */
		ProgressDialog progressDialog;

		/**
		 * Activity Context
		 */
		Context context;

		/**
		 * Login Parameter
		 */
		WeChatLoginParam loginParam = null;

		public UpdateLoginAccessTokenTask(final WeChatApi api,
				final WeChatLoginParam loginParam) {
			super();
			this.api = api;
			this.context = api.context;
			this.loginParam = loginParam;
		}

		protected Void refreshAccessToken(Void... params) {

			WeChatLoginAccessTokenParam weChatLoginAccessTokenParam = loginParam
					.getWeChatLoginAccessTokenParam();
			String oldRefreshToken = weChatLoginAccessTokenParam.refreshToken;
			String updateUrl = String
					.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&refresh_token=%s&grant_type=refresh_token",
							WeChatApi.appId, oldRefreshToken);
			Log.d("WeChatApi", "refresh access token");
			byte[] buffer = Util.httpGet(updateUrl);
			if (buffer == null || buffer.length == 0) {
				weChatLoginAccessTokenParam.localRetCode = WeChatErrorCode.ERR_HTTP;
				weChatLoginAccessTokenParam.setResult(0);
				loginParam.setResult(0);
				loginParam.setReason("登录微信失败，更新微信参数错误");
				return null;
			}
			String result = new String(buffer);

			weChatLoginAccessTokenParam.parseFrom(result);
			if (weChatLoginAccessTokenParam.localRetCode != WeChatErrorCode.ERR_OK) {
				weChatLoginAccessTokenParam.setResult(0);
				loginParam.setResult(0);
				loginParam.setReason("登录微信失败，原因"
						+ weChatLoginAccessTokenParam.localRetCode.name());
			} else {
				Log.d("WeChatApi", "onPostExecute, accessToken received");
				weChatLoginAccessTokenParam.setResult(1);
				loginParam.setResult(1);
				loginParam.setReason("登录微信成功");
				api.loginParam = loginParam;
			}
			return null;
		}

		protected void finishRefresh(Void params) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// On failure the token's result was set to 0 above. Because this loginParam is the
			// stored one passed in by loginInternal, login then sees no valid token and starts a
			// fresh authorization instead of refreshing again.
			if (loginParam.getResult() == 1) {
				api.loginListener.onLoginResult(loginParam);
			} else {
				api.login(api.loginListener);
			}
		}

		@Override
		protected Void doInBackground(Void... as) {
			return refreshAccessToken(as);
		}

		@Override
		protected void onPostExecute(Void result) {
			finishRefresh(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(context, "提示", "正在更新微信登录信息...");
		}
	}

	// 初始化微信信息
	public void init(final Context ctx) {
		// Same as initWithCallback with no completion callback.
		this.initWithCallback(ctx, null);
	}


	/**
	 * Branches on state. The first call starts the config fetch, calls made while it runs only
	 * queue their callback, and calls after completion register the app again with the new
	 * context. Once inited is true the callback fires at once.
	 */
	public void initWithCallback(final Context ctx, PendingCallback callback) {
		// Overwritten on every call, even when already initialized.
		context = ctx;
		if (inited) {
			if (callback != null)
				callback.onComplete();
		} else {
			if (state == INIT_NONE) {
				// 第一次调用初始化，开始联网拉取数据
				state = INIT_STARTED;
				if (callback != null)
					listeners.add(callback);

				requestConfig();
			} else if (state == INIT_STARTED) {
				// 已经开始拉取联网数据了，什么也不做，只把异步回调接口传进来
				if (callback != null)
					this.listeners.add(callback);
			} else if (state == INIT_COMPLETE) {
				// 初始化完成了，执行注册操作，再执行回调
				registerApp();
				if (callback != null)
					callback.onComplete();
			}
		}
	}

	/**
	 * Normal login, which reuses or refreshes a stored token when possible (see loginInternal).
	 */
	public void login(final LoginCallback callback) {
		loginInternal(false, callback);
	}

	/**
	 * Handles the SDK's authorization reply and does nothing if no login listener is set. A reply
	 * that is not SendAuth.Resp fails at once, a cancel reports result 2 and any other error
	 * fails. Only ERR_OK continues to the token exchange, whose task notifies the listener later.
	 */
	public void handleAuthResponse(final BaseResp resp) {
		if (loginListener != null) {
			WeChatLoginParam weChatLoginParam = new WeChatLoginParam();
			WeChatLoginAuthParam weChatLoginAuthParam = weChatLoginParam
					.getWeChatLoginAuthParam();
			if (!(resp instanceof SendAuth.Resp)) {
				weChatLoginAuthParam.setResult(0);
				weChatLoginParam.setResult(0);
				weChatLoginParam.setReason("授权登录发生错误");
				loginListener.onLoginResult(weChatLoginParam);
				return;
			}
			SendAuth.Resp sendResp = (SendAuth.Resp) resp;
			// The code is copied only when it is non-empty; otherwise the auth param keeps its
			// default.
			if (!TextUtils.isEmpty(sendResp.code)) {
				Log.d("WeChatApi", "resp token received");
				weChatLoginAuthParam.code = sendResp.code;
			}
			weChatLoginAuthParam.state = sendResp.state;
			weChatLoginAuthParam.url = sendResp.url;
			weChatLoginAuthParam.lang = sendResp.lang;
			weChatLoginAuthParam.country = sendResp.country;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				weChatLoginAuthParam.setResult(2);
				weChatLoginParam.setResult(2);
				weChatLoginParam.setReason("授权登录取消");
				loginListener.onLoginResult(weChatLoginParam);
				break;
			case BaseResp.ErrCode.ERR_OK:
				weChatLoginAuthParam.setResult(1);
				// The overall result stays 0 until GetLoginAccessTokenTask finishes the exchange
				// and sets it.
				weChatLoginParam.setResult(0);
				weChatLoginParam.setReason("授权登录成功，加载微信用户参数");
				new GetLoginAccessTokenTask(this, weChatLoginParam).execute();
				break;
			default:
				weChatLoginAuthParam.setResult(0);
				weChatLoginParam.setResult(0);
				weChatLoginParam.setReason("授权登录失败");
				loginListener.onLoginResult(weChatLoginParam);
				break;
			}
		}
	}

	/**
	 * Checks initialization, installation and API support in that order, and reports the first
	 * failure to callback with result 0. Otherwise it hands the share to DelayedShareRunnable on a
	 * new thread.
	 */
	public void shareWebpage(final String url,
			final String title,
			final String description,
			final int scene,
			final ShareCallback callback) {
		WeChatActivityHandler.delegate = null;

		WeChatShareParam param = new WeChatShareParam();
		param.setResult(0);
		boolean canShare = true;
		if (!inited) {
			canShare = false;
			param.setReason("微信分享失败，尚未初始化完成，请稍后再试！");

		} else if (!WeChatApi.getInstance().isWXAppInstalled()) {
			canShare = false;
			param.setReason("微信尚未安装，无法分享！");

		} else if (!WeChatApi.getInstance().isWXAppSupportAPI()) {
			canShare = false;
			param.setReason("微信版本过低，无法分享，请升级微信版本！");
		}

		if (!canShare) {
			if (callback != null) {
				callback.onShareResult(param);
			}
		} else {
			Thread thread = new Thread(new DelayedShareRunnable(this, callback, url, title, description, scene));
			thread.start();
		}
	}

	/**
	 * 登录授权
	 * 
	 * @param isRefresh
	 *            是否强制刷新
	 * @param callback
	 *            LoginCallback
	 */
	public void loginInternal(final boolean isRefresh,
			final LoginCallback callback) {
		WeChatActivityHandler.delegate = null;

		// Registered before any checks, so a later auth reply or token task reports to this
		// callback.
		loginListener = callback;
		// Reuses the stored login so that its token state drives the choice below; a fresh object
		// has token result 2 and so leads to a new authorization.
		WeChatLoginParam param = loginParam;
		if (param == null) {
			param = new WeChatLoginParam();
		}
		boolean canLogin = true;
		if (!inited) {
			canLogin = false;
			param.setResult(0);
			param.setReason("登录微信失败，尚未初始化完成，请稍后再试！");

		} else if (!WeChatApi.getInstance().isWXAppInstalled()) {
			canLogin = false;
			param.setResult(0);
			param.setReason("微信登录授权失败，尚未安装微信！");

		} else if (!WeChatApi.getInstance().isWXAppSupportAPI()) {
			canLogin = false;
			param.setResult(0);
			param.setReason("微信登录授权失败，版本过低，请升级微信版本！");
		}

		if (!canLogin) {
			if (callback != null)
				callback.onLoginResult(param);
		} else {
			// isRefresh skips the cached-token checks and starts a new authorization.
			if (isRefresh) {
				startLoginThread();
			} else {
				WeChatLoginAccessTokenParam weChatLoginAccessTokenParam = param
						.getWeChatLoginAccessTokenParam();
				if (weChatLoginAccessTokenParam.getResult() == 1) {
					long nowTime = System.currentTimeMillis();
					long oldTime = weChatLoginAccessTokenParam.loginTimeMillis;
					// Compares the token's age with its lifetime in milliseconds: with expiresIn
					// 7200 the token is reused for 7,200,000 ms, which is 2 hours.
					if (nowTime - oldTime < weChatLoginAccessTokenParam.expiresIn * 1000) {
						callback.onLoginResult(param);
					} else if (nowTime - oldTime < 30L * 24 * 3600 * 1000) {
						param.setResult(0);
						param.setReason("正在更新微信登录信息...");
						new UpdateLoginAccessTokenTask(this, param).execute();
					} else {
						startLoginThread();
					}
				} else {
					startLoginThread();
				}
			}
		}
	}

	public IWXAPI getApi() {
		return api;
	}

	/**
	 * Maps the SDK share reply to result codes: ERR_OK gives 1, cancel gives 2, and denial or any
	 * other code gives 0. shareListener is notified only if it is set.
	 */
	public void handleShareResponse(final BaseResp resp) {
		WeChatShareParam weChatShareParam = new WeChatShareParam();
		weChatShareParam.setResult(0);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			weChatShareParam.setResult(0);
			weChatShareParam.setReason("分享被拒绝");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			weChatShareParam.setResult(2);
			weChatShareParam.setReason("分享取消");
			break;
		case BaseResp.ErrCode.ERR_OK:
			weChatShareParam.setResult(1);
			weChatShareParam.setReason("分享成功");
			break;
		default:
			weChatShareParam.setResult(0);
			weChatShareParam.setReason("分享失败");
		}
		if (shareListener != null) {

			shareListener.onShareResult(weChatShareParam);
		}
	}

	/**
	 * Asks the class loader for <package>.wxapi.WXPayEntryActivity under the app's own package
	 * name; needs context, so init must have run.
	 */
	public boolean hasPayEntryActivity() {
		boolean hasPayActivity = false;
		ClassLoader cl = context.getClassLoader();

		try {
			cl.loadClass(context.getPackageName() + ".wxapi.WXPayEntryActivity");
			hasPayActivity = true;
		} catch (ClassNotFoundException e) {
			hasPayActivity = false;
		}
		return hasPayActivity;
	}

	public boolean isInited() {

		return inited;
	}

	/**
	 * Creates the SDK handle with the current context and registers appId; this is the only place
	 * inited becomes true.
	 */
	public void registerApp() {
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(appId);
		inited = true;
	}

	/**
	 * 以设备与渠道参数启动后台线程拉取配置
	 */
	public void requestConfig() {
		
		// Builds a query string of device and channel values from Utils and passes it to
		// AppConfigFetcher, which is started immediately.
		String strParams = "pid=" + Utils.get_prjid() + "&lsn="
				+ Utils.get_lsn() + "&imsi=" + Utils.get_imsi() + "&chlid="
				+ Utils.get_mmid() + "&appid=" + Utils.get_appid() + "&imei="
				+ Utils.get_imei() + "&package=" + Utils.get_package_name();
		
		AppConfigFetcher fetcher = new AppConfigFetcher(this, strParams);
		fetcher.start();
	}

	/**
	 * Both SDK queries return false before registerApp, so api is not used while it is null.
	 */
	public boolean isWXAppInstalled() {
		if (!inited)
			return false;
		return api.isWXAppInstalled();
	}

	public boolean isWXAppSupportAPI() {
		if (!inited)
			return false;
		return api.isWXAppSupportAPI();
	}
	
	

	/**
	 * A login counts only while the token result is 1 and its age is below expiresIn seconds;
	 * unlike loginInternal, there is no 30-day refresh window.
	 */
	public boolean isLogined() {
		if (loginParam != null) {
			WeChatLoginAccessTokenParam weChatLoginAccessTokenParam = loginParam
					.getWeChatLoginAccessTokenParam();
			if (weChatLoginAccessTokenParam.getResult() == 1) {
				long nowTime = System.currentTimeMillis();
				long oldTime = weChatLoginAccessTokenParam.loginTimeMillis;
				if (nowTime - oldTime < weChatLoginAccessTokenParam.expiresIn * 1000) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns null for an expired or missing login, so callers never receive a stale token.
	 */
	public WeChatLoginParam getLoginParam() {
		if (isLogined()) {
			return loginParam;
		}
		return null;
	}

	/**
	 * May be non-null even when not logged in, since it is not cleared on expiry.
	 */
	public WeChatUserInfo getUserInfo() {
		return userInfo;
	}

}
