/*
 * Process-wide singleton that holds the channel state: the settings loaded at app start, the game
 * activity, the game's listener, the channel's activity callback and the last verified login.
 * Channel results enter through its on* methods and go on to the listener when one is set. A login
 * result is not passed straight on: onLoginResult posts it to the game server's /user/verify on a
 * worker thread. The reply comes back on the main thread and becomes the UToken that is stored and
 * handed to onAuthResult.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridevan.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.Scanner;
import java.util.function.Consumer;

/**
 * The channel SDK's core: its settings, the game's activity, and the results that reach the
 * game's listener. A login result is verified with the game server before it reaches the game.
 */
public class FDSDK {
	private static final String TAG = "FDSDK";
	private static final String CONFIG_FILE = "fd_developer_config.properties";

	private static FDSDK instance;

	/**
	 * Null until onAppCreate runs; getOrientation and requestServer read it, so both need the
	 * application to be created first.
	 */
	private SDKParams sdkParams;
	private Activity context;
	private IFDSDKListener listener;
	private ActivityCallbackAdapter activityCallback;
	private UToken token;

	private FDSDK() {
	}

	public static FDSDK getInstance() {
		if (instance == null) {
			instance = new FDSDK();
		}
		return instance;
	}

	/** Reads the SDK settings from the app's assets; FDApplication calls it at app start. */
	public void onAppCreate(Application application) {
		Properties properties = new Properties();
		try {
			InputStream in = application.getAssets().open(CONFIG_FILE);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + CONFIG_FILE, e);
		}
		sdkParams = new SDKParams(properties);
	}

	public void init(Activity context) {
		this.context = context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public Activity getContext() {
		return context;
	}

	/** "landscape" or "portrait", as the settings give it. */
	public String getOrientation() {
		return sdkParams.getString("ORIENTATION");
	}

	public void setSDKListener(IFDSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public ActivityCallbackAdapter getActivityCallback() {
		return activityCallback;
	}

	/** The last verified login, or null before one. */
	public UToken getToken() {
		return token;
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult " + code + " " + msg);
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onInitResult(InitResult result) {
		if (listener != null) {
			listener.onInitResult(result);
		}
	}

	/** Verifies the channel's login result with the game server, off the main thread. */
	public void onLoginResult(String result) {
		requestServer("/user/verify", "extension=" + android.net.Uri.encode(result), new Consumer<JSONObject>() {
			public void accept(JSONObject reply) {
				// Every verify reply replaces the token, a failed one included. After a failed
				// verify, getToken returns an unsuccessful UToken, not the earlier login.
				onAuthResult(new UToken(reply != null && reply.optInt("state") == 1 ? reply.optJSONObject("data") : null));
			}
		});
	}

	public void onAuthResult(UToken token) {
		this.token = token;
		if (listener != null) {
			listener.onAuthResult(token);
		}
	}

	public void onLogout() {
		if (listener != null) {
			listener.onLogout();
		}
	}

	/**
	 * Posts a form to the game server at FD_SERVER_URL + path off the main thread. The reply, or
	 * null when the server can't be reached or answers no JSON, comes back on the main thread.
	 */
	void requestServer(final String path, final String form, final Consumer<JSONObject> callback) {
		final String url = sdkParams.getString("FD_SERVER_URL") + path;
		new Thread(new Runnable() {
			public void run() {
				JSONObject reply = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					// The \\A delimiter makes next() return the whole body as one token, which
					// must then parse as a JSON object.
					reply = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
				} catch (IOException | JSONException e) {
					Log.e(TAG, "game server " + url + ": " + e);
				}
				final JSONObject result = reply;
				// Posting through the main looper makes the callback run on the main thread. Under
				// Robolectric it runs only when that looper is idled, as Hosts.runUntil does.
				runOnMainThread(new Runnable() {
					public void run() {
						callback.accept(result);
					}
				});
			}
		}).start();
	}
}
