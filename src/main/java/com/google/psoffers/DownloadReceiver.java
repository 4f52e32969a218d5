/*
 * Forwards download broadcasts to the ProgressNotify given at construction: start with a title,
 * progress with a completed count, finish with a file path and isExit flag, and error with a
 * message.
 */
package com.google.psoffers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver{
    
	ProgressNotify progressNotify;
    
	public DownloadReceiver(ProgressNotify progressNotify)
	{
		this.progressNotify = progressNotify;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		// Only these four action strings are handled; other actions and a null intent are ignored,
		// and missing int extras read as 0.
		String action = intent.getAction();
		if (action.equals("com.google.download.start"))
		{
			String title =intent.getStringExtra("title") ;
			progressNotify.onStart(title);
		}
		else if (action.equals("com.google.download.progress"))
		{
			int completed = intent.getIntExtra("completed",0);
			progressNotify.onProgress(completed);
		}
		else if (action.equals("com.google.download.finish"))
		{
			String filePath = intent.getStringExtra("filePath");
			int isExit = intent.getIntExtra("isExit",0);
			progressNotify.onFinish(filePath, isExit);
		}
		else if (action.equals("com.google.download.error"))
		{
			String error = intent.getStringExtra("error");
			progressNotify.onError(error);			
		}
	}
}
