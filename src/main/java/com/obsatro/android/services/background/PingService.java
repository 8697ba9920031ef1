/*
 * Keeps device registration going while the user is logged in. A Timer created in onCreate runs a
 * task one second later and then every 60 seconds. Each run registers the device when
 * shouldSendPing allows it. The service cannot be bound, and onDestroy cancels the timer so no
 * further runs happen.
 */
package com.obsatro.android.services.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obsatro.android.ActivityLifecycleTracker;
import com.obsatro.android.TimeConstants;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.DeviceService;
import com.obsatro.android.utils.Prefs;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

public class PingService extends Service {

    static final String TAG = PingService.class.getSimpleName();

    private Timer timer;

    private TimerTask pingTask = new TimerTask() {

        @Override
        public void run() {
            // Throwable is caught because an uncaught exception in a TimerTask ends the Timer
            // thread, which would stop every later ping.
            try {
                if (AuthService.getInstance().isLoggedIn()) {
                    if (shouldSendPing()) {
                        DeviceService.getInstance().registerDevice();
                    }
                }
            } catch (Throwable e) {
                Log.w(TAG, "" + e.getMessage());
            }
        }

    };

    final boolean shouldSendPing() {
        // In the foreground, always ping
        if (! ActivityLifecycleTracker.isInBackground()) { return true; }

        // A missing preference reads as 0, the epoch, so a background run with no stored time
        // pings. Otherwise it pings only once the stored time is more than 24 hours old.
        DateTime lastPingDate = new DateTime(Prefs.getLong("app_last_foreground", 0L));
        return DateTime.now().minus(TimeConstants.TWENTY_FOUR_HOURS).isAfter(lastPingDate);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        timer = new Timer("PingTimer");
        //First call: in 1 second
        timer.schedule(pingTask, 1000L, 60000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        timer.cancel();
        timer = null;
    }

}
