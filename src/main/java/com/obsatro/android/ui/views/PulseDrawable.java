/*
 * Wraps one inner drawable and draws it twice per frame, each copy scaled about the center of the
 * bounds, while an alpha animation drives both scales and the inner drawable's alpha. State lives
 * in two PulseState objects: firstState holds the inner drawable, the animation settings and the
 * running flag, and secondState's scale compounds onto the second copy. Scales change only after
 * start(): draw() reads the animation's alpha, updates both scales and the alpha, then invalidates
 * itself to repeat. Bounds, state, level, visibility, color filter and padding go to the inner
 * drawable, and its invalidate and schedule requests are relayed to this drawable's own callback.
 */
package com.obsatro.android.ui.views;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.lang.reflect.Field;

public class PulseDrawable extends Drawable implements Animatable, Drawable.Callback {

	/**
	 * Centered rect filled by onBoundsChange when useBounds is false; draw() then scales around
	 * its center.
	 */
	private final Rect bounds = new Rect();
	private PulseState firstState;
	private PulseState secondState;
	/**
	 * Set once makeMutable has copied firstState, so later mutate() calls copy nothing.
	 */
	private boolean mutated;
	
	@Override
	public Drawable mutate() {
		return makeMutable();
	}

	/**
	 * Used by PulseState.newDrawable; a null state leaves both states at field defaults. The
	 * setters below touch firstState only, so secondState keeps its own duration.
	 */
	PulseDrawable (PulseState state, Resources res) {
	    firstState = new PulseState(state, this, res);
	    secondState = new PulseState(state, this, res);
	    setInterpolator(new DecelerateInterpolator());
	    setRepeat(true);
	    setDuration(1300);
	}

	public PulseDrawable(Drawable drawable) {
		this(null, null);
		setDrawable(drawable);
	}

	public void setDrawable(Drawable drawable) {
		// An unchanged instance returns early, keeping its callback registered.
		if (firstState.drawable == drawable)
			return;

		// Clean up the old drawable
		if (firstState.drawable != null) {
			firstState.drawable.setCallback(null);
		}

		// Update the reference
		firstState.drawable = drawable;

		// Register as callback of the new drawable
		if (drawable != null) {
			// This lets the inner drawable's requests reach the Callback methods below.
			drawable.setCallback(this);
		}
	}

	public void setInterpolator(Interpolator interpolator) {
		firstState.interpolator = interpolator;
	}
	
	public void setDuration(int duration) {
		firstState.duration = duration;
	}
	
	/**
	 * When true, draw() uses alpha minus 1 as the scale, from 0 down to -1, which mirrors the
	 * drawable; when false the scale equals the alpha.
	 */
	public void setRepeat(boolean reverse) {
		firstState.reverse = reverse;
	}

	public void start() {
		// A call while running changes nothing; after stop(), existing objects are reset and
		// reused.
		if (!firstState.running) {
			if (firstState.interpolator == null) {
				firstState.interpolator = new LinearInterpolator();
			}
			if (firstState.transformation == null) {
				firstState.transformation = new Transformation();
			} else {
				firstState.transformation.clear();
			}

			if (firstState.animation == null) {
				firstState.animation = new AlphaAnimation(1.0f, 0.0f);
			} else {
				firstState.animation.reset();
			}
			firstState.animation.setRepeatCount(Animation.INFINITE);
			firstState.animation.setDuration(firstState.duration);
			firstState.animation.setInterpolator(firstState.interpolator);
			// The first getTransformation call in draw() fixes the actual start time.
			firstState.animation.setStartTime(Animation.START_ON_FIRST_FRAME);
			firstState.running = true;
			
			if (!secondState.running) {
				if (secondState.interpolator == null) {
					secondState.interpolator = new LinearInterpolator();
				}
				if (secondState.transformation == null) {
					secondState.transformation = new Transformation();
				} else {
					secondState.transformation.clear();
				}
	
				if (secondState.animation == null) {
					secondState.animation = new AlphaAnimation(1.0f, 0.0f);
				} else {
					secondState.animation.reset();
				}
				secondState.animation.setRepeatCount(Animation.INFINITE);
				secondState.animation.setDuration(secondState.duration);
				secondState.animation.setInterpolator(secondState.interpolator);
				secondState.animation.setStartTime(firstState.duration - 100);
				invalidateSelf();
			}
		}
	}

	public boolean isRunning() {
		return firstState.running;
	}

	public void stop() {
		// Scales freeze at their last values and draw() stops requesting frames; the animation is
		// kept for the next start().
		firstState.running = false;
	}

