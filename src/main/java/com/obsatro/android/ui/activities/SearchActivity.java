/*
 * Shows search preferences as tabbed pages in a ViewPager under a SlidingTabLayout, with the
 * chosen criteria kept in public fields: gender, age and range bounds, preference lists and up to
 * five locations. The confirm button starts one SearchSaveTask, which is cancelled if the activity
 * is destroyed. A ShowHideController pairs the pager with a progress view. Close, back and finish
 * all leave with a slide-out-up transition.
 */
package com.obsatro.android.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.ChatPagerAdapter;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.Location;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlidingTabLayout;
import com.obsatro.android.utils.ColorFilters;

import java.util.List;

public class SearchActivity extends AppCompatActivity {
	public Gender gender;
	public List<Integer> preferredAges;
	public List<Integer> preferredHairLengths;
	public List<Integer> preferredHairColors;
	public List<Integer> preferredFamilyStatuses;
	public List<Integer> preferredIntentions;
	public List<Integer> preferredEyeColors;
	public List<Integer> preferredShapes;
	/**
	 * Start values for the age and range bounds, used until something changes them.
	 */
	public int minAge = 18;
	public int maxAge = 100;
	public int minRange = 1;
	public int maxRange = 1;

	public Location preferredLocation1;
	public Location preferredLocation2;
	public Location preferredLocation3;
	public Location preferredLocation4;
	public Location preferredLocation5;

	private Button confirmButton;
	private ViewPager pager;
	private ChatPagerAdapter adapter;

	private View progressView;
	ShowHideController progressOverlay;
	/**
	 * Stays null until the first confirm click; onDestroy cancels it if set.
	 */
	SearchSaveTask searchTask;

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with CalligraphyContextWrapper so that library can apply its font
		// settings to inflated views.
		super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(base));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		ImageView closeButton = (ImageView) toolbar
				.findViewById(R.id.search_close_button);
		// Tints the close icon a medium grey.
		closeButton.setColorFilter(ColorFilters.getFilterFromHex("#888888"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adapter = new ChatPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.activity_search_pager);
		pager.setAdapter(adapter);

		SlidingTabLayout sliding = (SlidingTabLayout) findViewById(R.id.search_tabs);
		// Each tab is inflated from preference_tab, and its text goes into preference_tab_label.
		sliding.setTabViewIds(R.layout.preference_tab,
				R.id.preference_tab_label);
		sliding.setSelectedIndicatorColors(getResources().getColor(
				R.color.main_action_color));
		sliding.setViewPager(pager);

		confirmButton = (Button) findViewById(R.id.search_preferences_confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The task field is never reset here, so only the first confirm click starts a
				// save.
				if (searchTask == null) {
					searchTask = new SearchSaveTask(SearchActivity.this);
					searchTask.executeTask(new Void[0]);
				}
			}
		});

		progressView = findViewById(R.id.activity_search_progress);
		// Pairs the pager with the progress view so the two can be switched.
		progressOverlay = new ShowHideController(pager, progressView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchTask != null) {
			// Stops a save that is still running when the screen is destroyed.
			searchTask.cancelTask();
		}
	}

	public void showConfirmButton() {
		// Only changes visibility when the button is not already visible.
		if (confirmButton.getVisibility() != View.VISIBLE) {
			confirmButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
	}

	@Override
	public void finish() {
		super.finish();
		// Makes every exit, including the close button's call, slide the screen out upward while
		// the screen below stays in place.
		overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
	}

}
