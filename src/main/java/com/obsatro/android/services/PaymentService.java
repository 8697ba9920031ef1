/*
 * Thin layer over PaymentApi for product info, FUP specs, and submitting, cancelling and checking
 * payments. The only local effect is in submitPayment, which clears the stored own account after a
 * successful payment.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.PaymentApi;
import com.obsatro.android.model.UpdateResult;
import com.obsatro.android.model.payment.FUPSpec;
import com.obsatro.android.model.payment.Payment;
import com.obsatro.android.model.payment.PaymentMethod;
import com.obsatro.android.model.payment.ProductInfo;

public class PaymentService extends CacheHelper {

    /**
     * Created on the first getInstance call; the re-check inside the class lock stops a second
     * thread that also saw null from creating another.
     */
    private static PaymentService instance;

    private PaymentService() {
    }

    public static PaymentService getInstance() {
        if (instance == null) {
            synchronized (PaymentService.class) {
                if (instance == null) instance = new PaymentService();
            }
        }
        return instance;
    }

    public FUPSpec getFupSpec(long productId, int rateId) {
        return PaymentApi.getInstance().getFupSpec(productId, rateId);
    }

    /**
     * Wraps the payment method, product and rate into one Payment for the API.
     */
    public <T extends PaymentMethod> UpdateResult submitPayment(T paymentMethod, long productId, int rateId) {
        UpdateResult updateResult = PaymentApi.getInstance().processPayment(
                new Payment(paymentMethod, productId, rateId));
        // On success the stored own account is dropped, so the next UserAccountStore.getOwnAccount
        // reloads it from AccountApi. A null or failed result leaves it untouched.
        if (updateResult != null && updateResult.isSuccess()) {
            UserAccountStore.getInstance().clearAccountCache();
        }
        return updateResult;
    }

    public ProductInfo getProductInfo() {
        return PaymentApi.getInstance().getProductInfo();
    }

    public void cancelPayment(String message) {
        PaymentApi.getInstance().cancelPayment("OTHER_REASON");
    }

    public Boolean isPayable() {
        return PaymentApi.getInstance().checkPaymentExists();
    }
}
