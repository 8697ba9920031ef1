/*
 * Builds a group of property animations for one view through chained calls and plays them
 * together. Each path, rotation, scale or alpha call adds one ObjectAnimator to a list. Duration,
 * delay, interpolator and listener settings go to one shared AnimatorSet, so they apply to the
 * whole group. start and set hand the collected animators to playTogether, so every animator must
 * be added before either is called.
 */
package com.obsatro.android.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimatorBuilder {

  /**
   * Collected in call order and handed to animSet only in start or set.
   */
  private final List<Animator> animators;
  private final AnimatorSet animSet;
  private final View view;

  private AnimatorBuilder( View view ) {
    this.view = view;
    this.animSet = new AnimatorSet();
    this.animators = new ArrayList<Animator>();
  }

  public static AnimatorBuilder animate( View view ) {
    return new AnimatorBuilder( view );
  }

  public AnimatorBuilder path( AnimatorPath path ) {
    // Animates the location property of a TranslateObject wrapper, so the animator calls its
    // setLocation with each point PathEvaluator computes between consecutive PathPoints.
    ObjectAnimator anim =
        ObjectAnimator.ofObject( new TranslateObject( view ),
                                 "location",
                                 new PathEvaluator(),
                                 path.getPoints().toArray() );
    animators.add( anim );
    return this;
  }

  public AnimatorBuilder path( float startX, float startY, float endX , float endY ) {
    path( new AnimatorPath( startX, startY, endX, endY ) );
    return this;
  }

  public AnimatorBuilder path( float startX,
                               float startY,
                               float control0X,
                               float control0Y,
                               float control1X,
                               float control1Y,
                               float endX,
                               float endY ) {
    path( new AnimatorPath( startX, startY, control0X, control0Y, control1X, control1Y, endX, endY ) );
    return this;
  }


  /**
   * With a single value, ofFloat animates from the view's current rotation to the given one;
   * scaleX and scaleY work the same way, whereas alpha takes explicit start and end values.
   */
  public AnimatorBuilder rotation( float rotation ) {
    ObjectAnimator anim =
        ObjectAnimator.ofFloat( view, "rotation", rotation );
    animators.add( anim );
    return this;
  }

  public AnimatorBuilder scaleX( float value ) {
    ObjectAnimator anim =
        ObjectAnimator.ofFloat( view, "scaleX", value );
    animators.add( anim );
    return this;
  }

  public AnimatorBuilder scaleY( float value ) {
    ObjectAnimator anim =
        ObjectAnimator.ofFloat( view, "scaleY", value );
    animators.add( anim );
    return this;
  }

  public AnimatorBuilder alpha( float fromAlpha, float toAlpha ) {
    ObjectAnimator anim =
        ObjectAnimator.ofFloat( view, "alpha", fromAlpha, toAlpha );
    animators.add( anim );
    return this;
  }

  /**
   * Set on the AnimatorSet, so it applies to every child animator rather than to one.
   */
  public AnimatorBuilder duration( long duration ) {
    animSet.setDuration( duration );
    return this;
  }

  public AnimatorBuilder delay( long delay ) {
    animSet.setStartDelay( delay );
    return this;
  }

  public AnimatorBuilder interpolator( TimeInterpolator interpolator ) {
    animSet.setInterpolator( interpolator );
    return this;
  }

  public AnimatorBuilder listener( Animator.AnimatorListener listener ) {
    animSet.addListener( listener );
    return this;
  }

  /**
   * The list is copied into an array here, so animators added after this call are not part of this
   * run.
   */
  public void start() {
    animSet.playTogether( animators.toArray( new Animator[ animators.size() ] ) );
    animSet.start();
  }

  public void cancel() {
    animSet.cancel();
  }

  /**
   * Returns the prepared set without starting it, so a caller can start it or combine it
   * elsewhere.
   */
  public AnimatorSet set() {
    animSet.playTogether( animators.toArray( new Animator[ animators.size() ] ) );
    return animSet;
  }
}
