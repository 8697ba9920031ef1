/*
 * Callback that AppRater invokes after a rating above 3 has sent the user to the store page.
 */
package com.obsatro.android.utils;

public interface RatingCallback {
  void onRatingSubmitted();
}
