/*
 * Horizontally scrolling tab bar bound to a ViewPager. It builds one tab view per adapter page
 * inside a SlidingTabStrip and scrolls so the current page's tab sits in the center.
 * setViewPagerInternal installs a TabPageListener on the pager and builds the tabs, so
 * setTabViewIds, setDistributeEvenly and setTabViewEnhancer must be called before it to take
 * effect. Selection is tracked in selectedTab: when a page settles, scrollToTab marks its tab and
 * notifies the ViewListener with onViewHidden for the old tab and, after a short delay,
 * onViewShown for the new one.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.utils.FontManager;

/**
 * The default implementation uses a {@link TextView} for each tab item, with the View itself also
 * doing the styling.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int TITLE_OFFSET_DIPS = 24;

    /**
     * The only direct child of this scroll view; each tab's child index in it equals its page
     * index.
     */
    final SlidingTabStrip tabStrip;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Defaults to swapping the tab's typeface; null turns off all selection callbacks. The static
     * default is initialised with the class, before this instance field reads it.
     */
    ViewListener tabSelectionListener = defaultTabEnhancer;
    /**
     * Tab last marked by scrollToTab. It is set to null on every rebuild, so the next settled
     * scroll treats the current tab as new.
     */
    private View selectedTab;

    private int tabScrollOffset;
    private PositionCallback tabViewEnhancer;
    private int tabViewResId;
    private int tabTitleId;
    private boolean distributeEvenly;

    /**
     * Keyed by page index; pages with no entry keep the tab view's default description.
     */
    private SparseArray<String> tabContentDescriptions = new SparseArray<>();
    /**
     * Kept so the observer is unregistered from this exact adapter, even if the pager's adapter
     * has since been swapped.
     */
    private PagerAdapter observedAdapter;
    private DataSetObserver adapterObserver;

    /**
     * Set the {@link IndexMapper} which is used to tint the tabs.
     */
    public void setCustomTabColorizer(IndexMapper tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setTabSelectionListener(ViewListener tabSelectionListener) {
        this.tabSelectionListener = tabSelectionListener;
    }

    public void setTabViewEnhancer(PositionCallback tabViewEnhancer) {
        this.tabViewEnhancer = tabViewEnhancer;
    }

    /**
     * Read only while tabs are built; each tab then gets zero width and weight 1, so all tabs
     * share the strip width equally.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Sets the colors of the selected tab indicator.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * A layout id of 0 means the default TextView tab. Otherwise tabTitleId must name a TextView
     * in that layout, unless the layout root is itself a TextView, because every tab's title is
     * set.
     */
    public void setTabViewIds(int tabViewResId, int tabTitleId) {
        this.tabViewResId = tabViewResId;
        this.tabTitleId = tabTitleId;
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPagerInternal(viewPager, false);
    }

    /**
     * Existing tabs are always removed, and passing null only empties the strip. Each call with
     * true registers an observer, replacing any earlier one, which rebuilds all tabs whenever the
     * adapter reports a change.
     */
    public void setViewPagerInternal(ViewPager viewPager, boolean isNotificationAdapter) {
        tabStrip.removeAllViews();
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
            adapterObserver = null;
        }

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener previously given to the pager through setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new TabPageListener(this));
            if (isNotificationAdapter) {
                observedAdapter = viewPager.getAdapter();
                adapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        // Rebuilds every tab on each change; selection callbacks for the new
                        // current tab wait for the next scrollToTab.
                        populateTabStrip();
                    }
                };
                observedAdapter.registerDataSetObserver(adapterObserver);
            }
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setTabViewIds(int, int)}.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textView.setTypeface(FontManager.getDefaultTypeface());

        // Setup the layout parameters
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setAllCaps(true);

        // Setup the padding
        final float density = getResources().getDisplayMetrics().density;
        // 16 dp in pixels on all four sides; for example, density 3.0 gives 48 px.
        int padding = (int) (16 * density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);

        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // For example, 24 dp at density 2.0 becomes 48 px.
        tabScrollOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Requires viewPager and its adapter to be non-null. The old tab receives onViewHidden before
     * the views are dropped.
     */
    final void populateTabStrip() {
        clearSelectedTab();
        selectedTab = null;
        tabStrip.removeAllViews();

        PagerAdapter adapter = viewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewResId != 0) {
                // If there is a custom tab view, inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewResId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabTitleId);
                if (tabViewEnhancer != null) {
                    tabViewEnhancer.onItemSelected(tabView, i);
                }
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (distributeEvenly) {
                // The cast holds for default tabs, which are given LinearLayout params when
                // created.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // Only the selected flag is set here; selectedTab and onViewShown are left to
            // scrollToTab.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Also marks the current tab and fires onViewShown, unless that tab is already
            // selectedTab.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void clearSelectedTab() {
        if (selectedTab != null) {
            selectedTab.setSelected(false);

            if (tabSelectionListener != null) {
                tabSelectionListener.onViewHidden(selectedTab);
            }
        }
    }

    /**
     * Created without a Looper, so it posts to the looper of the thread that first initialises
     * this class.
     */
    private static final Handler handler = new Handler();

    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        final View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // A nonzero offset means the pager is between pages, so selection changes only once a
            // page settles. The old tab must be cleared before selectedTab is reassigned;
            // otherwise the new tab would be unselected and hidden.
            if (positionOffset == 0 && selectedChild != selectedTab) {
                selectedChild.setSelected(true);
                // onViewShown runs 50 ms later and reads tabSelectionListener at that moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tabSelectionListener != null) {
                            tabSelectionListener.onViewShown(selectedChild);
                        }
                    }
                }, 50);
                clearSelectedTab();
                selectedTab = selectedChild;
            }

            int targetScrollX = selectedChild.getLeft();

            int screenWidth = getRight() - getLeft();
            int centerOffset = (screenWidth / 2);

            if (tabIndex > 0) {
                // Centers the tab. With a 1080 px bar and a tab at left 600 with width 200, the
                // target is 600 + 100 - 540 = 160. The first tab is scrolled to its own left edge
                // instead.
                targetScrollX += (selectedChild.getWidth() / 2) - centerOffset;
            }

            // positionOffset only affects the selection check above, not this target.
            smoothScrollTo(targetScrollX, 0);
        }
    }

    /**
     * Used when no other ViewListener is set: a shown tab gets the named typeface from FontManager
     * and a hidden one the default; tabs that are not TextViews are left unchanged.
     */
    private static final ViewListener defaultTabEnhancer = new ViewListener() {

        @Override
        public void onViewHidden(View tabView) {
            if (tabView instanceof TextView) {
                ((TextView) tabView).setTypeface(FontManager.getDefaultTypeface());
            }
        }

        @Override
        public void onViewShown(View tabView) {
            if (tabView instanceof TextView) {
                ((TextView) tabView).setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
            }
        }
    };
}
