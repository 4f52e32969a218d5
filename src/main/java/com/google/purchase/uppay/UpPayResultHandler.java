/*
 * Handles the server reply posted by UpPay.requestAsync. Every message first dismisses the
 * progress dialog. A reply containing a zero resultCode opens the pay activity with the resultNum
 * text, and anything else, including a null body, reports failure through notifyResult(-1).
 */
package com.google.purchase.uppay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class UpPayResultHandler extends Handler {

	final UpPay	upPay;

	UpPayResultHandler(UpPay upPay) {
		this.upPay = upPay;
	}

	@Override
	public void handleMessage(Message msg) {
		upPay.dismissProgress();
		String val = "";
		switch (msg.what) {
		case 0: {
			byte[] data = (byte[]) msg.obj;
			if (data != null)
				val = new String(data);
			Log.v(UpPay.TAG, val);
			if (val.indexOf("<resultCode>0</resultCode>") > -1) {
				String tn = upPay.substringBetween(val, "<resultNum>", "</resultNum>");
				UpPay.openPayActivity(upPay, tn);
				break;
			}

			UpPay.notifyResult(-1);
			break;
		}
		default:
			break;
		}
	}

}
