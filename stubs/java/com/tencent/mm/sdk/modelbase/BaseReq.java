/*
 * Stand-in for the WeChat SDK (sign-in, share and billing through the WeChat app, which is not
 * here): only the members that the app calls. Requests and answers travel as Intent extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("wx_type", getType());
		bundle.putString("wx_transaction", transaction);
	}
}
