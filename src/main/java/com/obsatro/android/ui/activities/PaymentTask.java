/*
 * Runs a payment for the payment screen off the main thread and handles the outcome on the main
 * thread. onPreExecute shows the progress overlay. doInBackground passes its arguments to charge,
 * which records the chosen method, submits only the first one and keeps the server's UpdateResult
 * in the result field. onPostExecute hands the Boolean to handleResult, which either records
 * purchase events and opens SuccessfulPaymentActivity, or reads the saved result to build error
 * text. handleResult and onCancelled both clear the activity's submitTask reference and hide the
 * overlay, so another submission can start afterwards.
 */
package com.obsatro.android.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.crashlytics.android.Crashlytics;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.R;
import com.obsatro.android.async.EventTrackingTask;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.async.TrackingEvent;
import com.obsatro.android.model.FieldError;
import com.obsatro.android.model.UpdateResult;
import com.obsatro.android.model.payment.PaymentMethod;
import com.obsatro.android.services.EventTracker;
import com.obsatro.android.services.PaymentService;
import com.obsatro.android.utils.EventLogger;
import com.obsatro.android.utils.ResourceStrings;

class PaymentTask extends ExecutorTask {
    final PaymentActivity activity;
    /**
     * Written in the background by charge and read on the main thread by handleResult; it is null
     * when submitPayment returned nothing.
     */
    private UpdateResult result;

    PaymentTask(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    /**
     * Only methods[0] is used, so callers must pass at least one method or the index throws. The
     * result is true only for a non-null UpdateResult whose isSuccess is true.
     */
    protected Boolean charge(PaymentMethod... methods) {
        // Sent to the tracker as the product name whenever fupSpec is null.
        String productName = "unknown";
        EventTracker eventTracker = EventTracker.getInstance();
        String fupIndexValue = String.valueOf(this.activity.fupIndex);
        if (this.activity.fupSpec != null) {
            productName = this.activity.fupSpec.getSlotA().getName();
        }
        eventTracker.trackPayMethod(fupIndexValue, productName, this.activity.source, this.activity.source, methods[0].getName());
        this.result = PaymentService.getInstance().submitPayment(methods[0], this.activity.opaId, this.activity.fupIndex);
        return Boolean.valueOf(this.result != null && this.result.isSuccess());
    }

    @Override
    protected void onPreExecute() {
        this.activity.progressOverlay.showFirst();
    }

    /**
     * A false result leaves the user on the payment screen with a toast; a true result shows no
     * toast and navigates away.
     */
    protected void handleResult(Boolean bool) {
        String str = null;
        this.activity.submitTask = null;
        this.activity.progressOverlay.hideFirst();
        if (bool.booleanValue()) {
            try {
                // A null fupSpec or slot throws here inside the try. The catch logs it to
                // Crashlytics, and the success path still goes on to the Adjust event and
                // navigation.
                new EventTrackingTask(TrackingEvent.PURCHASE, ImmutableMap.of("payment_product", this.activity.fupSpec.getSlotA().getName(), "lc_netto_cent", String.valueOf(this.activity.fupSpec.getSlotA().getFullPrice()))).executeTask(new Void[0]);
                EventLogger.logEvent(AnalyticsEvent.PAYMENT_SUCCESS, ImmutableMap.of("payment_product", this.activity.fupSpec.getSlotA().getName(), "lc_netto_cent", String.valueOf(this.activity.fupSpec.getSlotA().getFullPrice())));
            } catch (Exception e) {
                Crashlytics.logException(e.fillInStackTrace());
            }
            AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
            // Revenue is attached only when both the spec and its slot are present; otherwise the
            // event is tracked without revenue.
            if (!(this.activity.fupSpec == null || this.activity.fupSpec.getSlotA() == null)) {
                adjustEvent.setRevenue(this.activity.fupSpec.getSlotA().getFullPrice(), this.activity.fupSpec.getSlotA().getTechnicalCurrency());
            }
            Adjust.trackEvent(adjustEvent);
            Intent intent = new Intent(this.activity, SuccessfulPaymentActivity.class);
            intent.addFlags(268468224);
            this.activity.startActivity(intent);
        } else if (this.result == null || this.result.getErrors() == null || this.result.getErrors().isEmpty()) {
            str = this.activity.getString(R.string.payment_error);
        } else {
            str = Joiner.on("\n").join(Iterables.transform(this.result.getErrors(), new Function<FieldError, String>() {
                public String apply(FieldError fieldError) {
                    String stringByName = ResourceStrings.getStringByName("payment_error_" + fieldError.getMessage(), PaymentTask.this.activity);
                    return stringByName == null ? fieldError.getMessage() : stringByName;
                }
            }));
        }
        // str is still null on the success path, so only failures produce a toast.
        if (str != null) {
            Toast.makeText(this.activity, str, 0).show();
        }
    }

    @Override
    protected void onCancelled() {
        this.activity.submitTask = null;
        this.activity.progressOverlay.hideFirst();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return charge((PaymentMethod[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResult((Boolean) obj);
    }
}
