package com.obsatro.android.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener for callers that need the end; the other callbacks do nothing unless
 * overridden.
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {

  @Override
  public abstract void onAnimationEnd( Animator animation );
}
