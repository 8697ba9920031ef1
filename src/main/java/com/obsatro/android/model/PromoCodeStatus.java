package com.obsatro.android.model;

/**
 * Enum for promotion code status, each with a status message.
 *
 *
 */
public enum PromoCodeStatus {

	/**
	 * Messages are fixed English text. WRONGCOUNTRY's message ends in a space, so match on the
	 * constant, not the message.
	 */
	SUCCESS("code valid."), NOCODE("no code given."), INVALID("code is invalid"), OUTOFDATE("code expired"), WRONGCOUNTRY(
			"country not valid "), ERROR("system error occured");

	/**
	 * Status message.
	 */
	private String msg;

	/**
	 * Default constructor.
	 *
	 * @param msg
	 */
	PromoCodeStatus(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the status message
	 */
	public String getMsg() {
		return msg;
	}

}
