package com.google.extra;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Starts the Intent carried in msg.obj from the context that GCOffers holds.
 */
final class IntentHandler extends Handler
{
	IntentHandler()
	{
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg)
	{
		GCOffers.getInstance().getContext().startActivity((Intent) msg.obj);
	}
}
