/*
 * Adapts a view for the location property: ObjectAnimator calls setLocation, which applies each
 * point as the view's translation offsets.
 */
package com.obsatro.android.anim;

import android.view.View;

public class TranslateObject {

  private final View view;

  public TranslateObject( View view ) {
    this.view = view;
  }

  public void setLocation( PathPoint newLoc ) {
    view.setTranslationX( newLoc.mX );
    view.setTranslationY( newLoc.mY );
  }
}
