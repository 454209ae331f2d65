/*
 * Exercises login, logout and exit through the engine-side SDK, each test on a freshly launched
 * activity with the game server running. Login is checked against the verify reply, against a
 * stopped server, without network, after a repeated launch and after a failed UCSDK init. Exit is
 * checked for both dialog answers.
 */
package com.vellalio.zldtly.fire;

import static com.vellalio.zldtly.fire.Hosts.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import gameserver.GameServer;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private ActivityController<DtdgMainActivity> game;
	private IQdSDKAbstract sdk;

	@Before
	public void launch() throws Exception {
		game = Hosts.launch();
		sdk = PlatformHelper.getPlatformSDK();
	}

	@Test
	public void loginIsVerifiedWithTheGameServer() throws Exception {
		String callback = Hosts.login();
		// The callback ends with the JSON and a closing parenthesis, so the JSON is the text from
		// the first '{' up to the last character.
		JSONObject json = new JSONObject(callback.substring(callback.indexOf('{'), callback.length() - 1));
		assertEquals("loginCallback(1, " + json.getString("userName") + ", " + json.getString("userId") + ", "
				+ json.getString("token") + ", " + json + ")", callback);
		assertTrue(json.getString("userName").startsWith("player"));
		// sdkUserId is userId with a "uc" prefix, e.g. userId 5 gives uc5.
		assertEquals("uc" + json.getString("userId"), json.getString("sdkUserId"));
		assertEquals(1, sdk._QdgetLoginState(""));
	}

	@Test
	public void loginFailsWhenTheGameServerIsDown() throws Exception {
		// With the server gone, requestServer catches the connection failure and hands back null.
		// The UToken is then unsuccessful, and the engine gets code -1 with empty fields.
		GameServer.stop();
		assertEquals("loginCallback(-1, , , , )", Hosts.login());
		assertEquals(-1, sdk._QdgetLoginState(""));
	}

	@Test
	public void loginWithoutNetworkOnlyReportsIt() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, login only reports it through onResult code 0 and never logs in,
		// so the engine sees just the init callback.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		sdk._QdopenLogin("");
		Hosts.runUntil(() -> true);
		assertTrue(logs("[FDSDK]").contains("onResult:0 The network now is unavailable"));
		assertFalse(logs("UCSDK").toString().contains("登录成功"));
		assertEquals("[initSDKCallback(1)]", logs("PlatformHelper").toString());
	}

	@Test
	public void loginStillWorksAfterARepeatedLaunchIsFinished() throws Exception {
		Hosts.login();
		Intent relaunch = new Intent(game.get(), DtdgMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// A launch brought to the front finishes itself at once, and the first activity must keep
		// working afterwards.
		assertTrue(Robolectric.buildActivity(DtdgMainActivity.class, relaunch).setup().get().isFinishing());
		assertTrue(Hosts.login().startsWith("loginCallback(1, player"));
	}

	@Test
	public void loginRunsUcInitAgainAfterItFailed() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// A second activity started with no network makes UCSDK's init fail, which the wait below
		// observes.
		Robolectric.buildActivity(DtdgMainActivity.class).setup();
		Hosts.runUntil(() -> logs("[FDSDK]").contains("onResult:2 uc sdk init fail.err:network unavailable"));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With the network back, login runs the init again before logging in.
		assertTrue(Hosts.login().startsWith("loginCallback(1, player"));
	}

	@Test
	public void logoutReachesTheEngine() throws Exception {
		Hosts.login();
		sdk._Qdlogout("");
		// Index 2 comes after the init and login callbacks.
		Hosts.runUntil(() -> logs("PlatformHelper").size() > 2);
		assertEquals("logoutCallback(0)", logs("PlatformHelper").get(2));
		assertEquals(0, sdk._QdgetLoginState(""));
	}

	@Test
	public void exitConfirmedLeavesTheGameAndCancelledOnlyLogs() throws Exception {
		sdk._QdqueryExit();
		// queryExit answers at once, with no wait: the exit callback is the line right after the
		// init callback.
		assertEquals("exitCallback()", logs("PlatformHelper").get(1));

		sdk._QdshowExit("");
		Hosts.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancelling only writes a UCSDK log line; the activity stays open.
		Hosts.runUntil(() -> logs("UCSDK").contains("关闭取消----"));
		assertFalse(game.get().isFinishing());

		sdk._QdshowExit("");
		Hosts.runUntil(() -> true);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Hosts.runUntil(() -> game.get().isFinishing());
		// A confirmed exit starts the home screen and kills the process.
		Intent home = shadowOf(game.get()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
