/*
 * Immutable init outcome: whether the channel has its own exit dialog, fixed at construction, and
 * an extension that is always empty.
 */
package com.bridevan.sdk;

/** The channel's init result: whether it shows its own exit dialog. */
public class InitResult {
	private final boolean sdkExit;
	private String extension = "";

	public InitResult(boolean sdkExit) {
		this.sdkExit = sdkExit;
	}

	public boolean isSDKExit() {
		return sdkExit;
	}

	public String getExtension() {
		return extension;
	}
}
