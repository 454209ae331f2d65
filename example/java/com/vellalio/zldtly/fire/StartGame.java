/*
 * Walks the whole game flow once under Robolectric and prints each step's effect instead of
 * asserting it. The steps are launch, login, role data, payment, push topic and message, local
 * notification, logout and exit. Each step calls the engine-side SDK as the engine would and waits
 * with Hosts.runUntil for the reply; show then prints only the new plug-in and engine log lines.
 * All steps share one activity and one FDSDK, so later steps run on the state earlier ones leave,
 * such as the verified login token whose user id the payment order carries.
 */
package com.vellalio.zldtly.fire;

import static com.vellalio.zldtly.fire.Hosts.logs;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import cn.uc.gamesdk.UCGameSdk;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start: under Robolectric, Android brings up QDApplication from the manifest and launches
 * DtdgMainActivity; then the engine calls the plug-in as it would, and this prints what the engine
 * receives. Run it with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	/**
	 * Log-line counts already printed for each tag; show prints only the lines past them and then
	 * moves them forward.
	 */
	private int engineSeen;
	private int plugInSeen;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<DtdgMainActivity> game = Hosts.launch();
		show("game start");
		IQdSDKAbstract sdk = PlatformHelper.getPlatformSDK();

		Hosts.login();
		show("login");
		for (String key : new String[] { "sdk.isIdentify", "sdk.isAdult", "sdk.appId" }) {
			System.out.println("  setting " + key + " = " + sdk._QdgetPlatformSetting(key));
		}
		System.out.println("  platform " + sdk._QdgetPlatformId() + ", init state " + sdk._QdgetSDKInitState()
				+ ", login state " + sdk._QdgetLoginState(""));

		sdk._QdsetPlatformSetting("sdk.submitExt", "{\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLev\":\"12\","
				+ "\"roleCTime\":1700000000,\"roleSid\":12,\"serverName\":\"S12\",\"isFirst\":true}");
		// A done check that is already true runs the main looper once, so results posted back by
		// the setting are delivered before show prints them.
		Hosts.runUntil(() -> true);
		show("role data");
		System.out.println("  UC got " + UCGameSdk.defaultSdk().getRoleData());
		System.out.println("  push account " + MiPushClient.getAllUserAccount(app) + ", alias " + MiPushClient.getAllAlias(app));

		sdk._QdopenPay("{\"cpOrderId\":\"cp-1\",\"goodsPrice\":6,\"goodsCount\":1,\"goodsBid\":\"gems60\","
				+ "\"productName\":\"60 gems\",\"gameUserRoleId\":\"r7\",\"gameUserServerId\":\"12\"}");
		// Payment is asynchronous: the order request goes to the game server first, then UCSDK
		// pays. So this waits for the same UCSDK log line that the filter below picks out.
		Hosts.runUntil(() -> logs("UCSDK").toString().contains("支付界面关闭"));
		show("pay");
		for (String line : logs("UCSDK")) {
			if (line.startsWith("cp订单id") || line.startsWith("支付界面关闭")) {
				System.out.println("  UC " + line);
			}
		}

		sdk._QdInvoke("sdk.regPushTopic", "{\"topic\":\"guild_42\"}");
		Hosts.runUntil(() -> true);
		show("push topic");
		System.out.println("  topics " + MiPushClient.getAllTopic(app));

		MiPushMessage message = new MiPushMessage();
		message.setTopic("guild_42");
		message.setTitle("Guild war");
		message.setDescription("starts at eight");
		MiPushClient.deliver(app, MiPushClient.MESSAGE_ARRIVED, message);
		Hosts.runUntil(() -> true);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Prints the newest line logged under QDApplication.TAG after the delivery, next to the
		// count of notifications the shadow manager holds.
		System.out.println("push message: " + logs(QDApplication.TAG).get(logs(QDApplication.TAG).size() - 1)
				+ "; notifications shown " + shadowOf(notifications).size());

		NotificationHelper.localPushMessage("ticker", "Energy full", "Come back and play");
		// Reads the notification the local push posted under id 1000.
		Notification local = shadowOf(notifications).getNotification(1000);
		System.out.println("local push: notification 1000 \"" + local.extras.getString(Notification.EXTRA_TITLE) + "\"");

		sdk._Qdlogout("");
		// engineSeen is where the last show stopped, so any engine line past it is the logout
		// reply.
		Hosts.runUntil(() -> logs("PlatformHelper").size() > engineSeen);
		show("logout");

		sdk._QdqueryExit();
		sdk._QdshowExit("");
		// The exit dialog appears asynchronously; once it exists, its positive button is clicked
		// to confirm the exit.
		Hosts.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Hosts.runUntil(() -> game.get().isFinishing());
		show("exit");
		// Reports the three effects of a confirmed exit: whether the activity is finishing, which
		// activity was started next, and whether the process was killed.
		System.out.println("  activity finishing " + game.get().isFinishing() + ", home started "
				+ shadowOf(app).getNextStartedActivity() + ", process killed " + ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Prints what the plug-in's SDK listener and the engine got since the last step. */
	private void show(String step) {
		System.out.println(step + ":");
		List<String> plugIn = logs("[FDSDK]");
		// subList(seen, size) is empty when nothing new was logged, e.g. seen 3 and size 3.
		for (String line : plugIn.subList(plugInSeen, plugIn.size())) {
			System.out.println("  plug-in " + line);
		}
		plugInSeen = plugIn.size();
		List<String> engine = logs("PlatformHelper");
		for (String received : engine.subList(engineSeen, engine.size())) {
			System.out.println("  engine received " + received);
		}
		engineSeen = engine.size();
	}
}
