/*
 * Grants daily-login coins at most once per calendar day in the device's time zone, keeping the
 * instant of the last grant in preferences.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.utils.Prefs;

import java.util.TimeZone;

import org.joda.time.DateTime;

class DailyLoginCoinTask extends CoinTask {


    @Override
    public void execute() {
        org.joda.time.DateTimeZone timeZone = org.joda.time.DateTimeZone.forTimeZone(TimeZone.getDefault());
        // A stored 0 means no grant yet; shifting into the device zone lets its local date be
        // compared with today's.
        DateTime lastCall = new DateTime(Prefs.getLong("freeCoins_lastDailyCoinsCall", 0L)).withZone(timeZone);
        // award once per calendar day in the device's time zone
        if (lastCall.getMillis() == 0L || lastCall.toLocalDate().isBefore(DateTime.now(timeZone).toLocalDate())) {
            award(CoinTransactionType.DAILY_LOGIN);
            // Example: a grant at 23:50 gives a stored date of that day, so a run at 00:05 the
            // next day grants again.
            Prefs.putLong("freeCoins_lastDailyCoinsCall", DateTime.now().getMillis());
        }
    }


}
