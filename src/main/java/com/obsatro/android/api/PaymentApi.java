/*
 * Singleton client for payment endpoints, built on ApiClient's get and post helpers. It reads
 * product info, a FUP spec for an id and index, and whether a payment exists, and it posts
 * payments and cancellations. The path for processing a payment ends with the name of the
 * payment's method.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.UpdateResult;
import com.obsatro.android.model.payment.FUPSpec;
import com.obsatro.android.model.payment.Payment;
import com.obsatro.android.model.payment.ProductInfo;

public class PaymentApi extends ApiClient<PaymentApi> {

    /**
     * Created on the first getInstance call. The second null check inside the lock stops two
     * threads that both passed the outer check from each creating an instance.
     */
    private static PaymentApi instance;

    /**
     * Private so instances come only from getInstance.
     */
    private PaymentApi() {
    }

    public static PaymentApi getInstance() {
        if (instance == null) {
            synchronized (PaymentApi.class) {
                if (instance == null) {
                    instance = new PaymentApi();
                }
            }
        }
        return instance;
    }

    public FUPSpec getFupSpec(long opaId, int fupIndex) {
        return
            get("/api/v1/payment/fup?opaId={opaId}&fupIndex={fupIndex}", FUPSpec.class,
                    com.google.common.collect.ImmutableMap.of("opaId", "" + opaId, "fupIndex", "" + fupIndex));
    }

    public UpdateResult processPayment(Payment payment) {
        // A null payment or payment method throws NullPointerException before any request is made.
        return post("/api/v1/payment/" + payment.getPaymentMethod().getName(), payment, UpdateResult.class);
    }

    public ProductInfo getProductInfo() {
        return get("/api/v1/payment/info", ProductInfo.class);
    }

    public void cancelPayment(String emailToCancel) {
        post("/api/v1/payment/cancel", emailToCancel, Void.class);
    }

    public Boolean checkPaymentExists() {
        return get("/api/v1/payment/paymentExistsForEmail", Boolean.class);
    }
}
