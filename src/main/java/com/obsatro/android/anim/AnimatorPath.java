/*
 * Records a sequence of PathPoints that describes a motion path: a start point from moveTo,
 * followed by straight lineTo or cubic curveTo segments. The four-value and eight-value
 * constructors build the common single-segment paths. AnimatorBuilder passes getPoints to an
 * ObjectAnimator as keyframes, and PathEvaluator interpolates them pair by pair.
 */
package com.obsatro.android.anim;

import java.util.ArrayList;
import java.util.Collection;

public class AnimatorPath {

  private ArrayList<PathPoint> mPoints = new ArrayList<PathPoint>();

  public AnimatorPath() {
  }

  public AnimatorPath( float startX, float startY, float endX, float endY ) {
    moveTo( startX, startY );
    lineTo( endX, endY );
  }

  public AnimatorPath( float startX,
                       float startY,
                       float control0X,
                       float control0Y,
                       float control1X,
                       float control1Y,
                       float endX,
                       float endY ) {
    moveTo( startX, startY );
    curveTo( control0X, control0Y, control1X, control1Y, endX, endY );
  }

  public void moveTo( float x, float y ) {
    mPoints.add( PathPoint.moveTo( x, y ) );
  }

  public void lineTo( float x, float y ) {
    mPoints.add( PathPoint.lineTo( x, y ) );
  }

  public void curveTo( float c0X,
                       float c0Y,
                       float c1X,
                       float c1Y,
                       float x,
                       float y ) {
    mPoints.add( PathPoint.curveTo( c0X, c0Y, c1X, c1Y, x, y ) );
  }

  /**
   * Returns the live list rather than a copy, so changes made through it alter the path.
   */
  public Collection<PathPoint> getPoints() {
    return mPoints;
  }
}
