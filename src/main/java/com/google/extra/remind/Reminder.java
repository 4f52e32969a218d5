/*
 * Process-wide singleton that stores the Context passed to init, replacing any earlier one.
 */
package com.google.extra.remind;

import android.content.Context;

public class Reminder
{
	private static final Reminder INSTANCE = new Reminder();
	private Context context = null;

	public static Reminder getInstance()
	{
		return INSTANCE;
	}

	public void init(Context context)
	{
		this.context = context;
	}
}
