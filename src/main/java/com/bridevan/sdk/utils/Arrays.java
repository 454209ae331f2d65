/*
 * Linear search for an equal string; value may be null, but every element must be non-null.
 */
package com.bridevan.sdk.utils;

public class Arrays {

	public static boolean contain(String[] values, String value) {
		for (String each : values) {
			if (each.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
