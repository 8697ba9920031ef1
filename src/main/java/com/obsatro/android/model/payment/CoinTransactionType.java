/*
 * Lists the kinds a coin transaction can have; CoinTransaction and CoinsPackage each hold one.
 */
package com.obsatro.android.model.payment;

/**
 * Kinds of coin transactions.
 */

public enum CoinTransactionType {
    DAILY_LOGIN,
    REGISTRATION,
    PICTURE_UPLOAD,
    STORE_RATING,
    HOT_OR_NOT,
    FULL_PROFILE_FILLED,
    QOD_ANSWERED,
    COIN_PURCHASE
}
