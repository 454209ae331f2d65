/*
 * Per-channel user operations; FDGameCenter.init creates one, then forwards login, logout, exit
 * and role data to it.
 */
package com.bridevan.sdk;

/** A channel's user plug-in: the user calls FDGameCenter hands on. */
public abstract class FDUserAdapter {

	public abstract boolean isSupportMethod(String methodName);

	public abstract void login();

	public abstract void logout();

	public abstract void exit();

	public abstract void submitExtraData(UserExtraData extraData);
}
