/*
 * Registration page where the user picks the gender to search for, from two items, MALE and
 * FEMALE. onGenderSelected keeps the pair in opposite states, so turning one on turns the other
 * off and turning one off turns the other on. It also writes the result into
 * activity.searchGender. A LoadGenderTask shows the loader while the profile selection is fetched.
 * The next button deactivates both items and moves the pager to page 3.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obsatro.android.R;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.activities.RegActivity;
import com.obsatro.android.ui.views.OptionSelectListener;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlideAnimator;
import com.obsatro.android.utils.Density;

public class RegSearchGenderFragment extends Fragment {
	
	/**
	 * Host activity, set in onAttach; its searchGender field receives the chosen gender.
	 */
	RegActivity activity;
	
	ShowHideController loader;
	LoadGenderTask loadTask;
	private SlideAnimator nextButton;
	/**
	 * Both items stay null until onCreateView runs, which is why setUserVisibleHint checks them.
	 */
	GenderItem maleItem;
	GenderItem femaleItem;
	
	private static final int choiceMargin = Density.dpToPx(22);

	public static RegSearchGenderFragment newInstance() {
		RegSearchGenderFragment f = new RegSearchGenderFragment();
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
		
		AnalyticsTracker.getInstance().trackScreen(ScreenView.REGISTRATION_SEARCH_GENDER);
		
		View rootView = inflater.inflate(
				R.layout.fragment_reg_searchgender, container, false);
		loader = new ShowHideController(
				(View) rootView.findViewById(R.id.reg_searchgender_layout),
				rootView.findViewById(R.id.reg_searchgender_progress));

		maleItem = new GenderItem(rootView.findViewById(R.id.reg_searchgender1), Gender.MALE);
		maleItem.setText(R.string.activity_reg_searchgender_male);
		maleItem.setMargin(choiceMargin);
	    maleItem.setListener(new OptionSelectListener(){
	    	@Override
	    	public boolean onSelect(boolean selected) {
	    		onGenderSelected(maleItem);
	    		return true;
	    	}  	
	    });
	    
	    femaleItem = new GenderItem(rootView.findViewById(R.id.reg_searchgender2), Gender.FEMALE);
	    femaleItem.setText(R.string.activity_reg_searchgender_female);
	    femaleItem.setMargin(choiceMargin);
	    femaleItem.setListener(new OptionSelectListener(){
	    	@Override
	    	public boolean onSelect(boolean selected) {
	    		onGenderSelected(femaleItem);
	    		return true;
	    	}  	
	    });

		final ImageButton nextButtonImgVw = (ImageButton) rootView.findViewById(R.id.reg_searchgender_next_button);
	    // Hidden until a gender is selected, after which the SlideAnimator controls it.
	    nextButtonImgVw.setVisibility(View.INVISIBLE);
		nextButtonImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Deactivated before paging away; setUserVisibleHint reactivates them when the
            	// page becomes visible again.
            	maleItem.setActive(false);
            	femaleItem.setActive(false);
            	activity.pager.setCurrentItem(3);
            	
            	AnalyticsTracker.getInstance().trackEvent(RegSearchGenderFragment.class.getSimpleName(), "Click", "Next");
            }
        });
	    
	    nextButton = new SlideAnimator(nextButtonImgVw);
	   
		// A load still pending from an earlier view is not restarted.
		if (loadTask == null) {
			loadTask = new LoadGenderTask(this);
			loadTask.executeTask(new Void[0]);
		}
		
		
		return rootView;
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Guards against hints that arrive before the items exist.
		if (isVisibleToUser && femaleItem != null && maleItem != null) {
			maleItem.setActive(isVisibleToUser);
			femaleItem.setActive(isVisibleToUser);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loadTask != null) {
			loadTask.cancelTask();
		}
	}
	
	final void onGenderSelected(GenderItem selected) {
		GenderItem other = null;
	
		// Finds the partner item. Any value other than MALE, here FEMALE, makes maleItem the
		// partner.
		if (selected.getValue() == Gender.MALE) {
			other = femaleItem;
		} else {
			other = maleItem;
		}
		
		// When both items now share a state, the partner is flipped to the opposite one. Example:
		// with male on, tapping female turns both on, so male is switched off. Tapping the only
		// selected item turns both off, so the partner is switched on.
		if (other.isSelected() == selected.isSelected()) {
			other.setSelected(!selected.isSelected(), false);
		}
		
		//Selected one, or the other
		activity.searchGender = selected.isSelected() ? selected.getValue() : other.getValue();
		
		updateNextButton();
	}
	
	private void updateNextButton() {
		if (anyGenderSelected()) {
    		nextButton.show();
    	} else {
    		nextButton.hide();
    	}
	}
	
	private boolean anyGenderSelected() {
		return femaleItem.isSelected() || maleItem.isSelected();
	}
}
