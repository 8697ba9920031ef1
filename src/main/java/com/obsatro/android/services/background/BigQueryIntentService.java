/*
 * Sends one analytics event per intent on the IntentService worker thread, reading it from the
 * serializable "data" extra.
 */
package com.obsatro.android.services.background;

import android.app.IntentService;
import android.content.Intent;

import com.obsatro.android.api.BigqueryClient;
import com.obsatro.android.model.BigqueryEvent;

public class BigQueryIntentService extends IntentService {


    public BigQueryIntentService() {
        super("BigQueryIntentService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        BigqueryEvent event = null;

        if (intent != null && intent.getExtras() != null) {
            // A missing intent, missing extras or missing extra leaves event null, and nothing is
            // sent.
            event = (BigqueryEvent) intent.getExtras().getSerializable("data");
        }

        if (event != null) {
            BigqueryClient.getInstance().sendEvent(event);
        }
    }
}
