/*
 * Stand-in for the UMeng analytics SDK, which cannot be had here: only the calls that
 * com.zalteTor.Agents.UMengAgent makes. Each call is written to the log under the tag "UMeng".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class MobclickAgent {
	private static void log(String call, Object... args) {
		Log.i("UMeng", call + " " + Arrays.toString(args));
	}

	/**
	 * These calls record and upload nothing, unlike the UMeng SDK, which collects and sends the
	 * events.
	 */
	public static void init(Context ctx) { log("init"); }
	public static void onResume(Context ctx) { log("onResume"); }
	public static void onPause(Context ctx) { log("onPause"); }
	public static void onKillProcess(Context ctx) { log("onKillProcess"); }
	public static void onEvent(Context ctx, String eventID) { log("onEvent", eventID); }
	public static void onEvent(Context ctx, String eventID, Map map) { log("onEvent", eventID, map); }
	public static void onEventValue(Context ctx, String eventID, Map map, int value) { log("onEventValue", eventID, map, value); }
	public static void startLevel(String levelID) { log("startLevel", levelID); }
	public static void failLevel(String levelID) { log("failLevel", levelID); }
	public static void finishLevel(String levelID) { log("finishLevel", levelID); }
	public static void onProfileSignIn(String provider, String ID) { log("onProfileSignIn", provider, ID); }
	public static void onProfileSignOff() { log("onProfileSignOff"); }
	public static void setPlayerLevel(int level) { log("setPlayerLevel", level); }
	public static void buy(String item, int num, double price) { log("buy", item, num, price); }
	public static void use(String item, int num, double price) { log("use", item, num, price); }
	public static void bonus(double amount, int type) { log("bonus", amount, type); }
	public static void bonus(String item, int num, double price, int type) { log("bonus", item, num, price, type); }
	public static void pay(double cash, double coin, int source) { log("pay", cash, coin, source); }
	public static void pay(double cash, String item, int amount, double price, int source) { log("pay", cash, item, amount, price, source); }
	/**
	 * The GL context is ignored; only the call's name is logged.
	 */
	public static void setOpenGLContext(GL10 gl) { log("setOpenGLContext"); }
}
