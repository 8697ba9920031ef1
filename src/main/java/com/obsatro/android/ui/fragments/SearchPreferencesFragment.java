/*
 * Edits the search activity's partner preferences: a gender choice made with two image buttons,
 * and two multi-choice spinners whose checked ids live in lists owned by the SearchActivity.
 * Creating the view starts a SearchPreferencesLoadTask unless one is already pending. That task
 * reads the own account and the profile selection and hands them to applyAccount, which copies the
 * stored search preferences into the activity's fields and only then fills the spinners, so their
 * checks match the loaded ids. Each user action that really alters a value calls showConfirmButton
 * on the activity, and destroying the view cancels a running load.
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
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.Profile;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.profile.AbstractAttribute;
import com.obsatro.android.model.profile.FamilyStatusAttribute;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.SexualityAttribute;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.activities.SearchActivity;
import com.obsatro.android.ui.views.ArrayCallback;
import com.obsatro.android.ui.views.MultiSpinner;
import com.obsatro.android.ui.views.ShowHideController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPreferencesFragment extends Fragment {
	/**
	 * Also used by SearchPreferencesLoadTask as its log tag.
	 */
	static final String TAG = SearchPreferencesFragment.class.getSimpleName();

	/**
	 * Holds the gender and id lists that this fragment reads and writes; it is set in onAttach, so
	 * every handler relies on the fragment being attached.
	 */
	SearchActivity searchActivity;
	/**
	 * Non-null only while a load is pending; the task sets it back to null when it finishes or is
	 * cancelled, which lets onCreateView start a new one.
	 */
	SearchPreferencesLoadTask loadTask;
	ShowHideController progressController;

	/**
	 * Set only by applyAccount; until a load has completed it stays null, and updateGenderButtons
	 * then picks no default gender.
	 */
	private OwnAccount account;
	private ImageButton manButton;
	private ImageButton womanButton;
	
	private MultiSpinner sexualitySpinner;
	private MultiSpinner familyStatusSpinner;
	
	/**
	 * The arguments bundle is empty; the fragment takes all its state from the host activity and
	 * the load task.
	 */
	public static SearchPreferencesFragment newInstance() {
		SearchPreferencesFragment fragment = new SearchPreferencesFragment();

		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast throws ClassCastException if the host activity is not a SearchActivity.
		searchActivity = (SearchActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticsTracker.getInstance().trackScreen(ScreenView.SEARCH_PREFERENCES);
		
		View rootView = inflater.inflate(R.layout.fragment_search_preferences, container, false);

		View progressView = rootView.findViewById(R.id.activity_search_preferences_progress);
		View layoutView = rootView.findViewById(R.id.activity_search_preferences_layout);
		progressController = new ShowHideController(layoutView, progressView);

		manButton = (ImageButton) rootView.findViewById(R.id.search_preferences_partner_gender_man_button);
		manButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only on a real change, so tapping the button that is already chosen neither
				// redraws anything nor shows the confirm button.
				if (searchActivity.gender != Gender.MALE) {
					searchActivity.gender = Gender.MALE;
					updateGenderButtons();
					searchActivity.showConfirmButton();
				}
			}
		});

		womanButton = (ImageButton) rootView.findViewById(R.id.search_preferences_partner_gender_woman_button);
		womanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchActivity.gender != Gender.FEMALE) {
					searchActivity.gender = Gender.FEMALE;
					updateGenderButtons();
					searchActivity.showConfirmButton();
				}
			}
			
		});

		// Draws the initial state from whatever gender the activity already holds, before any data
		// has been loaded.
		updateGenderButtons();
		
		sexualitySpinner = (MultiSpinner) rootView.findViewById(R.id.search_preferences_sexuality_spinner);
		familyStatusSpinner = (MultiSpinner) rootView.findViewById(R.id.search_preferences_family_status_spinner);
		
		// Starts a load only when none is pending; the task clears loadTask itself when it ends.
		if (loadTask == null) {
			loadTask = new SearchPreferencesLoadTask(this);
			loadTask.executeTask();
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stops a running load along with the view it would fill.
		if (loadTask != null)
			loadTask.cancelTask();
	}
	

	/**
	 * Both buttons are reset to the inactive tint first, so at most one ends up highlighted; if
	 * gender is still null after the default step, neither is tinted and their selected states
	 * stay as they were.
	 */
	final void updateGenderButtons() {
		womanButton.setColorFilter(getResources().getColor(R.color.inactive_gender_choice));
		manButton.setColorFilter(getResources().getColor(R.color.inactive_gender_choice));
		
		// Without a stored choice, default to the gender opposite to the own profile's
		if (searchActivity.gender == null && account != null && account.getProfile() != null && account.getProfile().getGender() != null) {
			// Example: an own gender of MALE gives FEMALE, while FEMALE or any other non-null
			// value gives MALE.
			searchActivity.gender = account.getProfile().getGender() == Gender.MALE ? Gender.FEMALE : Gender.MALE;
		}
		
		if (searchActivity.gender == Gender.MALE) {
			manButton.setSelected(true);
			womanButton.setSelected(false);
			manButton.setColorFilter(getResources().getColor(R.color.main_action_color));
		} else if (searchActivity.gender == Gender.FEMALE) {
			manButton.setSelected(false);
			womanButton.setSelected(true);
			womanButton.setColorFilter(getResources().getColor(R.color.main_action_color));
		}
	}
	
	/**
	 * The activity list must exist before populateSpinner runs, because it reads the list for the
	 * initial checks and later clears and refills it in place, so the activity sees every change.
	 */
	private void setupSexualitySpinner(List<SexualityAttribute> sexualityAttributes) {
		if (searchActivity.preferredShapes == null)
			searchActivity.preferredShapes = new ArrayList<Integer>();

		populateSpinner(sexualitySpinner, searchActivity.preferredShapes, sexualityAttributes, getString(R.string.activity_search_partner_sexuality_choose));
	}
	
	private void setupFamilyStatusSpinner(List<FamilyStatusAttribute> familyStatusAttributes) {
		// Same pattern for the family status spinner, backed by the activity's preferredAges list.
		if (searchActivity.preferredAges == null)
			searchActivity.preferredAges = new ArrayList<Integer>();

		populateSpinner(familyStatusSpinner, searchActivity.preferredAges, familyStatusAttributes, getString(R.string.activity_search_family_status_choose));
	}

	/**
	 * Builds the spinner's labels from the attributes and its checked flags from selectedIds, then
	 * listens for changes. With null or empty attributes the spinner gets an empty list and null
	 * flags. Ids in selectedIds that match no attribute are simply left unchecked, and the inner
	 * loop stops at the first attribute whose id matches.
	 */
	private void populateSpinner(MultiSpinner spinner, final List<Integer> selectedIds, final List<? extends AbstractAttribute> attributes, String title) {
		List<String> texts = Collections.emptyList();
		boolean[] checkedItems = null;

		if (attributes != null && !attributes.isEmpty()) {
			// Guava's transform maps each attribute through TEXT_FUNCTION, and newArrayList copies
			// the result, so texts and checkedItems share the attributes' order and indices.
			texts = com.google.api.client.util.Lists.newArrayList(com.google.common.collect.Iterables.transform(attributes, AbstractAttribute.TEXT_FUNCTION));
			checkedItems = new boolean[texts.size()];

			for (Integer id : selectedIds) {
				for (int i = 0; i < attributes.size(); i++) {
					if (attributes.get(i).getId().intValue() == id.intValue()) {
						checkedItems[i] = true;
						break;
					}
				}
			}
		}

		spinner.setItems(texts, checkedItems, title, new ArrayCallback() {

			@Override
			public void onValuesChanged(boolean[] selectedFlags) {
				// Rebuilds the id list in attribute order from the flags; for example, attribute
				// ids [1,2,3] with flags [true,false,true] give [1,3].
				List<Integer> updatedIds = new ArrayList<Integer>();

				if (attributes != null && selectedFlags != null && selectedFlags.length > 0) {
					for (int i = 0; i < selectedFlags.length; i++) {
						if (selectedFlags[i])
							updatedIds.add(attributes.get(i).getId().intValue());
					}
				}

				// List equality depends on order: if selectedIds held [3,1], the [1,3] above
				// counts as a change, replaces the list contents in place and shows the confirm
				// button.
				if (!selectedIds.equals(updatedIds)) {
					selectedIds.clear();
					selectedIds.addAll(updatedIds);
					searchActivity.showConfirmButton();
				}
			}
		}, R.layout.search_default_spinner);
	}

	/**
	 * Returns early when the fragment is no longer added, since the resources and strings that the
	 * later steps read are then unavailable.
	 */
	final void applyAccount(OwnAccount account, ProfileSelection selection) {
		if (!isAdded())
			return;

		this.account = account;
		
		if (account != null) {
			Profile profile = account.getProfile();
			
			if (profile != null) {
				// Overwrites any gender already chosen in the activity; a null search gender lets
				// updateGenderButtons fall back to the opposite of the own gender.
				searchActivity.gender = profile.getSearchGender();

				List<Integer> searchFamilyStatuses = profile.getSearchFamilyStatuses();
				// Each stored list replaces the activity's contents in place; a null list from the
				// profile leaves the activity's current values untouched.
				if (searchFamilyStatuses != null) {
					if (searchActivity.preferredAges == null)
						searchActivity.preferredAges = new ArrayList<Integer>();
					
					searchActivity.preferredAges.clear();
					searchActivity.preferredAges.addAll(searchFamilyStatuses);
				}
				
				List<Integer> searchSexPreferences = profile.getSearchSexPreferences();
				if (searchSexPreferences != null) {
					if (searchActivity.preferredHairLengths == null)
						searchActivity.preferredHairLengths = new ArrayList<Integer>();
					
					searchActivity.preferredHairLengths.clear();
					searchActivity.preferredHairLengths.addAll(searchSexPreferences);
				}
				
				List<Integer> searchIntentions = profile.getSearchIntentions();
				if (searchIntentions != null) {
					if (searchActivity.preferredHairColors == null)
						searchActivity.preferredHairColors = new ArrayList<Integer>();
					
					searchActivity.preferredHairColors.clear();
					searchActivity.preferredHairColors.addAll(searchIntentions);
				}
				
				List<Integer> searchSexualities = profile.getSearchSexualities();
				if (searchSexualities != null) {
					if (searchActivity.preferredShapes == null)
						searchActivity.preferredShapes = new ArrayList<Integer>();
				
					searchActivity.preferredShapes.clear();
					searchActivity.preferredShapes.addAll(searchSexualities);
				}
			
				// Runs after the account has been stored and the search gender copied, so the
				// default-gender rule can see the own profile.
				updateGenderButtons();
			}
		}
	
		// The spinners are filled last, so their checked items come from the ids copied above;
		// when the selection or one of its parts is missing, that spinner is left unset.
		if (selection != null) {
			if (selection.getFamilyStatus() != null)
				setupFamilyStatusSpinner(selection.getFamilyStatus().getOptions());
			
			if (selection.getSexuality() != null)
				setupSexualitySpinner(selection.getSexuality().getOptions());
		}
	}
}
