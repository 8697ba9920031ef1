/*
 * Wraps the authentication endpoints in one shared instance. Each login call builds an AuthRequest
 * and posts it through the inherited post, returning the AuthResponse; anonymous login and logout
 * post with no body.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.AuthRequest;
import com.obsatro.android.model.AuthResponse;

public class AuthService extends ApiClient<AuthService> {

	/**
	 * Created eagerly when the class loads, so getInstance hands back this object.
	 */
	private static AuthService instance  = new AuthService();

	public static AuthService getInstance() {
		if (instance == null) {
			synchronized (AuthService.class) {
				if (instance == null) {
					instance = new AuthService();
				}
			}
		}
		return instance;
	}

	public AuthResponse login(String email, String pass) {
		AuthRequest authRequest = new AuthRequest();
		authRequest.setEmail(email);
		authRequest.setPass(pass);
		// Both login paths stamp the request with the brand value.
		authRequest.setBrand(brand);

		return post("/api/v1/auth/login", authRequest, AuthResponse.class);
	}

	public AuthResponse loginByDl(String deviceLocator) {
		AuthRequest authRequest = new AuthRequest();
		// Shares the login endpoint with login, but only the locator is filled in, with no email
		// or password.
		authRequest.setDl(deviceLocator);
		authRequest.setBrand(brand);

		return post("/api/v1/auth/login", authRequest, AuthResponse.class);
	}

    public AuthResponse loginAnonymous() {
        String url = "/api/v1/auth/anon";
        return post(url, null, AuthResponse.class);
    }

	public AuthResponse logout() {
		return post("/api/v1/auth/logout", null, AuthResponse.class);
	}
}
