/*
 * Checks what starting the app and then the game activity sets up under Robolectric, reading the
 * effects from log tags and shadows. App start should set the crash report id and register push.
 * Launch should initialise the SDK and start and bind NotificationService. The platform settings
 * should answer from the code before login and from the verify reply after it.
 */
package com.vellalio.zldtly.fire;

import static com.vellalio.zldtly.fire.Hosts.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartInitialisesBuglyAndRegistersPush() {
		// Runs the main-thread tasks posted while the application was created, so their log lines
		// exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
		List<String> push = logs(QDApplication.TAG);
		assertTrue(push.toString(), push.stream().anyMatch(line -> line.startsWith("onReceiveRegisterResult is called. command={register}, resultCode={0}")));
		assertTrue(push.contains("clearNotification"));
	}

	@Test
	public void gameStartInitialisesTheSdkAndBindsNotifications() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Hosts.launch();
		// Exactly one engine callback after launch: the init result, before any login.
		assertEquals("[initSDKCallback(1)]", logs("PlatformHelper").toString());
		assertTrue(logs("[FDSDK]").contains("onResult:1 uc sdk init success"));
		assertTrue(logs("FDSDK").contains("SDK初始化返回信息："));
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}

	@Test
	public void settingsAnswerAsTheCodeGivesThemAndFollowTheVerifyReply() throws Exception {
		Hosts.launch();
		IQdSDKAbstract sdk = PlatformHelper.getPlatformSDK();
		assertEquals("bridevan2", sdk._QdgetPlatformId());
		assertEquals(1, sdk._QdgetSDKInitState());
		assertEquals(0, sdk._QdgetLoginState(""));
		assertEquals("false", sdk._QdgetPlatformSetting("sdk.isIdentify"));
		assertEquals("false", sdk._QdgetPlatformSetting("sdk.isAdult"));
		assertEquals("YOUR_APP_ID", sdk._QdgetPlatformSetting("sdk.appId"));
		assertEquals("true", sdk._QdgetPlatformSetting("sdk.regPush"));
		// An unknown key answers an empty string, not null.
		assertEquals("", sdk._QdgetPlatformSetting("sdk.unknown"));

		Hosts.login();
		assertEquals(1, sdk._QdgetLoginState(""));
		// These turn true because the game server's verify reply sets them; FDGameCenter reads
		// them from the stored UToken.
		assertEquals("true", sdk._QdgetPlatformSetting("sdk.isIdentify"));
		assertEquals("true", sdk._QdgetPlatformSetting("sdk.isAdult"));
	}
}
