/*
 * Implements each BaseAgent call by passing its arguments straight to the matching static
 * MobclickAgent method, keeping no state and making no checks of its own. Lifecycle calls map one
 * to one, except exit, which maps to onKillProcess. The event, level, profile, item and payment
 * methods follow the same one-to-one pattern.
 */
package com.zalteTor.Agents;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zalteTor.BaseAgent;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hands every analytics call to the UMeng SDK.
 */
public class UMengAgent extends BaseAgent {
	/**
	 * Returns true whatever MobclickAgent.init does.
	 */
	public boolean init(Context ctx) {
		MobclickAgent.init(ctx);
		return true;
	}

	public void onResume(Context ctx) {
		MobclickAgent.onResume(ctx);
	}

	public void onPause(Context ctx) {
		MobclickAgent.onPause(ctx);
	}

	/**
	 * GameBridgeTest expects this onKillProcess call to be the first UMeng log written on exit.
	 */
	public void onExit(Context ctx) {
		MobclickAgent.onKillProcess(ctx);
	}

	public void event(Context ctx, String eventID) {
		MobclickAgent.onEvent(ctx, eventID);
	}

	/**
	 * The raw HashMap and the numeric value are passed through unchanged.
	 */
	public void eventValue(Context ctx, String eventID, HashMap map, int value) {
		MobclickAgent.onEventValue(ctx, eventID, map, value);
	}

	public void eventWithMap(Context ctx, String eventID, HashMap map) {
		MobclickAgent.onEvent(ctx, eventID, map);
	}

	public void startLevel(String levelID) {
		MobclickAgent.startLevel(levelID);
	}

	public void failLevel(String levelID) {
		MobclickAgent.failLevel(levelID);
	}

	public void finishLevel(String levelID) {
		MobclickAgent.finishLevel(levelID);
	}

	public void profileSignInWithId(String provider, String ID) {
		MobclickAgent.onProfileSignIn(provider, ID);
	}

	/**
	 * A sign-in without a provider passes null as the provider.
	 */
	public void profileSignIn(String ID) {
		MobclickAgent.onProfileSignIn(null, ID);
	}

	public void profileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	public void setPlayerLevel(int level) {
		MobclickAgent.setPlayerLevel(level);
	}

	public void buy(String item, int num, double price) {
		MobclickAgent.buy(item, num, price);
	}

	public void use(String item, int num, double price) {
		MobclickAgent.use(item, num, price);
	}

	/**
	 * The type and source codes in these bonus and pay calls are passed through unchanged.
	 */
	public void recordBonus(double amount, int type) {
		MobclickAgent.bonus(amount, type);
	}

	public void recordBonusItem(String item, int num, double price, int type) {
		MobclickAgent.bonus(item, num, price, type);
	}

	public void recordPay(double cash, double coin, int source) {
		MobclickAgent.pay(cash, coin, source);
	}

	public void recordPayWithItem(double cash, String item, int amount, double price, int source) {
		MobclickAgent.pay(cash, item, amount, price, source);
	}

	/**
	 * The GL10 from the game's renderer is handed to the SDK unchanged.
	 */
	public void setOpenGLContext(GL10 gl) {
		MobclickAgent.setOpenGLContext(gl);
	}
}
