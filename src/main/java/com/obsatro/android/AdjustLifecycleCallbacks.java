/*
 * Forwards activity resume and pause to Adjust, and leaves the other lifecycle callbacks empty.
 * Once registered with the Application, these callbacks fire for each of the app's activities.
 */
package com.obsatro.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

/**
 * Tells Adjust when an activity comes to or leaves the foreground, so sessions are counted.
 */
class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {

    // Sent on every resume, so Adjust hears each time any activity comes to the front.
    Adjust.onResume();
  }

  @Override
  public void onActivityPaused(Activity activity) {

    // Sent on every pause, even when another activity of the app resumes right after.
    Adjust.onPause();
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}
