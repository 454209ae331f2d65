/*
 * Results the game receives. FDSDK forwards init, generic, auth and logout results only when a
 * listener is set.
 */
package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/** The game's listener for the SDK's results. */
public interface IFDSDKListener {

	void onInitResult(InitResult result);

	void onResult(int code, String msg);

	void onAuthResult(UToken authResult);

	void onLogout();

	void onPayResult(PayResult result);
}
