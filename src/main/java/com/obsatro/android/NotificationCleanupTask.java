/*
 * Background task that clears the shown notifications of one category through NotificationService
 * and returns whether that worked. On completion it resets the tracker's notificationTask field,
 * which lets the tracker start another cleanup.
 */
package com.obsatro.android;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.Notification.Category;
import com.obsatro.android.services.NotificationService;

class NotificationCleanupTask extends ExecutorTask<Void, Void, Boolean> {

  final ActivityLifecycleTracker tracker;
  private Category category;

  public NotificationCleanupTask(ActivityLifecycleTracker tracker, Category category) {

    this.tracker = tracker;
    this.category = category;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    return cleanNotifications(voids);
  }

  protected Boolean cleanNotifications(Void... voids) {

    boolean successful;
    // Any exception is logged and turned into false instead of being thrown.
    try {
      NotificationService.getInstance().clearCategory(category);
      successful = true;
    } catch (Exception e) {
      successful = false;
      Log.e(ActivityLifecycleTracker.class.getSimpleName(), "Error during cleaning displayed notifications", e);
    }

    return successful;
  }

  @Override
  protected void onPostExecute(Boolean aBoolean) {

    onCleanupFinished(aBoolean);
  }

  /**
   * Resets the field whatever the result, so a failed cleanup does not block later ones.
   */
  protected void onCleanupFinished(Boolean aBoolean) {

    tracker.notificationTask = null;
  }
}
