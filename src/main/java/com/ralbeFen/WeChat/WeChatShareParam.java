/*
 * Mutable share result: an integer code starting at 0 and a reason starting empty.
 */
package com.ralbeFen.WeChat;

/**
 * 分享结果
 */
public class WeChatShareParam {
	private int result = 0;
	private String reason = "";

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
