/*
 * Registers a DownloadReceiver for five com.google.download actions and sends one broadcast of
 * each. It then runs the main looper and checks that the ProgressNotify heard four events, in send
 * order, each built from its intent's extras.
 */
package com.google.psoffers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DownloadReceiver relays the four download broadcasts to its ProgressNotify. */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {
	@Test
	public void relaysStartProgressFinishAndError() {
		List<String> heard = new ArrayList<>();
		DownloadReceiver receiver = new DownloadReceiver(new ProgressNotify() {
			public void onStart(String title) { heard.add("start " + title); }
			public void onProgress(int completed) { heard.add("progress " + completed); }
			public void onFinish(String filePath, int isExit) { heard.add("finish " + filePath + " " + isExit); }
			public void onError(String error) { heard.add("error " + error); }
		});
		Context context = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter();
		// The other action is registered too, so the receiver does get that broadcast and has to
		// ignore it.
		for (String action : new String[] { "start", "progress", "finish", "error", "other" }) {
			filter.addAction("com.google.download." + action);
		}
		// On newer API levels a context-registered receiver needs this export flag; broadcasts
		// sent from this app still reach it.
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

		context.sendBroadcast(new Intent("com.google.download.start").putExtra("title", "game.apk"));
		context.sendBroadcast(new Intent("com.google.download.progress").putExtra("completed", 42));
		context.sendBroadcast(new Intent("com.google.download.finish").putExtra("filePath", "/sdcard/game.apk").putExtra("isExit", 1));
		context.sendBroadcast(new Intent("com.google.download.error").putExtra("error", "disk full"));
		context.sendBroadcast(new Intent("com.google.download.other"));
		// Broadcasts are delivered on the main looper, so nothing is heard until the looper idles.
		shadowOf(Looper.getMainLooper()).idle();

		// title, completed, filePath with isExit, and error each map to one entry, and the other
		// action adds nothing.
		assertEquals(List.of("start game.apk", "progress 42", "finish /sdcard/game.apk 1", "error disk full"), heard);
	}
}
