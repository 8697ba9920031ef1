/*
 * Grants free coins in the background, one transaction type per intent. The type arrives in the
 * freeCoinType extra as the name of a CoinTransactionType. That name picks one of four coin tasks
 * from a fixed map, and the task's execute does the work.
 */
package com.obsatro.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.obsatro.android.model.payment.CoinTransactionType;

import java.util.Map;

public class FreeCoinsIntentService extends IntentService {

    /**
     * Immutable map built once per service instance; any type not listed here has no task.
     */
    private Map<CoinTransactionType, CoinTask> handlers = com.google.common.collect.ImmutableMap.of(
            CoinTransactionType.DAILY_LOGIN, new DailyLoginCoinTask(),
            CoinTransactionType.FULL_PROFILE_FILLED, new FullProfileCoinTask(),
            CoinTransactionType.REGISTRATION, new FlaggedCoinTask(CoinTransactionType.REGISTRATION, "freeCoins_registrationCoinsAdded"),
            CoinTransactionType.STORE_RATING, new FlaggedCoinTask(CoinTransactionType.STORE_RATING, "freeCoins_storeRatingCoinsAdded")
    );

    public FreeCoinsIntentService() {
        super("FreeCoinsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String type = null;
        try {
            type = intent.getStringExtra("freeCoinType");
            CoinTransactionType coinTransactionType = CoinTransactionType.valueOf(type);
            // A missing extra, an unknown name, or a type without a task all throw here. Each ends
            // in the log entry below, with the received type, instead of stopping the service.
            handlers.get(coinTransactionType).execute();
        } catch (Exception e) {
            Log.e(FreeCoinsIntentService.class.getSimpleName(), "Failed to request free coins of type " + type, e);
        }
    }
}
