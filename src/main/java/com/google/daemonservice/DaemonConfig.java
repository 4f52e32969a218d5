/*
 * Stores the Context passed to init in a static field, replacing any earlier one.
 */
package com.google.daemonservice;

import android.content.Context;

public class DaemonConfig
{
	private static Context context = null;

	public static void init(Context ctx)
	{
		context = ctx;
	}
}
