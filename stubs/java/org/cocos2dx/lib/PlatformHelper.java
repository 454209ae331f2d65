package org.cocos2dx.lib;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the engine's bridge to the platform plug-in. The activity's calls go on to the
 * plug-in it was given; the engine reaches that plug-in through getPlatformSDK. The callbacks are
 * the engine's receiving side: they log what arrives under the tag "PlatformHelper".
 */
public class PlatformHelper {

	private static final String TAG = "PlatformHelper";
	private static IQdSDKAbstract sdk;

	public static void init(IQdSDKAbstract platformSDK) {
		sdk = platformSDK;
	}

	public static IQdSDKAbstract getPlatformSDK() {
		return sdk;
	}

	public static void initSDK() {
		sdk._QdinitSDK();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk._QdonActivityResult(requestCode, resultCode, data);
	}

	public static void onPause() {
		sdk._QdonPause();
	}

	public static void onResume() {
		sdk._QdonResume();
	}

	public static void exit() {
		sdk._Qdexit();
	}

	public static void initSDKCallback(int state) {
		Log.i(TAG, "initSDKCallback(" + state + ")");
	}

	public static void loginCallback(int state, String userName, String userId, String token, String json) {
		Log.i(TAG, "loginCallback(" + state + ", " + userName + ", " + userId + ", " + token + ", " + json + ")");
	}

	public static void payCallback(int state, String json) {
		Log.i(TAG, "payCallback(" + state + ", " + json + ")");
	}

	public static void logoutCallback(int code) {
		Log.i(TAG, "logoutCallback(" + code + ")");
	}

	public static void exitCallback() {
		Log.i(TAG, "exitCallback()");
	}
}
