/*
 * Mutable holder for a payment's price, description and prepay id, plus its result code and reason
 * text. Numbers start at 0 and strings start empty, so a getter returns null only after a setter
 * has stored null.
 */
package com.ralbeFen.WeChat;

/**
 * 支付参数与结果
 */
public class WeChatPayParam {
	private int result = 0;
	private String reason = "";
	private int price = 0;
	private String desc = "";
	private String prepayId = "";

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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
}
