/*
 * Static entry point the game calls for the channel. init stores the activity in FDSDK and creates
 * the UCUser plug-in, and the user calls forward to that plug-in, so login, logout, exit and role
 * submission need init first; isSupport answers false before it. Payment has two steps: an order
 * from the game server, then UCSDK.pay on the main thread. Activity events go to whatever callback
 * the channel set on FDSDK, or to an empty one.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bridevan.sdk.verify.UToken;

import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * The game's entry to the channel SDK. init builds the channel's user plug-in (UCUser); the
 * activity's events go on to the callback the channel set on FDSDK.
 */
public class FDGameCenter {
	private static final String TAG = "FDGameCenter";
	/**
	 * Null object, so the event forwards never test for a missing callback; all of its methods do
	 * nothing.
	 */
	private static final ActivityCallbackAdapter NO_CALLBACK = new ActivityCallbackAdapter();

	private static FDUserAdapter user;

	public static void setSDKListener(IFDSDKListener listener) {
		FDSDK.getInstance().setSDKListener(listener);
	}

	public static void init(Activity context) {
		FDSDK.getInstance().init(context);
		user = new UCUser(context);
	}

	public static boolean isSupport(String methodName) {
		return user != null && user.isSupportMethod(methodName);
	}

	public static void login() {
		user.login();
	}

	public static void logout() {
		user.logout();
	}

	public static void exit() {
		user.exit();
	}

	public static void submitExtraData(UserExtraData extraData) {
		user.submitExtraData(extraData);
	}

	/** From the game server's verify reply; false before a login. */
	public static boolean isIdentify() {
		UToken token = FDSDK.getInstance().getToken();
		return token != null && token.isIdentify();
	}

	public static boolean isAdult() {
		UToken token = FDSDK.getInstance().getToken();
		return token != null && token.isAdult();
	}

	/** Gets an order from the game server for the logged-in user, then pays it through UC. */
	public static void orderAndPay(final PayParams params) {
		UToken token = FDSDK.getInstance().getToken();
		// getEncodedQuery percent-encodes each value, e.g. productName "60 gems" is sent as
		// productName=60%20gems. Before any login, userID is sent empty.
		String form = new Uri.Builder()
				.appendQueryParameter("userID", token == null ? "" : String.valueOf(token.getUserID()))
				.appendQueryParameter("productId", params.getProductId())
				.appendQueryParameter("productName", params.getProductName())
				.appendQueryParameter("price", String.valueOf(params.getPrice()))
				.appendQueryParameter("buyNum", String.valueOf(params.getBuyNum()))
				.appendQueryParameter("roleId", params.getRoleId())
				.appendQueryParameter("serverId", params.getServerId())
				.appendQueryParameter("extension", params.getExtension())
				.build().getEncodedQuery();
		FDSDK.getInstance().requestServer("/pay/order", form, new Consumer<JSONObject>() {
			public void accept(JSONObject reply) {
				// Only a reply with state 1 and a data object counts as an order. A null reply
				// (server unreachable or not JSON) or any other state stops here with a log entry.
				JSONObject order = reply == null || reply.optInt("state") != 1 ? null : reply.optJSONObject("data");
				if (order == null) {
					Log.e(TAG, "no order from the game server: " + reply);
					return;
				}
				// The server's orderID and extension overwrite the game's values on the same
				// PayParams before UCSDK sees it.
				params.setOrderID(order.optString("orderID"));
				params.setExtension(order.optString("extension"));
				UCSDK.getInstance().pay(FDSDK.getInstance().getContext(), params);
			}
		});
	}

	private static ActivityCallbackAdapter callback() {
		ActivityCallbackAdapter callback = FDSDK.getInstance().getActivityCallback();
		return callback == null ? NO_CALLBACK : callback;
	}

	public static void onStart() {
		callback().onStart();
	}

	public static void onRestart() {
		callback().onRestart();
	}

	public static void onResume() {
		callback().onResume();
	}

	public static void onPause() {
		callback().onPause();
	}

	public static void onStop() {
		callback().onStop();
	}

	public static void onNewIntent(Intent intent) {
		callback().onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		callback().onActivityResult(requestCode, resultCode, data);
	}

	public static void onDestroy() {
		callback().onDestroy();
	}
}
