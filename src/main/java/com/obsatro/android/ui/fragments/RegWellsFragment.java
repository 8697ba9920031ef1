/*
 * Registration page where the user picks three wells from options built at run time. LoadWellsTask
 * fetches the profile selection and calls applySelection, which resets activity.wells so every
 * option id maps to false and fills wellsTable with WellItem views. Each item carries a
 * WellChoiceListener that records toggles in activity.wells and refuses a fourth pick. Through
 * countSelected, it also drives the next button, the sliding counter and the counter's text. The
 * next button deactivates every item and moves the pager to page 4.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.WellAttribute;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.activities.RegActivity;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlideAnimator;
import com.obsatro.android.utils.ColorFilters;
import com.obsatro.android.utils.Density;

import java.util.ArrayList;
import java.util.List;

public class RegWellsFragment extends Fragment { 
	
	/**
	 * Package-visible so that LoadWellsTask logs under the same tag.
	 */
	static final String TAG = RegWellsFragment.class.getSimpleName();
	
    /**
     * Host activity; countSelected reads its wells map of id to selected, and WellChoiceListener
     * writes it.
     */
    RegActivity activity;
	
	ShowHideController loader;
	LoadWellsTask loadTask;
	private SlideAnimator nextButton;
	/**
	 * The number label; setCounterVisible slides this label's parent view in and out.
	 */
	private TextView counter;
	private LinearLayout wellsTable;
	/**
	 * Kept from onCreateView because the items are inflated later, when the load task delivers its
	 * result.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Items of the current table; onDestroyView clears them and populateTable rebuilds them.
	 */
	final List<WellItem> items = new ArrayList<WellItem>();
	
	public static RegWellsFragment newInstance() {
		RegWellsFragment f = new RegWellsFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a RegActivity, or this cast throws ClassCastException.
		this.activity = (RegActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		AnalyticsTracker.getInstance().trackScreen(ScreenView.REGISTRATION_WELLS);
		
		View rootView = inflater.inflate(R.layout.fragment_reg_wells, container, false);
		this.inflater = inflater;
		loader = new ShowHideController(
				  (View) rootView.findViewById(R.id.reg_wells_layout), 
				  rootView.findViewById(R.id.reg_wells_progress)
			);
		
		counter = (TextView) rootView.findViewById(R.id.reg_counter);
		
		wellsTable = (LinearLayout) rootView.findViewById(R.id.reg_wells_table);
	    
	    final ImageButton nextButtonImgVw = (ImageButton) rootView.findViewById(R.id.reg_wells_next_button);
	    nextButtonImgVw.setColorFilter(ColorFilters.getRgbFilter(255, 255, 255));
	    // Hidden until three wells are chosen; WellChoiceListener shows it through
	    // updateNextButton.
	    nextButtonImgVw.setVisibility(View.INVISIBLE);
	    nextButtonImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Every item is deactivated before paging away, and setUserVisibleHint reactivates
            	// them when the page becomes visible again.
            	for (WellItem item : items) {
            		item.setActive(false);
            	}
            	activity.pager.setCurrentItem(4);
            	
            	AnalyticsTracker.getInstance().trackEvent(RegWellsFragment.class.getSimpleName(), "Click", "Next");
            }
        });
	   
	    
	    nextButton = new SlideAnimator(nextButtonImgVw);
	   
		// No new load starts while an earlier one is still pending.
		if (loadTask == null) {
			loadTask = new LoadWellsTask(this);
			loadTask.executeTask(new Void[0]);
		}

		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Runs only when the page becomes visible; before the table is built the list is empty and
		// nothing happens.
		if (isVisibleToUser && items != null) {
			for (WellItem item : items) {
				item.setActive(isVisibleToUser);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped with the view because the items hold its child views. A later onCreateView
		// starts a new load when none is pending, and that load rebuilds the table.
		items.clear();
		if (loadTask != null) {
			loadTask.cancelTask();
		}
	}
	
	void applySelection(ProfileSelection selection) {
		if (selection != null && 
				selection.getWell() != null && 
				selection.getWell().getOptions() != null ) {
			// Earlier entries are cleared and every option starts unselected, so countSelected
			// begins at zero.
			activity.wells.clear();
			for (WellAttribute attribute : selection.getWell().getOptions()) {
				activity.wells.put(attribute.getId(), false);
			}
			
			populateTable(selection.getWell().getOptions());
		}
	}
	
	
	private void populateTable(List<WellAttribute> attributes) {
		// Lays out the first twelve attributes two per row over six rows, with index i running
		// from 0 to 11 row by row. For example, attribute 5 lands in the third row, right column.
		items.clear();
		int i = 0;
		for (int r = 0; r < 6; r++) {

			LinearLayout row = new LinearLayout(getActivity());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new TableLayout.LayoutParams(
					0, TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
			// Each row is added to the table before its items, and each row view is created with
			// the fragment's activity as context.
			wellsTable.addView(row);

			for (int c = 0; c < 2; c++) {
				if (i >= 12)
					break;
				WellAttribute attribute = attributes.get(i++);
				// Inflated with the row as parent for its layout parameters, but attached on the
				// next line.
				View container = inflater.inflate(R.layout.reg_well_item, row,
						false);
				row.addView(container);
				items.add(createItem(attribute, container));
			}
		}
	}

	private WellItem createItem(WellAttribute attribute, View container) {

		// The item keeps its WellAttribute as value; WellChoiceListener reads that value's id to
		// key activity.wells.
		WellItem item = new WellItem(container, attribute);

		item.setText(attribute.getText());
		item.setMargin(Density.dpToPx(28));
		item.setListener(new WellChoiceListener(this, item));

		return item;
	}
	
	void setCounterVisible(boolean show) {
		View target = (View) counter.getParent();
		// The XOR starts an animation only when the requested state differs from the parent's
		// current visibility: show while it is not VISIBLE, or hide while it is. Otherwise the
		// method returns without animating.
		if (show ^ (target.getVisibility() == View.VISIBLE)) {
			if (show) {
				// Slides the container into place from y offset 300 to 0 with a duration of 300,
				// and ShowCounterListener makes it visible as the slide starts.
				float startX = 0f;
				float startY = 300f;
				float endX = 0f;
				float endY = 0f;
				AnimatorBuilder.animate(target)
						.duration(300L)
						.path(startX, startY, endX, endY)
						.interpolator(new DecelerateInterpolator())
						.listener(new ShowCounterListener(this, target))
						.start();
	    	} else {
	    		// The reverse path, from 0 to 300. HideCounterListener hides the container only
	    		// when the slide ends, so it stays visible while moving.
	    		float startX = 0f;
				float startY = 0f;
				float endX = 0f;
				float endY = 300f;
				AnimatorBuilder.animate(target)
						.duration(300L)
						.path(startX, startY, endX, endY)
						.interpolator(new DecelerateInterpolator())
						.listener(new HideCounterListener(this, target))
						.start();
	    	}
		}
	}
	
	final int countSelected() {
		// Counts the true entries in activity.wells. For example, ids 4 to true, 7 to false and 9
		// to true give 2, and an empty map gives 0.
		int counter = 0;
		for (Boolean value : activity.wells.values()) {
			if (value.booleanValue()) {
				counter += 1;
			}
		}
		return counter;
	}
	
	final void updateNextButton(boolean enable) {
		if (enable) {
    		nextButton.show();
    	} else {
    		nextButton.hide();
    	}
	}
	
	void updateCounterText(int count) {
		counter.setText(String.valueOf(count));
	}
}
