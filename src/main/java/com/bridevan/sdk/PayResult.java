/*
 * Exposes the paid product's name; the class itself never sets it.
 */
package com.bridevan.sdk;

/** A payment's result, for the product that was paid. */
public class PayResult {
	private String productName;

	public String getProductName() {
		return productName;
	}
}
