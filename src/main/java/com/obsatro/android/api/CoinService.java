/*
 * Wraps the coin wallet endpoints in a lazily created shared instance, using the inherited get and
 * post to fetch balances, packages and transactions and to report in-app purchases. Methods that
 * return a coin count unwrap a CoinWallet and fall back to 0 when no wallet comes back. List
 * results arrive as the package's concrete list classes.
 */
package com.obsatro.android.api;

import android.support.annotation.Nullable;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.GenericResult;
import com.obsatro.android.model.payment.CoinTransaction;
import com.obsatro.android.model.payment.CoinTransactionList;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.model.payment.CoinWallet;
import com.obsatro.android.model.payment.CoinsPackage;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.model.payment.InAppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.util.UriComponentsBuilder;

public class CoinService extends ApiClient<FeatureService> {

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

    /**
     * Null until the first getInstance call creates it.
     */
    private static CoinService instance;

    public int getCoinBalance() {
        CoinWallet wallet = get("/api/v1/wallet/coins/get", CoinWallet.class);
        return wallet != null ? wallet.getCoins() : 0;
    }

    public List<CoinsPackage> getCoinsPackages() {
        return get("/api/v1/wallet/coins/packages", CoinsPackageList.class);
    }

    public GenericResult insertCoins(InAppInfo inApp) {
        return post("/api/v1/wallet/coins/insert", inApp, GenericResult.class);
    }

    public int getFreeCoins(CoinTransactionType coinTransactionType) {
        // Uses the three-argument post with no body, and the enum constant's name() fills the type
        // placeholder.
        CoinWallet wallet = post("/api/v1/wallet/coins/free/{type}", CoinWallet.class, ImmutableMap.of("type", coinTransactionType.name()));
        return wallet != null ? wallet.getCoins() : 0;
    }

    public List<FreeCoinsPackage> getFreeCoinsPackages() {
        return get("/api/v1/wallet/coins/free/list", FreeCoinsPackageList.class);
    }

    public FreeCoinsPackage getFreeCoinsPackage(CoinTransactionType coinTransactionType) {
        // Same path template as getFreeCoins, but fetched with get and decoded as a
        // FreeCoinsPackage.
        return get("/api/v1/wallet/coins/free/{type}", FreeCoinsPackage.class, ImmutableMap.of("type", coinTransactionType.name()));

    }

    @Nullable
    public CoinTransaction getCoinTransaction(CoinTransactionType coinTransactionType) {
        return get("/api/v1/wallet/coins/transaction/{type}", CoinTransaction.class, ImmutableMap.of("type", coinTransactionType.name()));
    }

    public CoinTransactionList getCoinTransactions(Long timeFrom, Long timeTo) {
        // Query parameters are added only for bounds that are non-null: timeFrom 100 with timeTo
        // null gives listByDates?from=100, and two nulls leave the bare path.
        UriComponentsBuilder uri = UriComponentsBuilder.fromPath("/api/v1/wallet/coins/transaction/listByDates");
        // Stays empty, because the query values are already part of the built string.
        Map<String, String> uriParams = new HashMap<>();
        if (timeFrom != null) {
            uri.queryParam("from", Long.toString(timeFrom));
        }
        if (timeTo != null) {
            uri.queryParam("to", Long.toString(timeTo));
        }
        // build().encode() percent-encodes the components before the string is handed to get.
        return get(uri.build().encode().toUriString(), CoinTransactionList.class, uriParams);
    }
}
