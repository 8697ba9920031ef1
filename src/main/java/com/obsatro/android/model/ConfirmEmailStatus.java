/*
 * Maps numeric email confirmation result codes to statuses.
 */
package com.obsatro.android.model;

public enum ConfirmEmailStatus {
	CONFIRM(0), ALREADY_CONFIRM(1), ERROR_CODE(2), NONE(3);

	private int code;

	public int getCode() {
		return code;
	}

	private ConfirmEmailStatus(final int code) {
		this.code = code;
	}

	/**
	 * Scans all constants for a matching code. Any unknown code, such as 7, falls back to NONE,
	 * the same result as code 3.
	 */
	public static ConfirmEmailStatus getFromCode(final int code) {
		for (ConfirmEmailStatus status : ConfirmEmailStatus.values()) {
			if (status.getCode() == code) {
				return status;
			}
		}
		return NONE;
	}
}
