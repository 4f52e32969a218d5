/*
 * Holds the token reply from WeChat's OAuth endpoints, as filled in by parseFrom, together with a
 * local error code and a login timestamp. WeChatApi combines the timestamp with expiresIn to
 * decide whether the token is still usable.
 */
package com.ralbeFen.WeChat;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginAccessTokenParam {

	/*
	 * appId(微信移动应用自己注册的appId), secret(微信分配的秘钥), code（authorization_code）
	 */

	// 以下是微信返回的数据
	public String accessToken;// 接口调用凭证
	public int expiresIn;// accessToken接口调用凭证超时时间，单位（秒）
	public String refreshToken;// 用户刷新access_token
	public String openid;// 授权用户唯一标识
	public String scope;// 用户授权的作用域，使用逗号（,）分隔
	public String unionid;
	public int errCode;// 错误码
	public String errMsg;// 错误返回
	public WeChatErrorCode localRetCode = WeChatErrorCode.ERR_OTHER;// 程序中使用的错误码
	/**
	 * Stamped at parse time, so expiry is measured from when the reply was read, not from when the
	 * server issued it.
	 */
	public long loginTimeMillis = 0;// 登录时间

	private static final String TAG = "WeChatGetAccessToken";
	
	/**
	 * Starts at 2; WeChatApi treats only 1 as a usable token.
	 */
	private int result = 2;
	
	public int getResult() {
		return result;
	}
	
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * A reply counts as successful when it has an access_token key. Empty or null input, an error
	 * reply, or any parse failure leaves ERR_JSON. If a required key after access_token is
	 * missing, the outer catch turns ERR_OK back into ERR_JSON, though fields read before it keep
	 * their new values.
	 */
	public void parseFrom(final String content) {
		if (content == null || content.length() <= 0) {
			Log.e(TAG, "parseFrom fail, content is null");
			this.localRetCode = WeChatErrorCode.ERR_JSON;
			return;
		}
		try {
			JSONObject json = new JSONObject(content);
			if (json.has("access_token")) {
				this.localRetCode = WeChatErrorCode.ERR_OK;
				this.loginTimeMillis = System.currentTimeMillis();
				this.accessToken = json.getString("access_token");
				this.expiresIn = json.getInt("expires_in");
				this.refreshToken = json.getString("refresh_token");
				this.openid = json.getString("openid");
				this.scope = json.getString("scope");
				// unionid is optional; its absence is logged but does not fail the parse.
				try{
					this.unionid = json.getString("unionid");
				}catch (JSONException ex) {
					ex.printStackTrace();
				}
			} else {
				this.errCode = json.getInt("errcode");
				this.errMsg = json.getString("errmsg");
				this.localRetCode = WeChatErrorCode.ERR_JSON;
			}
		} catch (Exception e) {
			this.localRetCode = WeChatErrorCode.ERR_JSON;
		}
	}
}
