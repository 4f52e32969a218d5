/*
 * Calls every public DataTJManager method once after launching MainActivity, then reads
 * Robolectric's log under the tag UMeng. The messages go into a LinkedHashSet, which keeps
 * first-seen order and drops repeats. The launch's own init and onResume therefore lead the list,
 * and each distinct call appears once.
 */
package com.zalteTor;

import static com.ralbeFen.WeChat.AppHarness.launch;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import wb.gc.xmxx.zxb.yyh.MainActivity;

/** Every public call of DataTJManager reaches UMengAgent and the UMeng SDK. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	@Test
	public void everyCallReachesUMeng() throws Exception {
		// Clearing first keeps messages from earlier tests out of the comparison.
		ShadowLog.clear();
		MainActivity activity = launch();
		HashMap<String, String> map = new HashMap<>();
		map.put("stage", "3");
		DataTJManager.event(activity, "open");
		DataTJManager.event(activity, "tap", map);
		DataTJManager.eventValue(activity, "score", map, 90);
		DataTJManager.startLevel("1");
		DataTJManager.failLevel("2");
		DataTJManager.finishLevel("3");
		// The one-argument form reaches UMeng with a null provider, as the expected entry shows.
		DataTJManager.profileSignIn("p1");
		DataTJManager.profileSignIn("wx", "p2");
		DataTJManager.profileSignOff();
		DataTJManager.setPlayerLevel(4);
		DataTJManager.buy("gem", 2, 1.5);
		DataTJManager.use("gem", 1, 1.5);
		DataTJManager.bonus(10.0, 1);
		DataTJManager.bonus("gem", 3, 1.5, 2);
		DataTJManager.pay(6.0, 60.0, 1);
		DataTJManager.pay(6.0, "gem", 4, 1.5, 1);
		// The GL context is not part of the logged message, so null still gives "setOpenGLContext
		// []".
		DataTJManager.setOpenGLContext(null);
		DataTJManager.onPause(activity);
		// onExit is expected to end in onKillProcess.
		DataTJManager.onExit(activity);

		Set<String> calls = new LinkedHashSet<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMeng")) {
			calls.add(item.msg);
		}
		assertEquals(List.of("init []", "onResume []", "onEvent [open]", "onEvent [tap, {stage=3}]",
				"onEventValue [score, {stage=3}, 90]", "startLevel [1]", "failLevel [2]", "finishLevel [3]",
				"onProfileSignIn [null, p1]", "onProfileSignIn [wx, p2]", "onProfileSignOff []", "setPlayerLevel [4]",
				"buy [gem, 2, 1.5]", "use [gem, 1, 1.5]", "bonus [10.0, 1]", "bonus [gem, 3, 1.5, 2]",
				"pay [6.0, 60.0, 1]", "pay [6.0, gem, 4, 1.5, 1]", "setOpenGLContext []", "onPause []",
				"onKillProcess []"), new ArrayList<>(calls));
	}
}
