/*
 * Handles account requests made outside a session: e-mail existence checks, password-reset
 * requests and registration, each forwarded to RegistrationApi. Before sending, registration fills
 * fixed request fields and a language tag. The tag is built from the country and language codes in
 * GeoRepository and the app's brand string.
 */
package com.obsatro.android.services;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.api.RegistrationApi;
import com.obsatro.android.model.EmailCheckResponse;
import com.obsatro.android.model.PasswordForgottenResponse;
import com.obsatro.android.model.RegistrationRequest;
import com.obsatro.android.model.RegistrationResponse;

import java.util.Locale;

public class AccountService extends CacheHelper {

    /**
     * Created when the class loads, so getInstance hands out this one object.
     */
    private static AccountService instance = new AccountService();

    public static AccountService getInstance() {
        if (instance == null) {
            synchronized (AccountService.class) {
                if (instance == null) instance = new AccountService();
            }
        }
        return instance;
    }

    private AccountService() {
    }

    public boolean isEmailExists(String email) {
        EmailCheckResponse response = RegistrationApi.getInstance().checkEmail(email);
        // A null response from the API is reported as false, the same answer as for an address
        // that is not registered.
        return response != null ? response.isEmailExists() : false;
    }

    /**
     * Requests a password reset for the given email address
     *
     * @return success
     */
    public boolean requestPasswordReset(String email) {
        PasswordForgottenResponse response = RegistrationApi.getInstance().forgotPassword(email);
        return response != null ? response.isSuccess() : false;
    }

    public RegistrationResponse register(RegistrationRequest registrationRequest) {
        // Overwrites whatever the caller set for these three fields; only the remaining request
        // fields come from the caller.
        registrationRequest.setRegId("8");
        registrationRequest.setRegSystem("unknown");
        registrationRequest.setLang(buildLanguage());

        RegistrationResponse registrationResponse =
                RegistrationApi.getInstance().register(registrationRequest);
        return registrationResponse;
    }

    private String buildLanguage() {
        String brand = App.getAppContext().getResources().getString(R.string.http_brand);
        String deviceLanguage = GeoRepository.getInstance().getLanguageCode();
        String lang = GeoRepository.getInstance().getCountryCode().toUpperCase();

        String result = "";
        // Only Austria, Germany and Switzerland are told apart. Each yields its country code with
        // an _EN suffix unless the device language is de, in either case. Any other country gets
        // DE_EN whatever the language.
        switch (lang) {
            case "AT":
                result = "AT_EN";
                if (deviceLanguage.toLowerCase().equals("de")) {
                    result = "AT";
                }
                break;
            case "DE":
                result = "DE_EN";
                if (deviceLanguage.toLowerCase().equals("de")) {
                    result = "DE";
                }
                break;
            case "CH":
                result = "CH_EN";
                if (deviceLanguage.toLowerCase().equals("de")) {
                    // Switzerland with German as the device language gets CH_CD rather than a
                    // plain country code.
                    result = "CH_CD";
                }
                break;
            default:
                result = "DE_EN";
        }
        // Locale.ROOT keeps the upper-casing independent of the device locale. Example: country
        // "at" with language "en" gives "AT_EN-" followed by the brand in capitals.
        result += "-" + brand.toUpperCase(Locale.ROOT);
        return result;
    }
}
