/*
 * Wraps the user account endpoints as typed calls on the shared ApiClient request path. Each
 * method fills a URL template's placeholders from a map and hands it to get or post. Every call
 * therefore gets the same auth, headers and error handling, and returns null instead of throwing
 * when offline or when the request fails.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.GenericResult;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.PasswordReset;
import com.obsatro.android.model.UpdateResult;

import java.util.Collections;
import java.util.HashMap;

public class AccountApi extends ApiClient<AccountApi> {

    /**
     * Created when the class loads, so getInstance returns this object without entering its lazy
     * branch.
     */
    private static AccountApi instance = new AccountApi();

    public static AccountApi getInstance() {
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new AccountApi();
                }
            }
        }
        return instance;
    }

    public OwnAccount getAccount() {
        return get("/api/v1/user/account", OwnAccount.class);
    }

    public UpdateResult updateAccount(OwnAccount ownAccount) {
        return post("/api/v1/user/account", ownAccount, UpdateResult.class);
    }

    public PartnerAccount getPartnerAccount(String partnerId) {
        // Defaults to the full profile; use the two-argument form with false for a lighter
        // response.
        return getPartnerAccount(partnerId, true);
    }

    public PartnerAccount getPartnerAccount(final String partnerId, final boolean fullProfile) {
            // The boolean reaches the query string as the text true or false through the
            // placeholder map.
            return get("/api/v1/user/partner/{partnerId}?fullProfile={fullProfile}", PartnerAccount.class, new HashMap<String, String>(){{
                put("partnerId", partnerId);
                put("fullProfile", Boolean.toString(fullProfile));
            }});
    }

    public GenericResult confirmEmail(final String confirmationCode) {
        return get("/api/v1/user/confirmemail/{confirmationCode}", GenericResult.class, new HashMap<String, String>(){{
            put("confirmationCode", confirmationCode);
        }});
    }

    public UpdateResult updateEmail(String email) {
        // Sends no body: the new address travels only as the path variable, with confirm fixed to
        // true.
        return post("/api/v1/user/email/{newEmail}?confirm=true", null, UpdateResult.class,
                Collections.singletonMap("newEmail", email));
    }

    public void deleteAccount(String password) {
        // The password string itself is the JSON body and the reply is discarded, so the caller
        // cannot tell success from failure here.
        post("/api/v1/user/delete", password, Void.class);
    }

    public UpdateResult resetPassword(PasswordReset passwordReset) {
        return post("/api/v1/user/password/reset", passwordReset, UpdateResult.class);
    }

    public UpdateResult setEmailNotifications(boolean enabled) {
        return post("/api/v1/user/email/notifications/{allowed}", null, UpdateResult.class,
                ImmutableMap.of("allowed", Boolean.toString(enabled)));
    }
}
