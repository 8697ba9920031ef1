/*
 * Registration page where the user turns on any number of three intention choices, with ids 0, 1
 * and 2. Each toggle writes id to selected into the shared activity.intentions map. The next
 * button shows only while at least one choice is on. A LoadIntentionsTask, started from
 * onCreateView, pre-selects the choices found in the stored profile selection through
 * applySelection. The next button deactivates the choices and moves the activity's pager to page
 * 2, and setUserVisibleHint reactivates them when the page is shown again.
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
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.profile.IntentionAttribute;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.activities.RegActivity;
import com.obsatro.android.ui.views.OptionSelectListener;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlideAnimator;
import com.obsatro.android.utils.Density;

import java.util.ArrayList;
import java.util.List;

public class RegIntentionsFragment extends Fragment {
	
	private static final String TAG = RegIntentionsFragment.class.getSimpleName();
	
    /**
     * Host activity, set in onAttach; its intentions map holds this page's result.
     */
    RegActivity activity;
	
	/**
	 * Switches between the content layout and the progress view, and is driven by the load task.
	 */
	ShowHideController loader;
	/**
	 * The pending load, or null; the task clears it itself when it finishes or is cancelled.
	 */
	LoadIntentionsTask loadTask;
	private SlideAnimator nextButton;
	
	/**
	 * Items built by the latest onCreateView; findChoice searches them and the next-button check
	 * scans them.
	 */
	private final List<IntentionItem> choices = new ArrayList<IntentionItem>();
	
	private static final int choiceMargin = Density.dpToPx(22);

	public static RegIntentionsFragment newInstance() {
		RegIntentionsFragment f = new RegIntentionsFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }
	
	@Override
	public void onAttach(Activity activity) {
		// The host must be a RegActivity, since any other activity makes this cast throw
		// ClassCastException.
		this.activity = (RegActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		AnalyticsTracker.getInstance().trackScreen(ScreenView.REGISTRATION_INTENTIONS);
		
		View rootView = inflater.inflate(R.layout.fragment_reg_intentions, container, false);
		loader = new ShowHideController(
				  (View) rootView.findViewById(R.id.reg_intentions_layout), 
				  rootView.findViewById(R.id.reg_intentions_progress)
			);
	
		// Each item has a fixed id. applySelection matches stored option ids against these values,
		// so a stored id outside 0 to 2 gets no item.
		final IntentionItem choice1 = new IntentionItem(rootView.findViewById(R.id.reg_intentions_1), 0l);
	    choice1.setText(R.string.activity_reg_intentions_choice_1);
	    choice1.setMargin(choiceMargin);
	    choice1.setListener(new OptionSelectListener(){
	    	@Override
	    	public boolean onSelect(boolean selected) {
	    		onChoiceChanged(choice1);
	    		return true;
	    	}  	
	    });
	    
	    final IntentionItem choice2 = new IntentionItem(rootView.findViewById(R.id.reg_intentions_2), 1l);
	    choice2.setText(R.string.activity_reg_intentions_choice_2);
	    choice2.setMargin(choiceMargin);
	    choice2.setListener(new OptionSelectListener(){
	    	@Override
	    	public boolean onSelect(boolean selected) {
	    		onChoiceChanged(choice2);
	    		return true;
	    	}  	
	    });
	    
	    final IntentionItem choice3 = new IntentionItem(rootView.findViewById(R.id.reg_intentions_3), 2l);
	    choice3.setText(R.string.activity_reg_intentions_choice_3);
	    choice3.setMargin(choiceMargin);
	    choice3.setListener(new OptionSelectListener(){
	    	@Override
	    	public boolean onSelect(boolean selected) {
	    		onChoiceChanged(choice3);
	    		return true;
	    	}  	
	    });
	    
	    // Cleared first because a new view can be created for the same fragment instance, and the
	    // old items would otherwise stay in the list.
	    choices.clear();
	    choices.add(choice1);
	    choices.add(choice2);
	    choices.add(choice3);
	    
	    final ImageButton nextButtonImgVw = (ImageButton) rootView.findViewById(R.id.reg_intentions_next_button);
	    // Hidden until a choice is on; after that, the SlideAnimator shows and hides it.
	    nextButtonImgVw.setVisibility(View.INVISIBLE);
	    nextButtonImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Deactivated before leaving the page; setUserVisibleHint turns them back on when
            	// this page becomes visible.
            	choice1.setActive(false);
            	choice2.setActive(false);
            	choice3.setActive(false);
            	activity.pager.setCurrentItem(2);
            	
            	AnalyticsTracker.getInstance().trackEvent(RegIntentionsFragment.class.getSimpleName(), "Click", "Next");
            }
        });
	    
	    nextButton = new SlideAnimator(nextButtonImgVw);
	   
		// Skipped while an earlier load is still pending, so a recreated view does not start a
		// second one.
		if (loadTask == null) {
			loadTask = new LoadIntentionsTask(this);
			loadTask.executeTask(new Void[0]);
		}
		
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// The hint can arrive before onCreateView, when the list is empty and the loop does
		// nothing. Choices are only activated here, never deactivated.
		if (isVisibleToUser && choices != null) {
			for (IntentionItem item : choices) {
				item.setActive(isVisibleToUser);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a pending load, because its completion updates the loader and the choices of
		// this view.
		if (loadTask != null) {
			loadTask.cancelTask();
		}
	}
	
	void onChoiceChanged(IntentionItem choice) {
		// Stores the item's current state, so turning a choice off stores false instead of
		// removing the id. For example, turning off the second choice stores 1 to false.
		activity.intentions.put(choice.getValue(), choice.isSelected());
		updateNextButton(anyChoiceSelected());
    } 

	private void updateNextButton(boolean anyChoiceSelected) {
		if (anyChoiceSelected) {
    		nextButton.show();
    	} else {
    		nextButton.hide();
    	}
	}
	
	private boolean anyChoiceSelected() {
		// Stops at the first selected item; an empty list gives false.
		boolean anyChoiceSelected = false;
		for (IntentionItem choice : choices) {
			if (choice.isSelected()) {
				anyChoiceSelected = true;
				break;
			}
		}
		return anyChoiceSelected;
	}
	
	void applySelection(ProfileSelection selection) {
		if (selection != null && 
				selection.getIntention() != null && 
				selection.getIntention().getOptions() != null ) { 
			// Drops entries left from earlier toggles, then marks every stored option true,
			// including ids that have no matching item.
			activity.intentions.clear();
			for (IntentionAttribute attribute : selection.getIntention().getOptions()) {
				activity.intentions.put(attribute.getId(), true);
				IntentionItem item = findChoice(attribute.getId());
				if (item != null) {
					item.setSelected(true);
				}
			}
		}
		
		
		// Runs even for a null or empty selection, so the button always matches the items' current
		// state.
		updateNextButton(anyChoiceSelected());
	}
	
	/**
	 * Linear search by value that returns null when no item has the id. The id must not be null,
	 * because equals is called on it.
	 */
	private IntentionItem findChoice(Long id) {
		IntentionItem found = null;
		for (IntentionItem item : choices) {
			if (id.equals(item.getValue())) {
				found = item;
				break;
			}
		}
		return found;
	}
}
