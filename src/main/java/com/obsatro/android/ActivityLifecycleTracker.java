/*
 * Watches every activity of the app through lifecycle callbacks. A resume clears the static
 * background flag and passes the activity to each registered listener. A pause sets the flag again
 * and stores the time in Prefs, and a stop ends the Flurry session. On resume it also reads
 * notification extras from the activity's intent, reports the click, starts a task that clears
 * that notification category, and strips the extras so the same intent is not handled twice.
 */
package com.obsatro.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.obsatro.android.model.Notification.Category;
import com.obsatro.android.services.EventTracker;
import com.obsatro.android.utils.Prefs;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

  /**
   * Starts true, so the app counts as in background until the first activity resumes; it is static
   * so isInBackground can read it without an instance.
   */
  private static boolean inBackground = true;

  private Set<ActivityListener> listeners = new HashSet<>();

  NotificationCleanupTask notificationTask;

  public void addListener(ActivityListener listener) {

    listeners.add(listener);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
  }

  protected void handleNotificationIntent(Activity activity) {

    Intent intent = activity.getIntent();
    if ("notification".equals(intent.getStringExtra("source"))) {
      String categoryName = intent.getStringExtra("notification_category");
      // Only one cleanup runs at a time: while notificationTask is set, a notification intent is
      // ignored and its extras are left on the intent.
      if (categoryName != null && notificationTask == null) {
        EventTracker.getInstance().trackNotificationClicked(intent.getStringExtra("notification_category"));

        // Category.valueOf throws IllegalArgumentException if the extra names no Category
        // constant.
        notificationTask = new NotificationCleanupTask(this, Category.valueOf(categoryName));
        notificationTask.executeTask();

        intent.removeExtra("source");
        intent.removeExtra("notification_category");
      }
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {

    inBackground = false;
    handleNotificationIntent(activity);
    for (ActivityListener listener : listeners) {
      listener.onActivityResumed(activity);
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {

    inBackground = true;
    Prefs.putLong("app_last_foreground", System.currentTimeMillis());
  }

  @Override
  public void onActivityStopped(Activity activity) {

    FlurryAgent.onEndSession(activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  public static boolean isInBackground() {

    return inBackground;
  }
}
