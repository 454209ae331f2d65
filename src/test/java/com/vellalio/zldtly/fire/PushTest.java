/*
 * Robolectric tests of the game's Xiaomi push wiring: replacing push topics through the platform
 * SDK's invoke call, the receiver callbacks that forward push events to QDApplication's handler,
 * clearing shown push notifications once registration succeeds, and local notifications from
 * NotificationHelper. Tests that need the running game call Hosts.launch first. Results are read
 * from the stub MiPushClient's topic list, log lines collected by Hosts.logs, the main looper's
 * message queue and Robolectric's shadow notification manager.
 */
package com.vellalio.zldtly.fire;

import static com.vellalio.zldtly.fire.Hosts.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's record of what is posted to and cancelled from the app's NotificationManager,
	 * read by the last two tests.
	 */
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@Test
	public void pushTopicReplacesTheTopicsOfItsPrefix() throws Exception {
		Hosts.launch();
		IQdSDKAbstract sdk = PlatformHelper.getPlatformSDK();
		// The stub client keeps a topic only while it has a regId, so the assertion below also
		// relies on push being registered by now; the guild_ topic is the one to be replaced, the
		// world_ one must survive.
		MiPushClient.subscribe(app, "guild_1", null);
		MiPushClient.subscribe(app, "world_1", null);
		// Expected: guild_1, which shares the guild_ prefix, is unsubscribed and guild_42
		// subscribed, while world_1 stays; the stub's topic set keeps insertion order, so the list
		// reads world_1 then guild_42.
		sdk._QdInvoke("sdk.regPushTopic", "{\"topic\":\"guild_42\"}");
		Hosts.runUntil(() -> true);
		assertEquals(Arrays.asList("world_1", "guild_42"), MiPushClient.getAllTopic(app));
		// The unsubscribe result must have reached the app's receiver, which logs it under
		// QDApplication.TAG in the form of the stub command message's toString.
		assertTrue(logs(QDApplication.TAG).contains("onCommandResult is called. command={unsubscibe-topic}, resultCode={0}, "
				+ "reason={null}, commandArguments={[guild_1]}"));

		// A topic without an underscore is expected to change nothing.
		sdk._QdInvoke("sdk.regPushTopic", "{\"topic\":\"guild\"}");
		Hosts.runUntil(() -> true);
		assertEquals(Arrays.asList("world_1", "guild_42"), MiPushClient.getAllTopic(app));
		// guild_ with nothing after the prefix drops guild_42 and subscribes no new topic, leaving
		// only world_1.
		sdk._QdInvoke("sdk.regPushTopic", "{\"topic\":\"guild_\"}");
		Hosts.runUntil(() -> true);
		assertEquals(Collections.singletonList("world_1"), MiPushClient.getAllTopic(app));
	}

	/** Runs a receiver callback and checks the message it left for QDApplication's handler. */
	private void assertPosted(Runnable callback, int what, String text) {
		// Runs what is already queued so that only messages posted by this callback remain;
		// Robolectric's paused main looper keeps posted messages in the queue until it is idled.
		shadowOf(Looper.getMainLooper()).idle();
		callback.run();
		// The head of the queue's private linked list of pending messages; each message links to
		// the next through its next field.
		Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		// Skips messages for other handlers and stops at the first one for QDApplication's
		// handler, so null here means the callback posted nothing there.
		while (message != null && message.getTarget() != QDApplication.getHandler()) {
			message = ReflectionHelpers.getField(message, "next"); // Bugly's threads post to the main looper too
		}
		assertNotNull(message);
		assertEquals(what, message.what);
		assertEquals(text, message.obj);
	}

	/**
	 * Wraps the one argument in a list, as the stub's own results do; a null argument gives a
	 * one-element list holding null.
	 */
	private static MiPushCommandMessage command(String command, long resultCode, String reason, String argument) {
		return new MiPushCommandMessage(command, resultCode, reason, Collections.singletonList(argument));
	}

	@Test
	public void eachPushCallbackPostsItsMessageToTheHandler() {
		MyGameMessageReceiver receiver = new MyGameMessageReceiver();
		MiPushMessage message = new MiPushMessage();
		// Each callback is called directly rather than through onReceive, so only that method
		// runs; an arrived message posts an empty text.
		assertPosted(() -> receiver.onNotificationMessageArrived(app, message), 0, "");
		// A click on a message not marked notified posts a null text, and the same click after
		// setNotified(true) an empty one.
		assertPosted(() -> receiver.onNotificationMessageClicked(app, message), 0, null);
		message.setNotified(true);
		assertPosted(() -> receiver.onNotificationMessageClicked(app, message), 0, "");
		message.setPassThrough(1);
		assertPosted(() -> receiver.onReceivePassThroughMessage(app, message), 0, "");
		// Register success posts what 10 and failure what 11; neither text carries the command
		// argument.
		assertPosted(() -> receiver.onReceiveRegisterResult(app, command("register", 0, null, "id")), 10, "register_success:");
		assertPosted(() -> receiver.onCommandResult(app, command("register", 1, "down", null)), 11, "register_fail:");
		// 70000001 is the stub's not-registered result code; the failure text ends with the
		// reason.
		assertPosted(() -> receiver.onCommandResult(app, command("set-alias", 70000001L, "not registered", "a")), 0, "set_alias_fail:not registered");
		assertPosted(() -> receiver.onCommandResult(app, command("subscribe-topic", 0, null, "t")), 0, "subscribe_topic_success:t");
		// An unknown command falls through to what 0 with its reason as the text.
		assertPosted(() -> receiver.onCommandResult(app, command("other", 0, "why", null)), 0, "why");
	}

	@Test
	public void registerSuccessClearsShownPushNotifications() {
		// Flushes startup work so the count below sees only this test's notification.
		shadowOf(Looper.getMainLooper()).idle();
		MiPushMessage message = new MiPushMessage();
		message.setTitle("Guild war");
		// The stub receiver shows an arrived message as a notification before calling
		// onNotificationMessageArrived, which gives the count of 1.
		MiPushClient.deliver(app, MiPushClient.MESSAGE_ARRIVED, message);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, notifications.size());
		// The stub answers with a register result code 0; the app's handling of that success must
		// leave no push notification shown.
		MiPushClient.registerPush(app, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());
	}

	@Test
	public void localPushPostsNotification1000AndReplacesIt() throws Exception {
		// localPushMessage is expected to post at once under id 1000, with the app icon,
		// auto-cancel and a tap that opens DtdgMainActivity.
		Hosts.launch();
		NotificationHelper.localPushMessage("ticker", "Energy full", "Come back and play");
		Notification notification = notifications.getNotification(1000);
		assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back and play", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(DtdgMainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// A second local push reuses id 1000, so it replaces the first instead of adding another.
		NotificationHelper.localPushMessage("ticker", "Energy full again", "Come back");
		assertEquals(1, notifications.size());
		assertEquals("Energy full again", notifications.getNotification(1000).extras.getString(Notification.EXTRA_TITLE));
	}
}
