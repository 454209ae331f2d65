/*
 * Checks that a login requested before UCSDK's init has finished is held and completed once init
 * is done, reaching the engine as a successful login callback.
 */
package com.vellalio.zldtly.fire;

import static com.vellalio.zldtly.fire.Hosts.logs;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginAfterInitTest {

	@Test
	public void loginAskedBeforeUcInitWaitsForIt() throws Exception {
		Hosts.startGameServer();
		ActivityController<DtdgMainActivity> game = Robolectric.buildActivity(DtdgMainActivity.class);
		// runs right after the activity's onCreate, before UC's init event
		new Handler(Looper.getMainLooper()).post(() -> PlatformHelper.getPlatformSDK()._QdopenLogin(""));
		game.setup();
		// Index 0 is the init callback, so more than one line means the login callback has arrived
		// at index 1.
		Hosts.runUntil(() -> logs("PlatformHelper").size() > 1);
		assertTrue(logs("PlatformHelper").get(1).startsWith("loginCallback(1, player"));
	}
}
