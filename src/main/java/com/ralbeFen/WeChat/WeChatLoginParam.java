/*
 * Carries one login outcome: an overall result and reason, plus auth and token sub-objects created
 * with the instance. Since those fields are private and never reassigned, their getters never
 * return null.
 */
package com.ralbeFen.WeChat;

/**
 * 登录参数类
 */
public class WeChatLoginParam {
	/**
	 * 登录结果（成功或失败）
	 */
	private int result = 0;
	/**
	 * 登录错误时，失败原因
	 */
	private String reason = "";
	/**
	 * 授权参数，登录成功时有效
	 */
	private WeChatLoginAuthParam weChatLoginAuthParam = new WeChatLoginAuthParam();
	/**
	 * 授权令牌，登录成功时有效
	 */
	private WeChatLoginAccessTokenParam weChatLoginAccessTokenParam = new WeChatLoginAccessTokenParam();

	public String getReason() {
		return reason;
	}

	public int getResult() {
		return result;
	}

	public WeChatLoginAccessTokenParam getWeChatLoginAccessTokenParam() {
		return weChatLoginAccessTokenParam;
	}

	public WeChatLoginAuthParam getWeChatLoginAuthParam() {
		return weChatLoginAuthParam;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * WeChatApi uses 0 for failure, 1 for success and 2 for cancel.
	 */
	public void setResult(int result) {
		this.result = result;
	}

}
