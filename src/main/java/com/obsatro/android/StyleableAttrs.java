package com.obsatro.android;

/**
 * Attribute lists of the app's own views, declared in res/values/attrs.xml. The views read the
 * values by index, so the order there is the order they expect.
 */
public final class StyleableAttrs {

    public static final int[] ArcProgress = R.styleable.ArcProgress;
    public static final int[] ArcRelativeLayout = R.styleable.ArcRelativeLayout;
    public static final int[] RoundedFrameLayout = R.styleable.RoundedFrameLayout;
    public static final int[] RoundedRelativeLayout = R.styleable.RoundedRelativeLayout;

    private StyleableAttrs() {
    }
}
