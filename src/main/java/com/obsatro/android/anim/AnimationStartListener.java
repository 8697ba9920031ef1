package com.obsatro.android.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener for callers that need the start; the other callbacks do nothing unless
 * overridden.
 */
public abstract class AnimationStartListener extends AnimatorListenerAdapter {

  @Override
  public abstract void onAnimationStart( Animator animation );
}
