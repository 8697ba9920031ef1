/*
 * Interpolates between two PathPoints for an animator. The segment type is read from the end
 * point, because that point records how it is reached.
 */
package com.obsatro.android.anim;

import android.animation.TypeEvaluator;

public class PathEvaluator implements TypeEvaluator<PathPoint> {

  @Override
  public PathPoint evaluate( float fraction, PathPoint startValue, PathPoint endValue ) {
    float x, y;
    // operation 2: cubic Bezier curve, 1: straight line, otherwise jump to the end point
    if( endValue.mOperation == PathPoint.CURVE ) {
      // Worked example at fraction 0.5: the weights are 0.125, 0.375, 0.375 and 0.125 for the
      // start, the two controls and the end, which sum to 1.
      float oneMinusT = 1 - fraction;
      x = oneMinusT * oneMinusT * oneMinusT * startValue.mX 
        + 3 * oneMinusT * oneMinusT * fraction * endValue.mControl0X
        + 3 * oneMinusT * fraction * fraction * endValue.mControl1X 
        + fraction * fraction * fraction * endValue.mX;

      y = oneMinusT * oneMinusT * oneMinusT * startValue.mY 
        + 3 * oneMinusT * oneMinusT * fraction * endValue.mControl0Y
        + 3 * oneMinusT * fraction * fraction * endValue.mControl1Y 
        + fraction * fraction * fraction * endValue.mY;

    } else if ( endValue.mOperation == PathPoint.LINE ) {
      // Example: going from x 0 to 100, a fraction of 0.25 gives x = 25.
      x = startValue.mX + (fraction * (endValue.mX - startValue.mX));
      y = startValue.mY + (fraction * (endValue.mY - startValue.mY));
    } else {
      // A move point jumps straight to its coordinates for the whole segment.
      x = endValue.mX;
      y  = endValue.mY;
    }
    // Wrapped as a move point only to carry x and y to TranslateObject.setLocation.
    return PathPoint.moveTo( x, y );
  }
}
