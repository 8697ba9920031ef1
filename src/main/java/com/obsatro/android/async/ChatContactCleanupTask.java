/*
 * Deletes seen chat contacts older than the start of today in the background, and records in
 * private shared preferences when that last succeeded. isCleaningDue compares the local date of
 * that record with today, so callers can run the task at most once a day. Only a successful run
 * updates the record, and it does so on the UI thread after the background work.
 */
package com.obsatro.android.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obsatro.android.dao.SeenChatContactStore;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class ChatContactCleanupTask extends ExecutorTask<Void, Void, Boolean> {

    private Context context;

    public ChatContactCleanupTask(Context context) {
        this.context = context;
    }

    public boolean isCleaningDue() {
        SharedPreferences prefs = context.getSharedPreferences("seenChatContactCleaningService", Context.MODE_PRIVATE);
        // A missing timestamp defaults to 0, the epoch, so the first check reports that cleaning
        // is due.
        long lastCleaningTs = prefs.getLong("lastCleaningTs", 0L);
        DateTime lastCleaningDate = new DateTime(lastCleaningTs);
        return !lastCleaningDate.toLocalDate().equals(new LocalDate());
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return cleanContacts(params);
    }

    protected Boolean cleanContacts(Void... params) {
        try {
            // Midnight at the start of today in the default time zone, so entries from today are
            // kept.
            long deleteBeforeTs = DateTime.now().withTimeAtStartOfDay().getMillis();
            SeenChatContactStore.getInstance().deleteOlderThan(deleteBeforeTs);
            return true;
        } catch (Exception e) {
            Log.e(ChatContactCleanupTask.class.getSimpleName(), "Failed to clean seen chat contacts");
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        recordCleaning(success);
    }

    protected void recordCleaning(Boolean success) {
        if (success) {
            SharedPreferences prefs = context.getSharedPreferences("seenChatContactCleaningService", Context.MODE_PRIVATE);
            // clear also removes any other keys in this preferences file before the new timestamp
            // is written.
            prefs.edit().clear().putLong("lastCleaningTs", System.currentTimeMillis()).apply();
        }
    }
}
