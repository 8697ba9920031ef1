/*
 * Handles coin purchases and free coin packages on top of the API-layer CoinService. A purchase is
 * checked locally with InAppVerifier before the server is asked to credit coins. The free package
 * list is fetched from the API, written as JSON to FileCache under cacheKey, and read back while
 * it is less than a day old. Lookups by transaction type try the cache first and fall back to a
 * blocking background fetch that also refreshes it. Free coins are requested only when the API
 * reports no transaction of that type, and diamond unlocks are reset when some were granted.
 */
package com.obsatro.android.services;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.android.App;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.billing.InAppVerifier;
import com.obsatro.android.model.GenericResult;
import com.obsatro.android.model.payment.CoinTransactionList;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.model.payment.CoinsPackage;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.model.payment.InAppInfo;
import com.obsatro.android.utils.FeatureUnlocks;
import com.obsatro.android.utils.FileCache;
import com.obsatro.android.utils.analytics.Analytics;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CoinService extends Analytics {
    private static CoinService instance;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * fetchFreeCoinsPackages writes and getCachedFreeCoinsPackages reads under this key, so both
     * must see the same value.
     */
    public static String cacheKey = "cache_free_diamonds_list";

    public static CoinService getInstance() {
        if (instance == null) {
            synchronized (CoinService.class) {
                if (instance == null) {
                    instance = new CoinService();
                }
            }
        }
        return instance;
    }

    private CoinService() {
    }

    /**
     * Returns the server's result code, or 1 both when the signature check fails and when the
     * server gives no result.
     */
    public int verifyPurchase(String pSignature, String pSignedData) {
        boolean success = InAppVerifier.verify(App.decryptConfig(), pSignature, pSignedData);
        if (success) {
            GenericResult result = com.obsatro.android.api.CoinService.getInstance().insertCoins(new InAppInfo(pSignature, pSignedData));
            return result != null ? result.getCode() : 1;
        }
        return 1;
    }

    public List<CoinsPackage> getCoinsPackages() {
        return com.obsatro.android.api.CoinService.getInstance().getCoinsPackages();
    }

    public List<FreeCoinsPackage> fetchFreeCoinsPackages() {
        List<FreeCoinsPackage> packages = com.obsatro.android.api.CoinService.getInstance().getFreeCoinsPackages();

        // A failed fetch returns null and leaves the previous cache as it was instead of
        // overwriting it.
        if (packages != null) {
            Gson gson = new Gson();
            String json = gson.toJson(packages);
            FileCache.write(cacheKey, json, App.getAppContext());
        }

        return packages;
    }

    public List<FreeCoinsPackage> getCachedFreeCoinsPackages() {
        // The last argument is 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, passed as the allowed
        // age of the cached entry.
        String cachedPrefs = FileCache.read(cacheKey, App.getAppContext(), 1000 * 60 * 60 * 24);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<FreeCoinsPackage>>() {
        }.getType();
        // Gson returns null for null JSON, which getFreeCoinsPackage treats as a cache miss.
        List<FreeCoinsPackage> packages = gson.fromJson(cachedPrefs, type);
        return packages;
    }

    public FreeCoinsPackage getFreeCoinsPackage(CoinTransactionType type) {
        return getFreeCoinsPackage(type, false);
    }

    /**
     * forceFetch asks the API for that single package and neither reads nor writes the cache.
     */
    public FreeCoinsPackage getFreeCoinsPackage(CoinTransactionType type, boolean forceFetch) {
        if (forceFetch) {
            return com.obsatro.android.api.CoinService.getInstance().getFreeCoinsPackage(type);
        }
        List<FreeCoinsPackage> packages = getCachedFreeCoinsPackages();
        // On a miss the whole list is fetched, which also rewrites the cache for later calls.
        if (packages == null) {
            try {
                // Blocks the calling thread until the background fetch finishes. Interruption or
                // failure leaves packages null and makes the method return null; interruption also
                // restores the thread's interrupt flag.
                packages = new ExecutorTask<Void, Void, List<FreeCoinsPackage>>() {
                    @Override
                    protected List<FreeCoinsPackage> doInBackground(Void... args) {
                        return fetchFreeCoinsPackages();
                    }
                }.execute().get();
            } catch (InterruptedException pE) {
                pE.printStackTrace();
                Thread.currentThread().interrupt();
            } catch (ExecutionException pE) {
                pE.printStackTrace();
            }
        }
        if (packages != null) {
            // The first package whose type matches is returned; with no match the result is null,
            // which getFreeCoinsAmount turns into 0.
            for (FreeCoinsPackage pkg : packages) {
                if (pkg.getType() == type) {
                    return pkg;
                }
            }
        }
        return null;
    }

    public int getFreeCoinsAmount(CoinTransactionType type) {
       FreeCoinsPackage pkg = getFreeCoinsPackage(type);
        if (pkg != null) {
            return pkg.getAmount();
        }
        return 0;
    }

    protected boolean hasTransaction(CoinTransactionType type) {
        // The same existence check grantFreeCoins makes before asking for coins.
        return com.obsatro.android.api.CoinService.getInstance().getCoinTransaction(type) != null;
    }

    protected Integer grantFreeCoins(CoinTransactionType type) {
        Integer grantedAmount = 0;
        // Returns 0 without requesting coins when the API already reports a transaction of this
        // type.
        if (com.obsatro.android.api.CoinService.getInstance().getCoinTransaction(type) == null) {
            grantedAmount = com.obsatro.android.api.CoinService.getInstance().getFreeCoins(type);
            if (grantedAmount > 0) {
                // Reset only when a positive amount came back, so a zero grant leaves the unlocks
                // alone.
                FeatureUnlocks.resetDiamonds();
            }
        }
        return grantedAmount;
    }

    public CoinTransactionList getTransactionList(java.lang.Long timeFrom, java.lang.Long timeTo) {
        return com.obsatro.android.api.CoinService.getInstance().getCoinTransactions(timeFrom, timeTo);
    }

    public int getCoinBalance() {
        return com.obsatro.android.api.CoinService.getInstance().getCoinBalance();
    }
}
