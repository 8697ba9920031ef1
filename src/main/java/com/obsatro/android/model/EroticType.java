package com.obsatro.android.model;

public enum EroticType {

	CONVENTIONAL, EXPERIMENTAL, ROMANTIC, WILD;

	/**
	 * ROMANTIC gives "group_romantic". The CMS path is the same for every constant.
	 */
	public String getCmsKey() {
		return "group_" + this.name().toLowerCase();
	}

	public String getCMSPath() {
		return "translations/profile/erotictype";
	}
}
