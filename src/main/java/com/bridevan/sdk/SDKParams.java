/*
 * Wraps the settings Properties with typed reads. getInt trims the value and treats a missing key
 * as 0; getBoolean is true only for "true" in any letter case.
 */
package com.bridevan.sdk;

import java.util.Properties;

/** The SDK settings, from the app's assets. */
public class SDKParams {
	private final Properties properties;

	public SDKParams(Properties properties) {
		this.properties = properties;
	}

	public String getString(String key) {
		return properties.getProperty(key);
	}

	public int getInt(String key) {
		return Integer.parseInt(properties.getProperty(key, "0").trim());
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}
}
