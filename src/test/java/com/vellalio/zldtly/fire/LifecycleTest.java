/*
 * Checks that the activity's lifecycle events reach the activity callback UCSDK installs, and that
 * destroying the activity removes UCSDK's receiver from UCGameSdk.
 */
package com.vellalio.zldtly.fire;

import static com.vellalio.zldtly.fire.Hosts.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.uc.gamesdk.UCGameSdk;

import com.bridevan.sdk.UCSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void activityEventsReachTheCallbackUcsdkSetAndDestroyUnregistersUc() throws Exception {
		ActivityController<DtdgMainActivity> game = Hosts.launch();
		// the callback UCSDK set logs each event for a repeated activity
		UCSDK.getInstance().mRepeatCreate = true;
		// One pass through pause, stop, restart, start, resume and a new intent, plus a result
		// delivered afterwards, gives one logged line per event checked below.
		game.pause().stop().restart().start().resume().newIntent(new Intent());
		Intent request = new Intent(Intent.ACTION_PICK);
		game.get().startActivityForResult(request, 7);
		shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, null);
		List<String> events = logs("UCSDK");
		for (String event : new String[] { "AppActivity:onPause", "onStop", "onRestart", "onStart", "onNewIntent", "onActivityResult" }) {
			assertTrue(event, events.contains(event + " is repeat activity!"));
		}
		// The resume event logs under its own tag, onResume, not under UCSDK.
		assertEquals("[is repeat activity!]", logs("onResume").toString());

		UCSDK.getInstance().mRepeatCreate = false;
		// One receiver is registered after launch, and none remain once the activity is destroyed.
		assertEquals(1, UCGameSdk.defaultSdk().getReceivers().size());
		game.pause().stop().destroy();
		assertTrue(UCGameSdk.defaultSdk().getReceivers().isEmpty());
	}
}
