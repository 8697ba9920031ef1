package com.obsatro.android.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.obsatro.android.App;
import com.obsatro.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fades base views in and out and toggles each pair's first views the opposite way, as the mode
 * allows. Pairs are addressed by index.
 */
public class ShowHideController {
	private ToggleMode mode = ToggleMode.HIDE_SHOW_MAIN;
	private List<Pair<List<View>, View>> viewPairs;
	
	public ShowHideController(final List<Pair<List<View>, View>> viewPairs) {
		this.viewPairs = viewPairs;
		
		// One pulse drawable is shared by every ProgressBar base view in the pairs.
		PulseDrawable indeterminateDrawable = new PulseDrawable(App.getAppContext().getResources().getDrawable(R.drawable.shape_rounded_loading));
		indeterminateDrawable.setInterpolator(new DecelerateInterpolator());
		indeterminateDrawable.setRepeat(true);
		indeterminateDrawable.setDuration(1300);
		
		// A null list is allowed; every show or hide call then does nothing.
		if (this.viewPairs != null) {
			for (Pair<List<View>, View> viewPair : this.viewPairs) {
				if (viewPair.second instanceof ProgressBar) {
					((ProgressBar) viewPair.second).setIndeterminateDrawable(indeterminateDrawable);
				}
			}
		}
	}

	/**
	 * @param firstView the view hidden while {@code baseView} is shown
	 * @param baseView the view shown or hidden by this controller
	 */
	public ShowHideController(final View firstView, View baseView) {
		// A null first view gives a null list, which yields no pair at all.
		this(firstView == null ? null : new ArrayList<View>() { {
			add(firstView);
		}}, baseView);
	}
	
	/**
	 * @param firstViews the views hidden while {@code baseView} is shown
	 * @param baseView the view shown or hidden by this controller
	 */
	public ShowHideController(List<View> firstViews, View baseView) {
		// A pair is built only with at least one first view and a non-null base view; otherwise
		// there are no pairs.
		this(firstViews != null && firstViews.size() >= 1 && baseView != null ? new Pair(firstViews, baseView) : null);
	}
	
	/**
	 * @param viewPair Pair&lt;List&lt;View&gt;, View&gt; where 
	 * first element is the list of views hidden while the second is shown
	 * second element is the view shown or hidden by this controller
	 */
	public ShowHideController(final Pair<List<View>, View> viewPair) {
		// A null pair gives a null list.
		this(viewPair == null ? null : new ArrayList<Pair<List<View>,View>>() {{ add(viewPair); }});
	}
	
	/**
	 * show view one.
	 */
	@TargetApi(13)
	public void showFirst() {
		showAt(0);
	}
	
	/**
	 * hide view one.
	 */
	@TargetApi(13)
	public void hideFirst() {
		hideAt(0);
	}
	
	/**
	 * set the toggle mode and hide view one.
	 * @param mode ToggleMode
	 */
	public void setModeAndHide(ToggleMode mode) {
		this.mode = mode;
		hideAt(0);		
	}
	
	/**
	 * show view at index.
	 */
	@TargetApi(13)
	public void showAt(int index) {
		setVisibleAt(true, index);
	}
	
	/**
	 * hide view at index.
	 */
	@TargetApi(13)
	public void hideAt(int index) {
		setVisibleAt(false, index);
	}
	
	/**
	 * set toggle mode only. does not hide views.
	 * @param mode ToggleMode
	 */
	public void setModeOnly(ToggleMode mode) {
		this.mode = mode;
	}
	
	/**
	* @param visible boolean
	*/
	@TargetApi(13)
	public void setVisibleAt(boolean visible, int index) {
		Pair<List<View>, View> viewPair = 
				(viewPairs != null && viewPairs.size() > index ? viewPairs.get(index) : null);
		if (viewPair != null) {
			setVisibleWithViews(visible, viewPair.first, viewPair.second);
		}
	}
	
	/**
	 * @param visible boolean
	 */
	@TargetApi(13)
	public void setVisibleWithViews(boolean visible, List<View> firstViews, View baseView) {
	    if (Build.VERSION.SDK_INT >= 13) {
	        
	        if (mode != ToggleMode.NONE) {
				// First views change always in HIDE_SHOW_MAIN, only when hiding in HIDE_MAIN, only
				// when showing in SHOW_MAIN, and never in NONE.
				if (mode == ToggleMode.HIDE_SHOW_MAIN
						|| mode == ToggleMode.HIDE_MAIN && !visible
						|| mode == ToggleMode.SHOW_MAIN && visible) {
					
					if (firstViews != null && firstViews.size() > 0) {
						for (View firstView : firstViews) {
							animateViewAlpha(visible, firstView);
						}					
					}
				}
	        }

			// The base view changes in every mode.
			animateSingleView(visible, baseView);
			
	    }  else {
	        // If the API level is less than 13, use the simple solution.
	        baseView.setVisibility(visible ? View.VISIBLE : View.GONE);
	        
	        if (mode != ToggleMode.NONE) {
				if (mode == ToggleMode.HIDE_SHOW_MAIN
						|| mode == ToggleMode.HIDE_MAIN && !visible
						|| mode == ToggleMode.SHOW_MAIN && visible) {

					if (firstViews != null && firstViews.size() > 0) {
						for (View firstView : firstViews) {
							firstView.setVisibility(visible ? View.GONE : View.VISIBLE);
						}
					}
				}
	        }
	        
	    }
	}

	/**
	 * Fades a first view opposite to the base view: visible true takes it to alpha 0 and GONE.
	 */
	private void animateViewAlpha(final boolean visible, final View view) {
		if (view != null) {
			// Retrieve the system's default "short" animation time.
			int mShortAnimationDuration = App.getAppContext().getResources().getInteger(
			        android.R.integer.config_shortAnimTime);
			view.setVisibility(visible ? View.GONE : View.VISIBLE);
			// Fade the view and set its visibility when the animation ends.
			view.animate()
			        .setDuration(mShortAnimationDuration)
			        .alpha(visible ? 0f : 1f)
			        .setListener(new AnimatorListenerAdapter() {
			            @Override
			            public void onAnimationEnd(Animator animation) {
			                view.setVisibility(visible ? View.GONE : View.VISIBLE);
			            }
			        });
		}
	}
	
	public static void animateSingleView(final boolean visible, final View view) {
		if (view != null) {
			// Retrieve the system's default "short" animation time.
			int mShortAnimationDuration = App.getAppContext().getResources().getInteger(
			        android.R.integer.config_shortAnimTime);
			// Visibility is set before the fade and again at its end. setListener replaces any
			// listener of an earlier call on this view, so only the latest target is applied when
			// it ends.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
			// Fade the view and set its visibility when the animation ends.
			view.animate()
			        .setDuration(mShortAnimationDuration)
			        .alpha(visible ? 1f : 0f)
			        .setListener(new AnimatorListenerAdapter() {
			            @Override
			            public void onAnimationEnd(Animator animation) {
			                view.setVisibility(visible ? View.VISIBLE : View.GONE);
			            }
			        });
		}
	}
}
