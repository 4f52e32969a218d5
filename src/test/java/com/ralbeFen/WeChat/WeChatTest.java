/*
 * Drives the app's WeChat login, share and pay under Robolectric, with each request making a round
 * trip. A test launches MainActivity and marks com.tencent.mm as installed. It makes the app send
 * a request, reads that request back from the started Intent's extras with sentToWeChat, and then
 * plays WeChat's reply with answer, which builds the entry activity from the reply's Bundle.
 * Results are collected by wrapping the app's listeners or by passing list-adding callbacks. The
 * tests share static state in WeChatApi, WeChatPayApi and StandInServer.data, and each change to
 * that data is undone in a finally block.
 */
package com.ralbeFen.WeChat;

import static com.ralbeFen.WeChat.AppHarness.idleUntil;
import static com.ralbeFen.WeChat.AppHarness.launchReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import wb.gc.xmxx.zxb.yyh.MainActivity;
import wb.gc.xmxx.zxb.yyh.wxapi.WXEntryActivity;
import wb.gc.xmxx.zxb.yyh.wxapi.WXPayEntryActivity;

/** WeChat login, share, pay and state, the WeChat app's answers coming back through the entry activities. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	/**
	 * Until a test calls this, the package manager has no com.tencent.mm, so the app's installed
	 * check and sendReq both fail.
	 */
	static void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	/** The request the app sent to the WeChat app, as its extras. */
	static Bundle sentToWeChat(Activity activity) throws InterruptedException {
		// The request can follow background work, so this waits for a started activity. Taking it
		// off the queue means a later call, or assertNull, sees only newer starts.
		assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent request = shadowOf(activity).getNextStartedActivity();
		// sendReq puts the request's fields in the extras, where wx_type gives the kind: 1 login,
		// 2 share, 5 pay.
		assertEquals("com.tencent.mm", request.getPackage());
		return request.getExtras();
	}

	/** The WeChat app answers: it starts the entry activity with the answer in the extras. */
	static void answer(Class<? extends Activity> entry, BaseResp resp) {
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		// Only create() is run, so the entry activity has to take the answer in onCreate for the
		// tests to see it.
		Robolectric.buildActivity(entry, new Intent().putExtras(extras)).create();
	}

	static SendAuth.Resp auth(int errCode, String code) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		// Every answer carries this fixed state, and no test compares it with the request's
		// wx_state.
		resp.state = "wechat_sdk_demo_test";
		return resp;
	}

	@Test
	public void loginGetsTokenAndUserInfoThenRefreshesAnExpiredToken() throws Exception {
		MainActivity activity = launchReady();
		installWeChat();
		WeChatApiNative.login(true);
		Bundle request = sentToWeChat(activity);
		assertEquals(1, request.getInt("wx_type"));
		assertEquals("snsapi_userinfo", request.getString("wx_scope"));

		// Records what reaches the native forwarder, then hands it on.
		List<WeChatLoginParam> results = new ArrayList<>();
		// The saved listener must be read before the field is overwritten, or the wrapper would
		// call itself.
		LoginCallback toNative = WeChatApi.getInstance().loginListener;
		WeChatApi.getInstance().loginListener = param -> {
			results.add(param);
			toNative.onLoginResult(param);
		};
		answer(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "code-42"));
		// The code is exchanged for a token asynchronously, so the result is waited for.
		assertTrue(idleUntil(() -> !results.isEmpty()));
		assertEquals(1, results.get(0).getResult());
		assertTrue(WeChatApiNative.isLogined());
		WeChatLoginAccessTokenParam token = WeChatApiNative.getLoginParam().getWeChatLoginAccessTokenParam();
		// StandInServer serves user info only for an access token together with the openid it was
		// issued with, so a match shows the fresh token was used.
		assertEquals(token.openid, WeChatApiNative.getUserInfo().getOpenId());
		assertEquals("小明", WeChatApiNative.getUserInfo().getNickName());

		// Moving the login time back by expiresIn plus 60 s makes the token look expired. With the
		// server's 7200 s, that is 7,260,000 ms.
		token.loginTimeMillis -= (token.expiresIn + 60) * 1000L;
		assertFalse(WeChatApiNative.isLogined());
		String oldToken = token.accessToken;
		List<WeChatLoginParam> refreshed = new ArrayList<>();
		WeChatApi.getInstance().login(refreshed::add);
		assertTrue(idleUntil(() -> !refreshed.isEmpty()));
		assertEquals(1, refreshed.get(0).getResult());
		assertTrue(WeChatApiNative.isLogined());
		// A refresh keeps the refresh token but issues a new random access token.
		assertNotEquals(oldToken, token.accessToken);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A refresh token that the server does not know: the app signs in through WeChat again.
		token.loginTimeMillis -= (token.expiresIn + 60) * 1000L;
		// StandInServer answers a refresh token it never issued with errcode 40030.
		token.refreshToken = "unknown";
		WeChatApi.getInstance().login(refreshed::add);
		assertEquals(1, sentToWeChat(activity).getInt("wx_type"));
		// The new WeChat request is left unanswered, so the list still holds only the earlier
		// refresh result.
		assertEquals(1, refreshed.size());
	}

	@Test
	public void loginFailsBeforeInitOrWithoutWeChatAndCancelGivesTwo() throws Exception {
		// Clearing the singleton gives a WeChatApi that is not initialised, and login then reports
		// the failure synchronously.
		WeChatApi.instance = null;
		List<WeChatLoginParam> results = new ArrayList<>();
		WeChatApi.getInstance().login(results::add);
		assertEquals("登录微信失败，尚未初始化完成，请稍后再试！", results.get(0).getReason());

		MainActivity activity = launchReady();
		assertEquals("wx8d2f61c0a4e5b937", WeChatApiNative.getAppid());
		assertTrue(WeChatApiNative.isInited());
		assertFalse(WeChatApiNative.isWXAppInstalled());
		assertFalse(WeChatApiNative.isWXAppSupportAPI());
		WeChatApi.getInstance().login(results::add);
		assertEquals("微信登录授权失败，尚未安装微信！", results.get(1).getReason());

		installWeChat();
		assertTrue(WeChatApiNative.isWXAppInstalled());
		// Here isWXAppSupportAPI only repeats the install check, so both turn true together.
		assertTrue(WeChatApiNative.isWXAppSupportAPI());
		WeChatApi.getInstance().login(results::add);
		sentToWeChat(activity);
		// The cancel result is read straight after answer, without waiting, so it is delivered
		// synchronously.
		answer(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_USER_CANCEL, null));
		assertEquals(2, results.get(2).getResult());
		assertFalse(WeChatApiNative.isLogined());

		// The OAuth server refuses a wrong secret: the login fails with the reason.
		WeChatApi.appSecret = "wrong";
		WeChatApi.getInstance().login(results::add);
		sentToWeChat(activity);
		answer(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "code-7"));
		assertTrue(idleUntil(() -> results.size() == 4));
		assertEquals(0, results.get(3).getResult());
		assertEquals("登录微信失败，原因ERR_JSON", results.get(3).getReason());
		assertFalse(WeChatApiNative.isLogined());

		// The user-info server is out of service: the login stands on the token it got.
		WeChatApi.appSecret = StandInServer.data.getProperty("app.wb.gc.xmxx.zxb.yyh.appsecret");
		// A down.<path> key makes only that path answer 503, so the token exchange still succeeds.
		StandInServer.data.setProperty("down./sns/userinfo", "1");
		try {
			WeChatApi.getInstance().login(results::add);
			sentToWeChat(activity);
			answer(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "code-8"));
			assertTrue(idleUntil(() -> results.size() == 5));
			assertEquals(1, results.get(4).getResult());
			assertTrue(WeChatApiNative.isLogined());
		} finally {
			StandInServer.data.remove("down./sns/userinfo");
		}
	}

	@Test
	public void shareSendsTheWebpageWithThumbnailAndGetsTheAnswer() throws Exception {
		MainActivity activity = launchReady();
		List<WeChatShareParam> results = new ArrayList<>();
		// With no WeChat installed, share fails at once with a reason.
		WeChatApi.getInstance().shareWebpage("http://example.com/s", "标题", "描述", 1, results::add);
		assertEquals("微信尚未安装，无法分享！", results.get(0).getReason());

		installWeChat();
		WeChatApiNative.shareWebpage("http://example.com/s", "标题", "描述", 1);
		Bundle request = sentToWeChat(activity);
		assertEquals(2, request.getInt("wx_type"));
		assertEquals("http://example.com/s", request.getString("wx_webpage_url"));
		assertEquals("标题", request.getString("wx_title"));
		assertEquals("描述", request.getString("wx_description"));
		assertEquals(1, request.getInt("wx_scene"));
		// Only a non-empty thumbnail is required; its content is not checked.
		assertTrue(request.getByteArray("wx_thumb").length > 0);

		ShareCallback toNative = WeChatApi.getInstance().shareListener;
		WeChatApi.getInstance().shareListener = param -> {
			results.add(param);
			toNative.onShareResult(param);
		};
		SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
		// A default Resp has errCode 0, ERR_OK, which the app reports as result 1.
		answer(WXEntryActivity.class, ok);
		assertEquals(1, results.get(1).getResult());
	}

	@Test
	public void payFetchesPrepayOrderSendsSignedRequestAndStaysUnpaidUntilAnswered() throws Exception {
		WeChatPayApi.instance = null;
		List<WeChatPayParam> results = new ArrayList<>();
		WeChatPayApi.getInstance().pay(600, "钻石", results::add);
		assertEquals("微信支付失败，尚未初始化完成，请稍后再试！", results.remove(0).getReason());

		MainActivity activity = launchReady();
		installWeChat();
		WeChatPayApi.getInstance().pay(600, "钻石", results::add);
		Bundle request = sentToWeChat(activity);
		// The prepay id comes from StandInServer's unifiedorder answer, which always starts it
		// with wx.
		assertEquals(5, request.getInt("wx_type"));
		String prepayId = request.getString("wx_pay_prepayid");
		assertTrue(prepayId.startsWith("wx"));
		assertEquals("prepay_id=" + prepayId, request.getString("wx_pay_package"));
		assertEquals("1301234501", request.getString("wx_pay_partnerid"));
		// The expected sign is HashUtil.hexDigest of the six request fields in name order as
		// key=value joined by &, followed by &key= and the API key.
		String signed = "appid=wx8d2f61c0a4e5b937&noncestr=" + request.getString("wx_pay_noncestr") + "&package=prepay_id="
				+ prepayId + "&partnerid=1301234501&prepayid=" + prepayId + "&timestamp=" + request.getString("wx_pay_timestamp")
				+ "&key=6b1d8e0f9a2c4b7d8e1f0a3c5b7d9e2f";
		assertEquals(HashUtil.hexDigest(signed.getBytes("UTF-8")), request.getString("wx_pay_sign"));
		// Sending the request delivers nothing; a result arrives only with WeChat's answer.
		assertTrue(results.isEmpty());

		PayResp paid = new PayResp();
		// A default PayResp has errCode 0, reported as result 1 with the pending order's prepay
		// id.
		answer(WXPayEntryActivity.class, paid);
		assertEquals(1, results.get(0).getResult());
		assertEquals(prepayId, results.get(0).getPrepayId());

		WeChatPayApi.getInstance().pay(600, "钻石", results::add);
		sentToWeChat(activity);
		PayResp cancelled = new PayResp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		answer(WXPayEntryActivity.class, cancelled);
		assertEquals(2, results.get(1).getResult());

		// Paid without a callback: the answer is taken and nothing is told.
		WeChatPayApi.getInstance().pay(600, "钻石", null);
		sentToWeChat(activity);
		answer(WXPayEntryActivity.class, new PayResp());
		assertEquals(2, results.size());

		// The pay server is out of service: the order fails with the reason.
		StandInServer.data.setProperty("down./pay/unifiedorder", "1");
		try {
			WeChatPayApi.getInstance().pay(600, "钻石", results::add);
			assertTrue(idleUntil(() -> results.size() == 3));
			assertEquals("支付失败，获取订单信息失败，请稍后再试", results.get(2).getReason());
		} finally {
			StandInServer.data.remove("down./pay/unifiedorder");
		}

		// An order signed with another key is refused by the pay server.
		WeChatApi.apiKey = "wrong-key";
		WeChatPayApi.getInstance().pay(600, "钻石", results::add);
		assertTrue(idleUntil(() -> results.size() == 4));
		assertEquals("支付失败，获取订单信息失败，请稍后再试", results.get(3).getReason());
		// Neither failed order started an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
