/*
 * Keeps the session as bearer tokens in the default shared preferences: the user token under
 * "authTokenUser" and an anonymous token under "authTokenAnon". Both user login paths first clear
 * local state through logout. They then ask the API-layer AuthService for a response. A bearer is
 * stored only when the response is non-null, carries a bearer and reports success; after that the
 * account is cached and the registered listeners are notified. isLoggedIn and getAuthToken read
 * the same user key, so they change as soon as login or logout writes it.
 */
package com.obsatro.android.services;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obsatro.android.App;
import com.obsatro.android.Callback;
import com.obsatro.android.model.AuthResponse;
import com.obsatro.android.utils.FeatureUnlocks;
import com.obsatro.android.utils.FileCache;
import com.obsatro.android.utils.analytics.Analytics;

import java.util.HashSet;
import java.util.Set;

public class AuthService extends Analytics {
    /**
     * Created eagerly when the class loads; getInstance hands out this same object.
     */
    private static AuthService instance = new AuthService();

    /**
     * Run after each successful user login; the HashSet keeps a listener once even if it is added
     * twice.
     */
    private Set<Callback> listeners = new HashSet<>();

    private AuthService() {
    }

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

    public void addListener(Callback pListener) {
        listeners.add(pListener);
    }

    private void notifyListeners() {
        for (Callback listener : listeners) {
            listener.onCompleted();
        }
    }

    public boolean isLoggedIn() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("authTokenUser", null) != null;
    }

    public String getAuthToken() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("authTokenUser", null);
    }

    public boolean login(String user, String pass) {
        // Clears feature unlocks, the file cache, both stored tokens and the account prefs before
        // trying, so a failed login leaves the app signed out rather than still on the previous
        // account.
        logout(false);
        AuthResponse authResponse = com.obsatro.android.api.AuthService.getInstance().login(user, pass);
        boolean success = authResponse != null && authResponse.getBearer() != null && authResponse.isSuccess();
        if (success) {
            PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putString("authTokenUser", authResponse.getBearer()).apply();
            UserAccountStore.getInstance().cacheAccount();
            notifyListeners();
        }
        return success;
    }

    public boolean loginWithToken(String pToken) {
        logout(false);
        AuthResponse authResponse = com.obsatro.android.api.AuthService.getInstance().loginByDl(pToken);
        boolean success = authResponse != null && authResponse.getBearer() != null && authResponse.isSuccess();
        if (success) {
            // logout(false) above already removed the user key, so this is true only if it was
            // written again meanwhile; the server session is then ended and an anonymous token
            // fetched before the new bearer overwrites the key.
            if (isLoggedIn()) {
                logout(true);
            }
            PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putString("authTokenUser", authResponse.getBearer()).apply();
            UserAccountStore.getInstance().cacheAccount();
            notifyListeners();
        }
        return success;
    }

    public boolean loginAnonymous() {
        // Unlike the user logins, it does not call logout or notify listeners, and it writes only
        // the anonymous key, leaving any user token in place.
        AuthResponse authResponse = com.obsatro.android.api.AuthService.getInstance().loginAnonymous();
        boolean success = authResponse != null && authResponse.getBearer() != null && authResponse.isSuccess();
        if (success) {
            PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putString("authTokenAnon", authResponse.getBearer()).apply();
        }
        return success;
    }

    /**
     * Always returns true. With false both tokens are dropped locally; with true the server is
     * asked to log out and the anonymous bearer it returns is stored.
     */
    public boolean logout(boolean pReturnAnonToken) {
        AuthResponse response = null;
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit();

        FeatureUnlocks.clearFeatures();
        FileCache.clear(App.getAppContext());

        if (pReturnAnonToken) {
            response = com.obsatro.android.api.AuthService.getInstance().logout();
            // With no server response, every default preference is wiped synchronously, a fresh
            // anonymous login is tried, and a new editor replaces the one taken before the wipe.
            if (response == null) {
                PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().clear().commit();
                response = com.obsatro.android.api.AuthService.getInstance().loginAnonymous();
                prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit();
            }
            // Without a bearer nothing is written here, so any old anonymous token stays unless
            // the wipe above removed it.
            if (response != null && response.getBearer() != null) {
                prefs.putString("authTokenAnon", response.getBearer());
            }
        } else {
            prefs.remove("authTokenAnon");
        }
        // The user token is removed on every path; apply updates the in-memory values at once and
        // writes to disk later.
        prefs.remove("authTokenUser").apply();

        UserAccountStore.getInstance().clearPrefs();
        return true;
    }
}
