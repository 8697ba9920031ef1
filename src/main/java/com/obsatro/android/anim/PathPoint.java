package com.obsatro.android.anim;

/**
 * One point of an AnimatorPath. mOperation tells how the segment ending here is drawn: 0 jumps
 * (moveTo), 1 is a straight line, 2 a cubic curve through the two control points.
 */
public class PathPoint {

  static final int MOVE = 0;
  static final int LINE = 1;
  static final int CURVE = 2;

  public final float mX;
  public final float mY;
  public final float mControl0X;
  public final float mControl0Y;
  public final float mControl1X;
  public final float mControl1Y;
  public final int mOperation;

  private PathPoint( int operation, float x, float y ) {
    this( operation, x, y, 0, 0, 0, 0 );
  }

  private PathPoint( int operation,
                     float x,
                     float y,
                     float c0X,
                     float c0Y,
                     float c1X,
                     float c1Y ) {
    mOperation = operation;
    mX = x;
    mY = y;
    mControl0X = c0X;
    mControl0Y = c0Y;
    mControl1X = c1X;
    mControl1Y = c1Y;
  }

  public static PathPoint moveTo( float x, float y ) {
    return new PathPoint( MOVE, x, y );
  }

  public static PathPoint lineTo( float x, float y ) {
    return new PathPoint( LINE, x, y );
  }

  public static PathPoint curveTo( float c0X, float c0Y, float c1X, float c1Y, float x, float y ) {
    return new PathPoint( CURVE, x, y, c0X, c0Y, c1X, c1Y );
  }
}
