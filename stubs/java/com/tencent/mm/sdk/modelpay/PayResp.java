/*
 * Stand-in for the WeChat SDK (sign-in, share and billing through the WeChat app, which is not
 * here): only the members that the app calls. Requests and answers travel as Intent extras.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public int getType() {
		return 5;
	}
}
