/*
 * Robolectric tests that call GameNativeInterface's static entry points on a started MainActivity,
 * then inspect the activities it starts, its dialogs, its web views and the log output. Each test
 * begins with a fresh launch from launchReady: the start-up update dialog is closed and the dialog
 * history is reset, so ShadowDialog sees only dialogs the test opens itself. nextStarted waits for
 * and takes the next started activity; find searches a view tree for the first view of a given
 * type.
 */
package com.EvriTro;

import static com.ralbeFen.WeChat.AppHarness.idleUntil;
import static com.ralbeFen.WeChat.AppHarness.launchReady;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.extra.AppWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import wb.gc.xmxx.zxb.yyh.MainActivity;

/** What the native game calls on GameNativeInterface, with MainActivity started. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
	/**
	 * Replaced before each test by start.
	 */
	MainActivity activity;

	@Before
	public void start() throws Exception {
		// launchReady throws AssertionError if WeChat setup or the update offer has not finished
		// within five seconds.
		activity = launchReady();
	}

	/**
	 * Depth-first, children in index order; returns the view itself when it matches, and null when
	 * nothing in the tree matches.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Waits up to five seconds, then removes the intent from the queue so the next call sees a
	 * later start; if nothing started, it returns null and the caller's assertion fails.
	 */
	Intent nextStarted() throws InterruptedException {
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void openUrlViewsTheUrl() throws Exception {
		GameNativeInterface.openUrl("http://example.com/news");
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());
	}

	@Test
	public void headlineShowsTheNoticeDialogOnlyForAUrl() throws Exception {
		// An empty string and null must both be ignored, so no dialog may exist before the real
		// URL is passed.
		GameNativeInterface.openHeadlineWeb("");
		GameNativeInterface.openHeadlineWeb(null);
		assertNull(ShadowDialog.getLatestDialog());

		GameNativeInterface.openHeadlineWeb("http://example.com/notice");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("最新公告", shadowOf(dialog).getTitle());
		// The WebView is searched for in the dialog's own window, not in the activity's window.
		WebView page = find(dialog.getWindow().getDecorView(), WebView.class);
		assertEquals("http://example.com/notice", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void bonusAndActivityPagesOpenInAppWebView() throws Exception {
		GameNativeInterface.openBonusWeb("http://example.com/rank");
		Intent bonus = nextStarted();
		// Both page kinds are explicit intents to AppWebView and differ only in their title and
		// linkUrl extras.
		assertEquals(AppWebView.class.getName(), bonus.getComponent().getClassName());
		assertEquals("【最新排名】", bonus.getStringExtra("title"));
		assertEquals("http://example.com/rank", bonus.getStringExtra("linkUrl"));

		GameNativeInterface.openActivityWeb("http://example.com/event");
		Intent event = nextStarted();
		assertEquals("【最新活动】", event.getStringExtra("title"));

		// Building AppWebView from the captured intent checks that the extras really give the page
		// title and the loaded URL.
		Activity page = Robolectric.buildActivity(AppWebView.class, event).setup().get();
		assertEquals("【最新活动】", page.getTitle());
		WebView web = find(page.getWindow().getDecorView(), WebView.class);
		assertEquals("http://example.com/event", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkBonusAndActivityAskForSettings() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app's connectivity check sees no connection, so a prompt
		// appears instead of a page.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		GameNativeInterface.openBonusWeb("http://example.com/rank");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络设置提示", shadowOf(prompt).getTitle());
		assertEquals("设置", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The positive button has to start the wireless settings screen, as
		// NetworkSettingsClickListener does.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());

		GameNativeInterface.openActivityWeb("http://example.com/event");
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only dismisses the prompt; no activity may start afterwards.
		second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> !second.isShowing());
		assertFalse(second.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void userAgreementShowsTheBundledPage() throws Exception {
		GameNativeInterface.openUserAgreement();
		Intent agreement = nextStarted();
		assertEquals("file:///android_asset/agreement.html", agreement.getStringExtra("linkUrl"));
		Activity page = Robolectric.buildActivity(AppWebView.class, agreement).setup().get();
		assertEquals("《用户协议》", page.getTitle());
		// Reading the asset directly confirms that it is packaged and contains the agreement
		// title.
		assertTrue(new String(page.getAssets().open("agreement.html").readAllBytes(), "UTF-8").contains("用户协议"));
	}

	@Test
	public void gameWebViewPostsStaysInsideDropsTelAndClosesOnBack() throws Exception {
		GameNativeInterface.openGameWebViewPost("http://example.com/game", "uid=7&t=1");
		GameWebView web = find(activity.getWindow().getDecorView(), GameWebView.class);
		// Extract returns the registered PostRecordingWebView shadow, which holds the recorded
		// post.
		PostRecordingWebView shadow = Shadow.extract(web);
		assertEquals("http://example.com/game", shadow.postedUrl);
		// The post body is compared as the bytes of uid=7&t=1 in the default charset.
		assertArrayEquals("uid=7&t=1".getBytes(), shadow.postedData);

		// A tel: link has to be consumed without loading anything.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
		assertNull(shadow.getLastLoadedUrl());
		// Other links also return true but are loaded in this same view.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/next"));
		assertEquals("http://example.com/next", shadow.getLastLoadedUrl());

		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals("Loading...", activity.getTitle());

		// The key listener that GameWebView set, as View's key dispatch would call it.
		Object listeners = ReflectionHelpers.getField(web, "mListenerInfo");
		View.OnKeyListener back = ReflectionHelpers.getField(listeners, "mOnKeyListener");
		KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent release = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// Back with history: press and release are both consumed, and exactly one goBack happens.
		shadow.setCanGoBack(true);
		assertTrue(back.onKey(web, KeyEvent.KEYCODE_BACK, press));
		assertTrue(back.onKey(web, KeyEvent.KEYCODE_BACK, release));
		assertEquals(1, shadow.getGoBackInvocations());
		// Back without history has to detach and destroy the view; idleUntil lets any main-looper
		// work run before the checks.
		shadow.setCanGoBack(false);
		assertTrue(back.onKey(web, KeyEvent.KEYCODE_BACK, press));
		assertTrue(back.onKey(web, KeyEvent.KEYCODE_BACK, release));
		idleUntil(() -> web.getParent() == null);
		assertNull(web.getParent());
		assertTrue(shadow.wasDestroyCalled());
	}

	@Test
	public void loginRequestReachesTheCallbackOnTheUiThread() throws Exception {
		List<Context> logins = new ArrayList<>();
		// loginRequest with no callback set must not fail.
		GameNativeInterface.setLoginCallback(null);
		GameNativeInterface.loginRequest();
		// The callback checks that it runs on the main looper and records the context it was
		// given.
		GameNativeInterface.setLoginCallback(context -> {
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			logins.add(context);
		});
		GameNativeInterface.loginRequest();
		idleUntil(() -> !logins.isEmpty());
		// Exactly one call, with the activity: the earlier request made without a callback must
		// not be replayed.
		assertEquals(List.of(activity), logins);
	}

	@Test
	public void exitReportsAnalyticsThenRunsTheLoaderHooks() {
		// Earlier logs are cleared so that only the output of onExit is examined.
		ShadowLog.clear();
		GameNativeInterface.onExit();
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Only entries tagged UMeng or VigameLoader are kept, in the order they were logged.
			if (item.tag.equals("UMeng") || item.tag.equals("VigameLoader")) {
				calls.add(item.msg);
			}
		}
		// The analytics kill report must come first, and the loader hooks e and f must be the last
		// two entries, in that order.
		assertTrue(calls.get(0).startsWith("onKillProcess"));
		assertEquals(List.of("e ran", "f ran"), calls.subList(calls.size() - 2, calls.size()));
	}
}
