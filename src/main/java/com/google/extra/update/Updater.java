/*
 * The network call runs on a new thread and the dialog is built on the main looper. The positive
 * button opens the returned text as a URL with ACTION_VIEW; the negative button only closes the
 * dialog.
 */
package com.google.extra.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ralbeFen.WeChat.Util;

/**
 * Asks the update server off the UI thread; a non-empty answer is the newer version's download
 * URL, offered in a dialog.
 */
public class Updater
{
	public static void checkUpdate(final Context context, final String url)
	{
		new Thread() {
			@Override
			public void run()
			{
				byte[] data = Util.httpGet(url);
				// A failed request (null) and an all-whitespace body both end up empty, so no
				// dialog appears; the bytes are decoded with the platform default charset.
				final String downloadUrl = data == null ? "" : new String(data).trim();
				if (downloadUrl.length() > 0)
				{
					// The dialog has to be built on the main thread, so the result is posted to
					// the main looper instead of being shown from this worker thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run()
						{
							showUpdateDialog(context, downloadUrl);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * The context has to be able to host a dialog, which normally means an Activity.
	 */
	static void showUpdateDialog(final Context context, final String downloadUrl)
	{
		new AlertDialog.Builder(context)
			.setTitle("发现新版本")
			.setMessage("有新版本可以更新,是否现在下载?")
			.setPositiveButton("更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}
}
