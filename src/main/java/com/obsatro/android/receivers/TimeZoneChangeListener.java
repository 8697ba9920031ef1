/*
 * On a time-zone change broadcast, reads the "time-zone" extra and, only for a logged-in user,
 * passes it to ProfileUpdater.updateTimeZone from the doInBackground of an ExecutorTask. When the
 * user is logged out, the change is dropped and nothing is queued for later.
 */
package com.obsatro.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsatro.android.api.ProfileUpdater;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.services.AuthService;

public class TimeZoneChangeListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Declared final so the anonymous task can capture it; if the extra is missing it is null
        // and is passed on unchanged.
        final String timeZone = intent.getStringExtra("time-zone");
        if(AuthService.getInstance().isLoggedIn()) {
            new ExecutorTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return sendTimeZone(params);
                }

                protected Void sendTimeZone (Void... params) {
                    ProfileUpdater.getInstance().updateTimeZone(timeZone);
                    return null;
                }
            }.executeTask(new Void[0]);


        }

    }


}
