/*
 * Robolectric tests of how the game's platform SDK hands role data and payments to the UC SDK
 * stub, with orders coming from the game server. Every test starts from a launched game; results
 * are read from the stub UC SDK's stored role data, the Xiaomi stub's accounts, aliases and
 * topics, and log lines grouped by tag.
 */
package com.vellalio.zldtly.fire;

import static com.vellalio.zldtly.fire.Hosts.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;

import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.UCSDK;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Collections;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RolePayTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<DtdgMainActivity> game;
	private IQdSDKAbstract sdk;

	@Before
	public void launch() throws Exception {
		// Runs before each test, so each one gets a launched game and the SDK instance that goes
		// with it.
		game = Hosts.launch();
		sdk = PlatformHelper.getPlatformSDK();
	}

	/** The rest of UCSDK's first log line that starts with prefix, or null. */
	private static String line(String prefix) {
		// The first matching line wins; with no match the result is null, which the last test
		// relies on.
		for (String line : logs("UCSDK")) {
			if (line.startsWith(prefix)) {
				return line.substring(prefix.length());
			}
		}
		return null;
	}

	@Test
	public void roleDataReachesUcAndTheFirstSubmitRegistersPush() throws Exception {
		// The third comma-separated field of the login result is the user id; the pay test expects
		// it after uc in accounts, as the game server builds sdkUserID.
		String userId = Hosts.login().split(", ")[2];
		// Subscribed beforehand so that the empty topic list at the end shows the first submit
		// drops existing topics.
		MiPushClient.subscribe(app, "guild_1", null);
		// roleLev arrives as a string and roleSid as a number; the checks below expect roleLevel
		// 12L, zoneId "12" and zoneName taken from serverName.
		sdk._QdsetPlatformSetting("sdk.submitExt", "{\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLev\":\"12\","
				+ "\"roleCTime\":1700000000,\"roleSid\":12,\"serverName\":\"S12\",\"isFirst\":true}");
		Hosts.runUntil(() -> true);
		SDKParams role = UCGameSdk.defaultSdk().getRoleData();
		assertEquals("r7", role.get("roleId"));
		assertEquals("Ann", role.get("roleName"));
		assertEquals(12L, role.get("roleLevel"));
		assertEquals(1700000000L, role.get("roleCTime"));
		assertEquals("12", role.get("zoneId"));
		assertEquals("S12", role.get("zoneName"));
		assertEquals(Collections.singletonList(userId), MiPushClient.getAllUserAccount(app));
		// The alias is roleSid, an underscore and roleName: 12 and Ann give 12_Ann.
		assertEquals(Collections.singletonList("12_Ann"), MiPushClient.getAllAlias(app));
		assertTrue(MiPushClient.getAllTopic(app).isEmpty());
	}

	@Test
	public void roleDataWithoutLevelIsOnlyLogged() throws Exception {
		SDKParams before = UCGameSdk.defaultSdk().getRoleData();
		// Without roleLev the submit is expected to fail with a NumberFormatException that is
		// caught and logged, sending no role data and setting no alias.
		sdk._QdsetPlatformSetting("sdk.submitExt", "{\"roleId\":\"r8\",\"roleName\":\"Bob\",\"roleSid\":3,\"isFirst\":true}");
		Hosts.runUntil(() -> true);
		// assertSame shows submitRoleData was never reached: the stub still holds the very object
		// read before.
		assertSame(before, UCGameSdk.defaultSdk().getRoleData());
		assertFalse(MiPushClient.getAllAlias(app).contains("3_Bob"));
		assertTrue(logs("[FDSDK]").stream().anyMatch(line -> line.startsWith("set sdk.submitExt exception:java.lang.NumberFormatException")));
	}

	@Test
	public void payGetsAnOrderFromTheGameServerAndUcClosesItUnpaid() throws Exception {
		String userId = Hosts.login().split(", ")[2];
		sdk._QdopenPay("{\"cpOrderId\":\"cp-1\",\"goodsPrice\":6,\"goodsCount\":1,\"goodsBid\":\"gems60\"}");
		Hosts.runUntil(() -> logs("UCSDK").stream().anyMatch(line -> line.startsWith("支付界面关闭")));
		JSONObject extension = new JSONObject(line("支付的拓展参数------"));
		// The game server's sign is an MD5 digest printed as 32 lowercase hex digits.
		assertTrue(extension.getString("sign").matches("[0-9a-f]{32}"));
		assertEquals("uc" + userId, extension.getString("accounts"));
		// goodsPrice 6 comes back as the server's two-decimal amount 6.00; the stub's OrderInfo
		// holds it as a float, hence 6.0 in the closed line.
		assertEquals("6.00", extension.getString("amount"));
		// The server's order ids come from a numeric counter, so the cp order id is all digits.
		assertTrue(line("cp订单id--------").matches("\\d+"));
		assertTrue(line("支付界面关闭").contains("'orderAmount':'6.0'"));
		assertEquals(2, logs("PlatformHelper").size());
	}

	@Test
	public void payWithoutSignStartsNoPayment() throws Exception {
		// An extension with accounts and amount but no sign, passed straight to UCSDK.pay; no
		// UCSDK line may start with the pay prefix, which covers both pay lines the previous test
		// reads.
		PayParams params = new PayParams();
		params.setOrderID("1");
		params.setExtension("{\"accounts\":\"uc1000\",\"amount\":\"6.00\"}");
		UCSDK.getInstance().pay(game.get(), params);
		Hosts.runUntil(() -> true);
		assertEquals(null, line("支付"));
	}
}
