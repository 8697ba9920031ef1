package com.obsatro.android.model;

/**
 * Enum representing the status of a registration.
 * 
 *
 */
public enum RegistrationStatus {
	/**
	 * Only two outcomes exist, and their messages are fixed English text.
	 */
	SUCCESS("Registration success"), FAILURE("Registration failure");

	/**
	 * Status message.
	 */
	private String statusMessage;

	/**
	 * Default constructor.
	 * 
	 * @param statusMessage
	 */
	RegistrationStatus(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * @return the status message
	 */
	public String getStatusMessage() {
		return statusMessage;
	}
}
