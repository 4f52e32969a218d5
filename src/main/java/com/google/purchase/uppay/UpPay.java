/*
 * Runs a payment order in two steps. startPay fills UpPayConfig from an OrderInfo and posts a
 * Base64-encoded request XML on a background thread. UpPayResultHandler then gets the reply on the
 * handler's thread and either opens UpPayActivity with the returned transaction number or reports
 * failure. The outcome reaches Purchase through the static notifyResult, which reads the last
 * constructed UpPay from the static instance field and then clears it, so a second call does
 * nothing.
 */
package com.google.purchase.uppay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.google.purchase.OrderInfo;
import com.google.purchase.Purchase;
import com.google.purchase.PurchaseConfig;
import com.google.purchase.alipay.BaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpPay {
	static String TAG = "UpPay";
	private static UpPay instance = null;
	Activity activity;
	private ProgressDialog progressDialog = null;
	OrderInfo orderInfo;
	boolean requesting = false;
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper, so UpPay
	 * has to be created on a thread that has one, usually the main thread.
	 */
	Handler handler = new UpPayResultHandler(this);

	public UpPay(Activity act) {
		activity = act;
		instance = this;
	}

	/**
	 * Takes the text from just after the first tag1 up to the first tag2 anywhere in source. With
	 * "<a>12</a>" and the tags "<a>" and "</a>", begin is 3 and index2 is 5, giving "12"; the
	 * result is null if either tag is absent.
	 */
	final String substringBetween(String source, String tag1, String tag2) {
		int index1 = source.indexOf(tag1);
		if (index1 > -1) {
			int begin = index1 + tag1.length();
			int index2 = source.indexOf(tag2);
			if (index2 > -1)
				return source.substring(begin, index2);
		}
		return null;
	}


	public static void notifyResult(int result) {
		if (instance != null) {

			int smsNumber = instance.orderInfo.getSmsNumber();
			String purchasePayload = instance.orderInfo.getPayCode();
			purchasePayload = PurchaseConfig.formatPayResult(purchasePayload, purchasePayload,
					instance.orderInfo.getPrice() + "", smsNumber, instance.orderInfo.getOrderFlag());
			Message msg = new Message();
			msg.what = 160;
			msg.obj = purchasePayload;
			// Any result of zero or more counts as success; the paid amount is parsed from
			// UpPayConfig.amount, which startPay filled.
			if (result > -1) {
				msg.arg1 = 102;
				instance.orderInfo.setPaidAmount(
						Integer.parseInt(UpPayConfig.amount));
				instance.orderInfo.setOrderId(UpPayConfig.orderId);
				instance.orderInfo.setPayType(2);
				Purchase.getInstance().notifyPayResult("支付成功", msg);
			} else {
				msg.arg1 = 0;
				Purchase.getInstance().notifyPayResult("支付失败", msg);
			}

			instance = null;
		}
	}

	static void openPayActivity(UpPay pay, String tn) {
		pay.launchUpPayActivity(tn);
	}

	private void launchUpPayActivity(String tn) {
		Intent intent = new Intent(activity, UpPayActivity.class);
		intent.putExtra("tn", tn);
		this.activity.startActivity(intent);

	}

	private boolean isConfigValid() {
		String id = UpPayConfig.orderId;
		String amount = UpPayConfig.amount;
		if (id != null && id.length() > 0 && amount != null
				&& amount.length() > 0)
			return true;
		return false;
	}

	void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void startPay(Activity activity, OrderInfo info) {

		orderInfo = info;
		// This is integer division, so a price of 250 gives 2 and any price below 100 gives 0; "0"
		// is still non-empty and passes isConfigValid.
		int amount = orderInfo.getPrice() / 100;
		// Underscores are removed, so "A_B_1" becomes the order id "AB1".
		UpPayConfig.orderId = orderInfo.getPayCode().replaceAll("_", "") + "";
		UpPayConfig.amount = amount+ "";
		if (!isConfigValid()) {
			return;
		}

		try {
			String xml = UpPayConfig.buildRequestXml();
			byte[] input = xml.getBytes();
			String value = Base64.encodeToString(input, Base64.DEFAULT);
			String str = new String(Base64.decode(value, Base64.DEFAULT));
			Log.v(TAG, "value=" + value);
			Log.v(TAG, "value=" + str);
			value ="value=" + value;
			// The POST body is "value=" followed by the Base64 text, and the progress dialog
			// appears only when a new request actually started.
			boolean requested = requestAsync(UpPayConfig.serverUrl, value);
			if (requested) {
				dismissProgress();
				progressDialog = BaseHelper.showProgress(activity, null, "正在支付...", false,
						true);

			}
		} catch (Exception ex) {
		}

	}

	 
	public boolean requestAsync(final String url, final String content) {
		// While requesting is true, this returns false without posting, and startPay then shows no
		// progress dialog.
		if (requesting)
			return false;
		requesting = true;
		Log.v(TAG, url+"?"+content);
		new Thread() {
			public void run() {
				// httpPost runs off the calling thread, and its bytes, or null on failure, go to
				// the handler as what 0.
				byte[] data = httpPost(url, content.getBytes());
				Message message = new Message();
				message.obj = data;
				message.what = 0;
				handler.sendMessage(message);

			};
		}.start();
		return true;
	}

	 
	public byte[] httpPost(String url, byte[] content) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// Only the connect timeout is set here, to three minutes (3 × 60 × 1000 ms).
			conn.setConnectTimeout(3 * 60 * 1000);
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();

			OutputStream output = conn.getOutputStream();
			output.write(content);
			output.flush();
			output.close();
			InputStream input = conn.getInputStream();
			int len = -1;
			byte[] temp = new byte[1024 * 4];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// Copies the reply in 4 KiB chunks until read returns 0 or -1.
			while ((len = input.read(temp)) > 0) {
				dos.write(temp, 0, len);
			}
			byte[] res = bos.toByteArray();
			dos.close();
			input.close();
			return res;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Reached only after a caught exception; the connection is still disconnected in finally.
		return null;
	}

}
