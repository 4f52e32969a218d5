/*
 * Stand-in for the Vigame loader library, which cannot be had here: the two exit hooks that
 * GameNativeInterface.onExit calls. Each writes to the log, under the tag "VigameLoader", that it ran.
 */
package com.libVigame;

import android.content.Context;
import android.util.Log;

public class VigameLoader {
	public static void e(Context context) {
		Log.i("VigameLoader", "e ran");
	}

	public static void f(Context context) {
		Log.i("VigameLoader", "f ran");
	}
}
