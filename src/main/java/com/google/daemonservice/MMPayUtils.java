/*
 * Returns the device's Settings.Secure ANDROID_ID string, read through the given context's content
 * resolver.
 */
package com.google.daemonservice;

import android.content.Context;
import android.provider.Settings;

public class MMPayUtils
{
	public static String getMachineId(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
