/*
 * Single-method supplier interface that returns a PaymentMethod on demand.
 */
package com.obsatro.android.model;

import com.obsatro.android.model.payment.PaymentMethod;

public interface PaymentMethodProvider {

    PaymentMethod get();

}
