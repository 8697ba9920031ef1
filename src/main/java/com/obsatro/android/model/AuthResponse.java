/*
 * Holds an authentication reply: whether it succeeded and the bearer value returned with it.
 */
package com.obsatro.android.model;

public class AuthResponse {

	private String bearer;
	private boolean success;

	public String getBearer() {
		return bearer;
	}

	public void setBearer(String bearer) {
		this.bearer = bearer;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
