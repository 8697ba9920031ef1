/*
 * Counts taps to switch a global test mode. Ten taps turn it on, ten more count back to zero and
 * turn it off, and each switch shows a toast.
 */
package com.obsatro.android;

import android.widget.Toast;

/**
 * Test mode toggle. tap 10 times to enable
 */
public final class TestModeToggle {

  private static int tapCount = 0;

  private static boolean testMode = false;

  public static boolean isTestMode() {

    return testMode;
  }

  public static void registerTap() {

    if (testMode) {
      tapCount--;
    } else {
      tapCount++;
    }

    // The counter is never reset, so it stays at 10 after enabling and at 0 after disabling, which
    // is what makes the next ten taps count.
    if (testMode && tapCount <= 0) {
      testMode = false;
      showTestModeToast(false);
    } else if (!testMode && tapCount >= 10) {
      testMode = true;
      showTestModeToast(true);
    }
  }

  private static void showTestModeToast(boolean on) {

    Toast.makeText(App.getAppContext(), on ? "Test mode enabled" : "Test mode disabled", Toast.LENGTH_LONG).show();
  }
}
