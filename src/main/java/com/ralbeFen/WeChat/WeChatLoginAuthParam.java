/*
 * Fields of a WeChat sign-in answer, plus an integer result that starts at 0.
 */
package com.ralbeFen.WeChat;

/**
 * 授权参数：微信授权返回的数据
 */
public class WeChatLoginAuthParam {
	public String code;
	public String state;
	public String url;
	public String lang;
	public String country;

	private int result = 0;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