	@Override
	public void draw(Canvas canvas) {
	    final PulseState state = firstState;
	    final PulseState state2 = secondState;
	    if (state.drawable != null) {
	        final Rect r;
	        if (state.useBounds) {
	            r = getBounds();
	        } else {
	            r = bounds;
	        }
	        int saveCount = canvas.save();
            // Canvas scales compound, so the second copy is drawn at state.scale times
            // state2.scale, e.g. -0.6 times -0.6 = 0.36. These scales were set on the previous
            // frame, since updates follow drawing.
            canvas.scale(state.scale, state.scale, r.left + r.width() / 2, r.top + r.height() / 2);
	        state.drawable.draw(canvas);
	        canvas.scale(state2.scale, state2.scale, r.left + r.width() / 2, r.top + r.height() / 2);
	        state.drawable.draw(canvas);
	        canvas.restoreToCount(saveCount);
	        if (state.running) {
	            long currentTime = AnimationUtils.currentAnimationTimeMillis();

	            // The alpha runs 1 to 0 through the interpolator and repeats endlessly, cycling
	            // once per duration.
	            state.animation.getTransformation(currentTime, state.transformation);
	            final float scale = state.transformation.getAlpha();
	            // E.g. alpha 0.4 with reverse set gives scale -0.6 and inner alpha 102.
	            state.scale = state.reverse ? scale - 1f : scale;
	            this.setAlpha((int) (255f * scale));

	            state2.scale = state2.reverse ? scale - 1f : scale;

	            invalidateSelf();
	        }
	    }
	}

	@Override
	protected boolean onStateChange(int[] state) {
		boolean ret = false;

		if (firstState.drawable != null) {
			// Reports only the inner drawable's change; the bounds pass after it re-centers the
			// drawable when useBounds is false.
			ret |= firstState.drawable.setState(state);
		}

		onBoundsChange(getBounds());

		return ret;
	}

	@Override
	protected boolean onLevelChange(int level) {
		if (firstState.drawable != null) {
			firstState.drawable.setLevel(level);
		}

		onBoundsChange(getBounds());
		return true;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		if (firstState.drawable != null) {
			if (firstState.useBounds) {
				firstState.drawable.setBounds(bounds);
			} else {
				// Writes into the field, not the parameter it shadows, e.g. a 40x40 drawable in
				// 0,0,100,100 gives 30,30,70,70.
				Gravity.apply(Gravity.CENTER, getIntrinsicWidth(), getIntrinsicHeight(), bounds,
						this.bounds);
				firstState.drawable.setBounds(this.bounds);
			}
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 means no intrinsic size.
		return firstState.drawable != null ? firstState.drawable.getIntrinsicWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return firstState.drawable != null ? firstState.drawable.getIntrinsicHeight() : -1;
	}

	@Override
	public int getChangingConfigurations() {
		int sc
		// Base changing conf, plus our changing conf, plus our child's
			= super.getChangingConfigurations() | firstState.changingConfigs;
		if (firstState.drawable != null) {
			sc |= firstState.drawable.getChangingConfigurations();
		}
		return sc;
	}

	@Override
	public void setAlpha(int alpha) {
		if (firstState.drawable != null) {
			firstState.drawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (firstState.drawable != null) {
			firstState.drawable.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		return firstState.drawable != null ? firstState.drawable.getOpacity() : PixelFormat.TRANSLUCENT;
	}

	// Implement Callback
	@Override
	public void invalidateDrawable(Drawable who) {
        // Passes this wrapper, not the inner drawable, so the host acts on the drawable it knows.
        Callback callback = getCallbackCompat();
		if (callback != null) {
            callback.invalidateDrawable(this);
        }
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
        Callback callback = getCallbackCompat();
		if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
        Callback callback = getCallbackCompat();
		if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
	}
	
	@SuppressLint("NewApi")
    private Callback getCallbackCompat() {
	    Callback callback;
	    if (Build.VERSION.SDK_INT < 11) {
	        callback = null;
	        try {
				Field f = this.getClass().getField("mCallback");
				f.setAccessible(true);
				callback = (Callback) f.get(this);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			}
			
	        
	    } else {
	        callback = this.getCallback();
	    }
	    return callback;
	}


	@Override
	public boolean getPadding(Rect padding) {
		if (firstState.drawable != null) {
			return firstState.drawable.getPadding(padding);
		} else {
			padding.set(0, 0, 0, 0);
			return false;
		}
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		if (firstState.drawable != null) {
			firstState.drawable.setVisible(visible, restart);
		}
		return super.setVisible(visible, restart);
	}

	@Override
	public boolean isStateful() {
		return firstState.drawable != null ? firstState.drawable.isStateful() : false;
	}

	@Override
	public ConstantState getConstantState() {
		// Null tells callers this drawable cannot be recreated from shared state.
		if (firstState.canMutate()) {
			firstState.changingConfigs = super.getChangingConfigurations();
			return firstState;
		}
		return null;
	}

	public PulseDrawable makeMutable() {
		// The copy has a fresh inner drawable, running false and no interpolator, so the next
		// start() animates with a LinearInterpolator.
		if (!mutated && super.mutate() == this) {
			firstState = new PulseState(firstState, this, null);
			mutated = true;
		}
		return this;
	}
}
