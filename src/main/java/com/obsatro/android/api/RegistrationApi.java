/*
 * Registers users, checks an email address and requests a password reset; the last two are scoped
 * to the brand string that ApiClient reads from resources.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.EmailCheckResponse;
import com.obsatro.android.model.PasswordForgottenResponse;
import com.obsatro.android.model.RegistrationRequest;
import com.obsatro.android.model.RegistrationResponse;

import java.util.HashMap;

public class RegistrationApi extends ApiClient<RegistrationApi> {

    private static RegistrationApi instance = new RegistrationApi();

    public static RegistrationApi getInstance() {
        if (instance == null) {
            synchronized (RegistrationApi.class) {
                if (instance == null) {
                    instance = new RegistrationApi();
                }
            }
        }
        return instance;
    }

    public RegistrationResponse register(RegistrationRequest registrationRequest) {
        // The request object is serialized with the shared Gson settings as the JSON body.
        return post("/api/v1/reg/registration", registrationRequest, RegistrationResponse.class);
    }

    public EmailCheckResponse checkEmail(final String email) {
        // The email is a path segment that the template expands and encodes, not text concatenated
        // into the URL.
        return get("/api/v1/reg/emailcheck/{email}/{brand}", EmailCheckResponse.class, new HashMap<String, String>(){{
            put("email", email);
            put("brand", brand);
        }});
    }

    public PasswordForgottenResponse forgotPassword(final String email) {
        return get("/api/v1/reg/passwordforgotten/{email}/{brand}", PasswordForgottenResponse.class, new HashMap<String, String>(){{
            put("email", email);
            put("brand", brand);
        }});
    }
}
