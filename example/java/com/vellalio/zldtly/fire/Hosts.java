/*
 * Drives the app's hosts for the tests and the start run. It brings up the game server at the
 * address in the SDK settings and launches DtdgMainActivity under Robolectric. It also turns the
 * engine's asynchronous callbacks into waits the caller can block on. Engine callbacks appear as
 * log lines under the "PlatformHelper" tag, so login and runUntil both work by counting those
 * lines.
 */
package com.vellalio.zldtly.fire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.bridevan.sdk.FDSDK;

import gameserver.GameServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.PlatformHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The hosts' part, for the start and the tests: Android's under Robolectric, the game server's,
 * and the engine's wait for its callbacks.
 */
final class Hosts {

	/** Starts the game server stand-in at the address the SDK settings name. */
	static void startGameServer() throws IOException {
		// The settings are read when the application is created, so Robolectric's application must
		// already exist. requestServer puts the same value in front of its paths, so verify and
		// order requests reach this server.
		GameServer.start(FDSDK.getInstance().getSDKParams().getString("FD_SERVER_URL"));
	}

	/**
	 * Starts the game server, lets NotificationService bind as Android would, then launches
	 * DtdgMainActivity.
	 */
	static ActivityController<DtdgMainActivity> launch() throws IOException {
		startGameServer();
		Application app = RuntimeEnvironment.getApplication();
		// Registered before setup() so that a bind made while the activity starts gets this
		// binder; AppStartTest expects exactly one bound connection after launch.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
				Robolectric.setupService(NotificationService.class).onBind(null));
		return Robolectric.buildActivity(DtdgMainActivity.class).setup();
	}

	/** The engine's login: returns the callback it receives. */
	static String login() throws InterruptedException {
		// Counting first lets the new callback be found by index. Right after launch only
		// initSDKCallback(1) is logged, so before is 1 and the login callback is read at index 1.
		final int before = logs("PlatformHelper").size();
		PlatformHelper.getPlatformSDK()._QdopenLogin("");
		runUntil(() -> logs("PlatformHelper").size() > before);
		return logs("PlatformHelper").get(before);
	}

	/** Runs the main thread's tasks until done holds, waiting for replies from other threads. */
	static void runUntil(BooleanSupplier done) throws InterruptedException {
		// 500 rounds with a 10 ms sleep each give about five seconds for a server request on its
		// own thread to answer and post back to the main looper.
		for (int i = 0; i < 500; i++) {
			// Idling before the check runs the tasks already posted, so a done check of () -> true
			// simply drains the queue once.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** What was logged under a tag; the engine's callbacks log under "PlatformHelper". */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
