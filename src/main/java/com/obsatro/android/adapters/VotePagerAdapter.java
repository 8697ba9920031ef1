/*
 * Pages through vote images with one HotOrNotImageFragment per VoteImage, and turns the primary
 * page into a draggable card. Each time the pager sets a primary item, that page's root view loses
 * any translation and rotation and gets a new touch listener. The listener moves and tilts the
 * card, fades the fragment's yes and no overlays and records a SwipeEvent. On release it reports
 * RIGHT to the SwipeListener as a like and LEFT as a pass. With no decision it animates the card
 * and overlays back.
 */
package com.obsatro.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.model.SwipeListener;
import com.obsatro.android.model.SwipeListener.SwipeEvent;
import com.obsatro.android.model.VoteImage;
import com.obsatro.android.ui.fragments.HotOrNotImageFragment;
import com.obsatro.android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VotePagerAdapter extends FragmentStatePagerAdapter {
	private List<HotOrNotImageFragment> fragments = new ArrayList<HotOrNotImageFragment>(); 
	private ArrayList<VoteImage> images;
	SwipeListener swipeListener;
	/**
	 * Shared by every touch listener this adapter creates. ACTION_DOWN resets it and each
	 * ACTION_MOVE recomputes it, so only the last move before release decides.
	 */
	SwipeEvent swipeEvent=SwipeEvent.NONE;
    HotOrNotImageFragment currentFragment;
    
    public VotePagerAdapter(FragmentManager fm, ArrayList<VoteImage> images, SwipeListener swipeListener) {
        super(fm);
        this.images = images;
        this.swipeListener=swipeListener;
    }
    
	public HotOrNotImageFragment getCurrentFragment(){
		return currentFragment;
	}
    
    @Override
    public int getCount() {
        // A null image list yields no pages.
        return images == null ? 0 : images.size();
    }
    
	@Override
	public void setPrimaryItem(ViewGroup container, final int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The cast relies on every page object being a HotOrNotImageFragment, as getItem creates.
		currentFragment = (HotOrNotImageFragment) object;
		
        // A fragment whose root view is not built yet gets no reset and no touch handling on this
        // call.
        if (currentFragment != null && currentFragment.getRootView() != null) {
            
        	currentFragment.getRootView().setTranslationX(0);
        	currentFragment.getRootView().setTranslationY(0);
        	currentFragment.getRootView().setRotation(0);
        	currentFragment.getRootView().setOnTouchListener(new View.OnTouchListener() {
        		// pageView is fixed when the listener is built, while currentFragment is read at
        		// each event and names whatever page is primary at that moment.
        		View pageView = currentFragment.getRootView();
        		// horizontal screen center, fixed for this listener
        		final int screenCenterX=ScreenUtils.getScreenSize().x/2;
        		// touch origin, reset on every ACTION_DOWN
        		int centerX=screenCenterX, centerY=ScreenUtils.getScreenSize().y/2;
        		int rawX, rawY;
        		
        		@Override
        		public boolean onTouch(View v, MotionEvent event) {
        		     
        		    rawX=(int)event.getRawX();
        		    rawY=(int)event.getRawY();
        		    
        		    switch (event.getAction())
        		    {
        		        case MotionEvent.ACTION_DOWN:
        		            swipeEvent=SwipeEvent.NONE;
        		            // The finger's down position becomes the origin that later moves
        		            // measure against and that scales overlay alpha and thresholds.
        		            centerY=rawY;
        		            centerX=rawX;
        			        break;
        		        // A cancelled drag is never applied; it falls through so the page is
        		        // animated back as on a release with no decision.
        		        case MotionEvent.ACTION_CANCEL:
        		            swipeEvent=SwipeEvent.NONE;
        		        case MotionEvent.ACTION_UP:
        		        	switch (swipeEvent){
        		        		case RIGHT:
        		        			swipeListener.onLikeListener(true);
        		        			break;
        		        		case LEFT:
        		        			swipeListener.onPassListener();
        		        			break;
        		        		case NONE: //a kep visszahelyezese
        		        			// Slides the card from its current offset back to 0,0 with
        		        			// zero rotation over 300 ms, while both overlays fade from
        		        			// their current alpha to 0.
        		        			AnimatorBuilder.animate(pageView)
        		        			.path(pageView.getTranslationX(), pageView.getTranslationY(), 0, 0)
        		        			.rotation(0)
        		        			.duration(300)
        			        		.interpolator(new AccelerateDecelerateInterpolator())
        			        		.start();
        		        			AnimatorBuilder.animate(currentFragment.getNoView())
        		        			.alpha(currentFragment.getNoView().getAlpha(), 0).duration(300)
        			        		.interpolator(new AccelerateDecelerateInterpolator())
        			        		.start();
        		        			AnimatorBuilder.animate(currentFragment.getYesView())
        		        			.alpha(currentFragment.getYesView().getAlpha(), 0).duration(300)
        			        		.interpolator(new AccelerateDecelerateInterpolator())
        			        		.start();
        		        			break;
        		        	}
        		            break;
        		        case MotionEvent.ACTION_MOVE:
							int dX = rawX-centerX;
							// On a 1080 px wide screen screenCenterX is 540. After a down at x 600
							// and a move to 300, startLeft is 300 <= 540 && 900 > 540, which is
							// true.
							boolean startLeft = rawX<=screenCenterX && rawX+centerX>screenCenterX;
							if (dX<0){ //balra
								pageView.setTranslationX(dX);
								// Continuing the example, centerX/4 is integer division, so alpha
								// is 150/300 = 0.5; the overlay grows more opaque as the finger
								// nears the left edge.
								if (startLeft) currentFragment.getNoView().setAlpha((float)(centerX/4)/rawX);
								else currentFragment.getNoView().setAlpha((float)(centerX/7)/rawX);
							} else {
								currentFragment.getNoView().setAlpha(0);
							}
							int dY = rawY-centerY;
		        			// The card follows vertical movement only while the finger is on
		        			// screen and above the down point. Moving below that point leaves the
		        			// last upward offset in place.
		        			if (rawY>=0 && rawY<centerY) pageView.setTranslationY(dY);
		        			
		        			
		        			if (startLeft){ //balra
		        				// Tilts in proportion to the distance from the screen center. At x
		        				// 300 with center 540 the rotation is -240 * 0.098..., about -23.6
		        				// degrees.
		        				pageView.setRotation((float)((rawX-screenCenterX)*0.09817477042468103));
		        				if (currentFragment.getYesView().getAlpha()>0) currentFragment.getYesView().setAlpha((float)(centerY/10)/rawY);
		        				
		        				// The finger must move left of the origin divided by 1.8 to count
		        				// as a pass. With origin 600 the limit is about 333, so x 300 sets
		        				// LEFT.
		        				if (rawX<centerX/1.8){
					        		swipeEvent=SwipeEvent.LEFT;
		        				}
		        				else {
					        		swipeEvent=SwipeEvent.NONE;
		        				}
		        			} else if (rawY<centerY){ //felfele
								// With centerY 1000 and the finger at y 600, the yes overlay alpha
								// is 285.7/600, about 0.48.
								currentFragment.getYesView().setAlpha((float)(centerY/3.5)/rawY);
				        		if (currentFragment.getNoView().getAlpha()>0) currentFragment.getNoView().setAlpha((float)(centerX/10)/rawX);
		        				
		        				
		        				// The finger must rise above the origin divided by 1.4 to count as
		        				// a like. With origin 1000 the limit is about 714, so y 600 sets
		        				// RIGHT.
		        				if (rawY<(centerY/1.4)){
					        		swipeEvent=SwipeEvent.RIGHT;
		        				}
		        				else {
					        		swipeEvent=SwipeEvent.NONE;
		        				}
		        			}
		        			else {
				        		swipeEvent=SwipeEvent.NONE;
			        			
		        			}

		        		   break;
		        		}
		        		         
		        		// Consuming every event, ACTION_DOWN included, keeps the following move
		        		// and up events coming to this view.
		        		return true;
		        	}
				});
		}
	}
        
    @Override
    public Fragment getItem(final int position) {
    	// Each call builds a new fragment for the image at position, so a page rebuilt by the
    	// state adapter starts from a fresh fragment.
    	return HotOrNotImageFragment.newInstance(images.get(position));
    }

}
