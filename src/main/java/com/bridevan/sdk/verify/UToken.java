/*
 * Immutable record of one verify reply from the game server. FDSDK.onLoginResult builds it, and
 * FDGameCenter reads it for identity, adult state and the order's user id.
 */
package com.bridevan.sdk.verify;

import org.json.JSONObject;

/** A login verified by the game server; unsuccessful when the server gave no user. */
public class UToken {
	private final boolean suc;
	private int userID;
	private String sdkUserID;
	private String username;
	private String token;
	private boolean identify;
	private boolean adult;

	/** user: the verify reply's data, or null when verification failed. */
	public UToken(JSONObject user) {
		// Success means only that a data object came back; missing keys inside it fall back to 0,
		// empty strings and false.
		suc = user != null;
		if (suc) {
			userID = user.optInt("userID");
			sdkUserID = user.optString("sdkUserID");
			username = user.optString("username");
			token = user.optString("token");
			identify = user.optBoolean("identify");
			adult = user.optBoolean("adult");
		}
	}

	public boolean isSuc() {
		return suc;
	}

	public int getUserID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public boolean isIdentify() {
		return identify;
	}

	public boolean isAdult() {
		return adult;
	}
}
