package com.obsatro.android.services;

import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.utils.Prefs;

import java.util.TimeZone;

import org.joda.time.b_2;

class DailyLoginCoinTask extends CoinTask {


    @Override
    public void execute() {
        org.joda.time.j timeZone = org.joda.time.j.a(TimeZone.getDefault());
        // This reads the default 0L when nothing was stored or after FreeCoinsService.onCompleted
        // removed the key.
        b_2 lastCall = new b_2(Prefs.getLong("freeCoins_lastDailyCoinsCall", 0L)).b(timeZone);
        // award once per calendar day in the device's time zone
        if (lastCall.c() == 0L || lastCall.d_().c(b_2.a(timeZone).d_())) {
            award(CoinTransactionType.DAILY_LOGIN);
            Prefs.putLong("freeCoins_lastDailyCoinsCall", b_2.a().c());
        }
    }


}
