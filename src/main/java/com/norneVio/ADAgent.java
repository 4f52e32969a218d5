/*
 * Base class for ad providers that are driven by ADManager. Subclasses implement the ad lifecycle
 * and the per-ad actions, each of which takes an ADParam. They report back through reportStatus
 * and reportOpenResult, which forward the param's "adKey" to ADManager's native calls.
 */
package com.norneVio;

import android.content.Context;
import android.content.Intent;

public abstract class ADAgent {
	protected Context context = null;
	protected boolean initialized = false;

	public static int AD_KIND_NONE = 0;
	/**
	 * AD_KIND_DEFAULT has the same value as AD_KIND_1.
	 */
	public static int AD_KIND_DEFAULT = 1;
	public static int AD_KIND_1 = 1;
	public static int AD_KIND_2 = 2;
	public static int AD_KIND_3 = 3;
	public static int AD_KIND_4 = 4;
	public static int AD_KIND_5 = 5;
	public static int AD_KIND_6 = 6;
	public static int AD_KIND_7 = 7;
	public static int AD_KIND_8 = 8;
	public static int AD_KIND_9 = 9;
	
	/**
	 * The default marks the agent ready at once and returns true; an override that skips this
	 * leaves initialized false until onInitFinished is called.
	 */
	public boolean init(Context ctx) {
		onInitFinished();
		return true;
	}

	public abstract void onResume(Context ctx);

	public abstract void onPause(Context ctx);

	public abstract void onExit(Context ctx);

	/*
	 * For resetting game focus
	 */
	public void resetFocus() {
		ADManager.getInstance().resetGameFocus();
	}

	public void onInitFinished() {
		initialized = true;
		ADManager.getInstance().onADAgentInitFinish(this);
	}

	public void reportOpenResult(ADParam param, int result) {
		ADManager.nativeOpenADResult((String) param.get("adKey"),
				result);
	}

	public abstract void handleActivityResult(int requestCode, int resultCode,
			Intent data);

	public void reportStatus(ADParam param, int adStatus) {
		// The status is also stored in the param as a string under "adStatus" before the native
		// call.
		param.put("adStatus", String.valueOf(adStatus));
		ADManager.nativeSetADStatus((String) param.get("adKey"),
				adStatus);
	}

	public abstract void preloadAD(ADParam param);

	public abstract void loadAD(ADParam param);

	public abstract void showAD(ADParam param);

	public abstract void hideAD(ADParam param);

	public abstract void closeAD(ADParam param);

	public abstract void destroyAD(ADParam param);

	public abstract void playAD(ADParam param);

	public abstract void stopAD(ADParam param);

	public abstract void refreshAD(ADParam param);

	public abstract void cancelAD(ADParam param);

	public abstract void clickAD(ADParam param);


	/**
	 * Returns an empty name unless overridden.
	 */
	public String getName() {
		return "";
	}
}
