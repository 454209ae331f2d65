/*
 * Checks that rebuilding the GL surface finishes the activity and requests a fresh one in a
 * cleared task, and that the fresh activity can still log in.
 */
package com.vellalio.zldtly.fire;

import static com.vellalio.zldtly.fire.Hosts.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GlSurfaceTest {

	@Test
	public void surfaceRebuildFinishesAndStartsAFreshActivityThatLogsIn() throws Exception {
		ActivityController<DtdgMainActivity> game = Hosts.launch();
		game.get().onGLSurfaceReInit();
		assertEquals("[nativeSetSurfaceInit(false)]", logs("Cocos2dxHelper").toString());
		assertTrue(game.get().isFinishing());

		// Ends the old instance's lifecycle before the fresh one is built, in the order Android
		// uses for a finishing activity.
		game.pause().stop().destroy();
		Intent fresh = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(DtdgMainActivity.class.getName(), fresh.getComponent().getClassName());
		assertTrue((fresh.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		Robolectric.buildActivity(DtdgMainActivity.class, fresh).setup();
		// Shows that the SDK works again for the new activity, not just that the activity started.
		assertTrue(Hosts.login().startsWith("loginCallback(1, player"));
	}
}
