package com.obsatro.android;

import android.app.Activity;

/**
 * Notified when an activity is resumed.
 */
public interface ActivityListener {

  /**
   * Called after the tracker has handled any notification extras of the activity.
   */
  void onActivityResumed(Activity activity);
}
