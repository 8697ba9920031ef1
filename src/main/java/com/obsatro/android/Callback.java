/*
 * Single-method callback that signals some work has completed.
 */
package com.obsatro.android;

public interface Callback {

  void onCompleted();
}
