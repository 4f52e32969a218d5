/*
 * Stand-in for the WeChat SDK (sign-in, share and billing through the WeChat app, which is not
 * here): only the members that the app calls. Requests and answers travel as Intent extras.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public int getType() {
		return 5;
	}

	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("wx_pay_appid", appId);
		bundle.putString("wx_pay_partnerid", partnerId);
		bundle.putString("wx_pay_prepayid", prepayId);
		bundle.putString("wx_pay_package", packageValue);
		bundle.putString("wx_pay_noncestr", nonceStr);
		bundle.putString("wx_pay_timestamp", timeStamp);
		bundle.putString("wx_pay_sign", sign);
	}
}
