/*
 * Decides when free coins are requested. Most grants go to FreeCoinsIntentService as an intent
 * carrying the coin type's name. Registration-once instead grants directly and marks a preference.
 * Each resumed activity of a logged-in user requests the daily-login and full-profile checks, and
 * onCompleted clears the four free-coin preference keys.
 */
package com.obsatro.android.services;

import android.app.Activity;
import android.content.Intent;

import com.obsatro.android.App;
import com.obsatro.android.ActivityListener;
import com.obsatro.android.Callback;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.utils.Prefs;

public class FreeCoinsService implements ActivityListener, Callback {

    /**
     * Lazily created on the first getInstance call.
     */
    private static FreeCoinsService instance;

    public static FreeCoinsService getInstance() {
        if (instance == null) {
            synchronized (CoinService.class) {
                if (instance == null) {
                    instance = new FreeCoinsService();
                }
            }
        }
        return instance;
    }



    private FreeCoinsService() {
    }

    @Override
    public void onActivityResumed(Activity currentActivity) {
        // Runs on every resume; DailyLoginCoinTask and FullProfileCoinTask check a stored date or
        // flag before granting.
        if (AuthService.getInstance().isLoggedIn()) {
            awardDailyLogin();
            awardFullProfile();
        }
    }

    private void awardDailyLogin() {
        startCoinService(CoinTransactionType.DAILY_LOGIN);
    }


    public void awardFullProfile() {
        startCoinService(CoinTransactionType.FULL_PROFILE_FILLED);
    }

    public void awardStoreRating() {
        startCoinService(CoinTransactionType.STORE_RATING);
    }

    /**
     * Unlike awardRegistrationOnce, this sends a request each time it is called and sets no local
     * flag.
     */
    public void awardRegistration() {
        startCoinService(CoinTransactionType.REGISTRATION);
    }

    public void awardRegistrationOnce() {
        // Grants on the calling thread rather than through the intent service.
        awardOnce(CoinTransactionType.REGISTRATION, "freeCoins_registrationCoinsAdded");
    }

    public boolean isRegistrationAwarded() {
        // True if the local flag is set or the coin service reports a registration transaction, so
        // it can still be true after onCompleted cleared the flag.
        return Prefs.getBoolean("freeCoins_registrationCoinsAdded", false) || CoinService.getInstance().hasTransaction(CoinTransactionType.REGISTRATION);
    }

    private void awardOnce(CoinTransactionType type, String key) {
        if (!Prefs.getBoolean(key, false)) {
            CoinService.getInstance().grantFreeCoins(type);
            // Written after the grant; if grantFreeCoins throws, the flag stays unset and a later
            // call retries.
            Prefs.putBoolean(key, true);
        }
    }


    private void startCoinService(final CoinTransactionType type) {
        Intent intent = new Intent(App.getAppContext(), FreeCoinsIntentService.class);
        // The type is sent as its enum name string.
        intent.putExtra("freeCoinType", type.name());
        App.getAppContext().startService(intent);
    }


    @Override
    public void onCompleted() {
        // Removes the keys read by the coin tasks and by awardOnce, so their checks see a fresh
        // state afterwards.
        Prefs.remove("freeCoins_fullProfileCoinsAdded");
        Prefs.remove("freeCoins_lastDailyCoinsCall");
        Prefs.remove("freeCoins_registrationCoinsAdded");
        Prefs.remove("freeCoins_storeRatingCoinsAdded");
    }
}
