/*
 * The four erotic types, each giving the key and path of its translation entry.
 */
package com.obsatro.android.model;

import java.util.Locale;

public enum EroticType {

	CONVENTIONAL, EXPERIMENTAL, ROMANTIC, WILD;

	/**
	 * Lowercases with Locale.ROOT so the key does not vary with the device locale. WILD gives
	 * "group_wild".
	 */
	public String getCmsKey() {
		return "group_" + this.name().toLowerCase(Locale.ROOT);
	}

	public String getCMSPath() {
		return "translations/profile/erotictype";
	}
}
