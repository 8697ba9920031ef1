/*
 * Caches a single own account on the device with a five-day idle expiry. Saving clears the table
 * first, so only the newest account remains. Reading refreshes the access time, or wipes the cache
 * if the row has not been read for more than five days.
 */
package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.obsatro.android.model.OwnAccount;

import org.joda.time.DateTime;

public class OwnAccountStore {

    private static OwnAccountStore instance;

    public static OwnAccountStore getInstance() {
        OwnAccountStore result = instance;
        if (result == null) {
            synchronized (OwnAccountStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new OwnAccountStore();
                }
            }
        }
        return result;
    }

    public void saveAccount(OwnAccount account) {
        if (account != null) {
            clearAll();
            new OwnAccountStorage(account).save();
        }
    }

    public void clearAll() {
        new Delete().from(OwnAccountStorage.class).execute();
    }

    public OwnAccount getAccount(String userId) {
        OwnAccount own = null;
        OwnAccountStorage storage = new Select().from(OwnAccountStorage.class).where("userId = ?", userId).executeSingle();
        if (storage != null) {
            // A row last read six days ago is older than now minus five days, so the cache is
            // cleared and null is returned.
            if (storage.getLastAccess() < DateTime.now().minusDays(5).getMillis()) {
                clearAll();
            } else {
                // Has no where clause, so it updates lastAccess on every row; saveAccount leaves
                // only one row.
                new Update(OwnAccountStorage.class).set("lastAccess = ?", System.currentTimeMillis()).execute();
                own = storage.getOwnAccount();
            }
        }
        return own;
    }
}
