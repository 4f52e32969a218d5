/*
 * Checks what MainActivity does at start: it fetches the WeChat config, inits the API with its
 * appid, and offers an update. The offer's positive button opens the APK URL with ACTION_VIEW. The
 * second test makes the config and update servers answer with nothing, then checks that a new
 * activity fetches again.
 */
package wb.gc.xmxx.zxb.yyh;

import static com.ralbeFen.WeChat.AppHarness.idleUntil;
import static com.ralbeFen.WeChat.AppHarness.launch;
import static com.ralbeFen.WeChat.AppHarness.payReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.extra.GCOffers;
import com.ralbeFen.WeChat.WeChatApiNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The start. The README's start command runs this class and prints what the app did. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startFetchesWeChatConfigRegistersAndOffersUpdate() throws Exception {
		MainActivity activity = launch();
		assertSame(activity, GCOffers.getInstance().getContext());

		// The config fetch is asynchronous, and payReady turning true marks its end.
		assertTrue(idleUntil(() -> payReady()));
		assertTrue(WeChatApiNative.isInited());
		assertEquals("wx8d2f61c0a4e5b937", WeChatApiNative.getAppid());
		System.out.println("[start] WeChat config fetched, app registered: appid=" + WeChatApiNative.getAppid());

		// The update offer comes from a separate asynchronous check, so it is waited for on its
		// own.
		assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("[start] update offered: " + shadowOf(offer).getTitle());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://update.example:8998/apk/game-1.1.apk", download.getDataString());
	}

	@Test
	public void unknownPackageAndCurrentVersionLeaveWeChatUninitedAndOfferNothingUntilTheNextStart() throws Exception {
		// Starting here loads the server data before it is changed; start returns at once if it is
		// already running.
		StandInServer.start();
		// Without the appid, getWxApp answers resultCode 1. With the newest version set to 1.0,
		// updateApk sends an empty body unless the app reports a version below 1.0. The old values
		// are kept for the finally block.
		String appid = (String) StandInServer.data.remove("app.wb.gc.xmxx.zxb.yyh.appid");
		String version = (String) StandInServer.data.setProperty("update.wb.gc.xmxx.zxb.yyh.version", "1.0");
		try {
			launch();
			// A false return means neither happened before idleUntil gave up.
			assertFalse(idleUntil(() -> WeChatApiNative.isInited() || ShadowAlertDialog.getLatestAlertDialog() != null));
			assertFalse(payReady());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			StandInServer.data.setProperty("app.wb.gc.xmxx.zxb.yyh.appid", appid);
			StandInServer.data.setProperty("update.wb.gc.xmxx.zxb.yyh.version", version);
		}
		// The failed fetch ended that start: the activity made anew fetches the config again.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(idleUntil(() -> payReady()));
		assertTrue(WeChatApiNative.isInited());
	}
}
