package com.ralbeFen.WeChat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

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

	/** Whether WeChatPayApi heard from WeChatApi's init (PayInitCallback). */
	public static boolean payReady() {
		return WeChatPayApi.getInstance().initialized;
	}

	/** Runs the main looper until the condition holds, for at most two seconds. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}
}
