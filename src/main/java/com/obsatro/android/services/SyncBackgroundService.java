/*
 * Runs counter syncs off the main thread. start queues an intent carrying a SyncAction and an
 * optional Serializable extra, but only while the network is connected. onHandleIntent reads them
 * back, and dispatch either fetches counts or marks a counter type as seen. Both paths can signal
 * counter_change through a local broadcast.
 */
package com.obsatro.android.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obsatro.android.App;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.CountDTO.CounterType;
import com.obsatro.android.receivers.NetworkStatusReceiver;

import java.io.Serializable;
import java.util.List;

public class SyncBackgroundService extends IntentService {

    public SyncBackgroundService() {
        super("SyncBackgroundService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SyncAction action = (SyncAction) intent.getExtras().get("type");
        Object extra = intent.getExtras().get("extra");
        dispatch(action, extra);
    }

    private static void dispatch(SyncAction action, Object extra) {
        switch (action) {
            case GET_COUNTS:
                List<CountDTO> countList = CountService.getInstance().fetchCounts();
                // The fetched list goes to CounterService as it is, whether null, empty or filled.
                CounterService.getInstance().updateCounters(countList);
                // Listeners hear counter_change after a fetch only when it returned counts.
                if (countList != null && !countList.isEmpty()) {
                    LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent("counter_change"));
                }
                break;
            case SET_COUNT_SEEN:
                // SET_COUNT_SEEN needs a CounterType extra; any other Serializable here throws
                // ClassCastException.
                CounterType counterType = (CounterType) extra;
                CountService.getInstance().markCountSeen(counterType);
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent("counter_change"));
                break;
        }
    }

    public static void start(Context context, SyncAction action, Serializable extra) {
        Intent intent = new Intent(context, SyncBackgroundService.class);
        // Without a connection nothing is queued, and the request is dropped rather than retried.
        if (NetworkStatusReceiver.isConnected(context)) {
            intent.putExtra("type", action);
            intent.putExtra("extra", extra);
            context.startService(intent);
        }
    }

    public static void start(Context context, SyncAction action) {
        // Fits GET_COUNTS, which ignores the extra.
        start(context, action, null);
    }
}
