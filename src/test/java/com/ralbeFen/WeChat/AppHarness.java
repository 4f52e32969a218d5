package com.ralbeFen.WeChat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import wb.gc.xmxx.zxb.yyh.MainActivity;

/** Starts the app as a launch does, with the stand-in servers up and fresh WeChat singletons. */
public class AppHarness {
	public static MainActivity launch() throws Exception {
		StandInServer.start();
		WeChatApi.instance = null;
		WeChatPayApi.instance = null;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Launches, then waits until WeChat is ready and the update offer shows, and closes the offer. */
	public static MainActivity launchReady() throws Exception {
		MainActivity activity = launch();
		if (!idleUntil(() -> payReady() && ShadowAlertDialog.getLatestAlertDialog() != null)) {
			throw new AssertionError("the start's network work did not finish");
		}
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ShadowDialog.reset();
		return activity;
	}

	/** Whether WeChatPayApi heard from WeChatApi's init (PayInitCallback). */
	public static boolean payReady() {
		return WeChatPayApi.getInstance().initialized;
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}
}
