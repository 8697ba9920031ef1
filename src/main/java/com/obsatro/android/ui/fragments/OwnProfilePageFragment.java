/*
 * Displays and edits part of the signed-in user's profile: sexuality, family status, smoking and
 * drinking habits, birthday, region, and option lists for wells, profession and education.
 * onCreateView looks up and wires every control and starts a LoadLocationTask once, and
 * showProfile later fills the controls from an OwnAccount, a Location and a ProfileSelection.
 * Edits are written straight into the shared account's profile object, and saveProfile hands that
 * account to the hosting OwnProfileFragment. The button, spinner and region handlers save only
 * when the new value differs from the stored one, so restoring the controls from the profile
 * causes no save. Until showProfile supplies an account, edits change only the on-screen state.
 */
package com.obsatro.android.ui.fragments;

import android.app.DatePickerDialog.OnDateSetListener;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.HintSpinnerAdapter;
import com.obsatro.android.model.Location;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.profile.DrinkingHabitAttribute;
import com.obsatro.android.model.profile.EducationAttribute;
import com.obsatro.android.model.profile.ProfessionAttribute;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.SmokingHabitAttribute;
import com.obsatro.android.model.profile.WellAttribute;
import com.obsatro.android.ui.views.ArrayCallback;
import com.obsatro.android.ui.views.Condition;
import com.obsatro.android.ui.views.MultiSpinner;
import com.obsatro.android.ui.views.ObservableScrollView;
import com.obsatro.android.ui.views.RegionSpinner;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.ColorFilters;
import com.obsatro.android.utils.FragmentUtils;
import com.obsatro.android.utils.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * This fragment contains the basic profile options
 * that require or allow a more complex UI to display.
 */
public class OwnProfilePageFragment extends Fragment implements OnDateSetListener {

	private View progressView;
	private ObservableScrollView scrollView;
	/**
	 * Holds the wells choices. populateWells fills it, and its callback writes the selected option
	 * ids back into the profile.
	 */
	private MultiSpinner wellsSpinner;
	private TextView birthdayText;
	private Button heteroButton;
	private Button homoButton;
	private Button biButton;
	private Button singleButton;
	private Button relationshipButton;
	private Button marriedButton;
	private Button birthdayButton;
	private ImageButton smokingNoneButton;
	private ImageButton smokingSomeButton;
	private ImageButton smokingLotButton;
	private ImageButton drinkingNoneButton;
	private ImageButton drinkingSomeButton;
	private ImageButton drinkingLotButton;
	/**
	 * Package-private, and read inside the anonymous region listener built in onCreateView.
	 */
	RegionSpinner regionSpinner;
	private Spinner professionSpinner;
	private Spinner educationSpinner;
	/**
	 * Plain list of profession labels. professionSpinnerAdapter wraps it to add a hint row, and
	 * populateProfessions refills it in place and may install it directly on the spinner.
	 */
	private ArrayAdapter<String> professionAdapter;
	private HintSpinnerAdapter professionSpinnerAdapter;
	private ArrayAdapter<String> educationAdapter;
	private HintSpinnerAdapter educationSpinnerAdapter;
	
	ShowHideController scrollProgress;
	/**
	 * Created at most once per fragment instance, because onCreateView checks for null, and
	 * cancelled in onDestroyView.
	 */
	LoadLocationTask loadTask;
	
	/**
	 * Null until showProfile receives a non-null account. Every setter checks it and the profile
	 * for null, so changes made before that point are not saved.
	 */
	OwnAccount account;
	/**
	 * Last non-null ProfileSelection passed to showProfile.
	 */
	private ProfileSelection selection;
	
	/**
	 * The arguments bundle is empty, so all data arrives later through showProfile.
	 */
	public static OwnProfilePageFragment newInstance() {
		OwnProfilePageFragment fragment = new OwnProfilePageFragment();

		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View root = inflater.inflate(R.layout.fragment_own_profile_page_profile, container, false);
		
		scrollView = (ObservableScrollView)root.findViewById(R.id.fragment_own_profile_page_profile_layout);
		// Scroll changes go to a static callback held by OwnProfileFragment, which is shared by
		// every instance of this page.
		scrollView.setOnScrollChangedListener(OwnProfileFragment.callback);
		progressView = root.findViewById(R.id.fragment_own_profile_page_profile_progress);
		// Pairs the content and progress views in one controller so both can be switched together.
		scrollProgress = new ShowHideController(scrollView, progressView);
		
		wellsSpinner = (MultiSpinner)root.findViewById(R.id.fragment_own_profile_page_profile_wells_spinner);
		// Both the upper and the lower limit of the multi-select are set to 3.
		wellsSpinner.setLimit(3);
		wellsSpinner.setMinLimit(3);
		
		birthdayText = (TextView)root.findViewById(R.id.fragment_own_profile_birthday);
		birthdayButton = (Button)root.findViewById(R.id.fragment_own_profile_birthday_change);
		birthdayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// show date dialog
				showBirthdayPicker();
			}
		});
		

		heteroButton = (Button)root.findViewById(R.id.fragment_own_profile_page_profile_sexuality_hetero);
		heteroButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHetero();
			}
		});
		homoButton = (Button)root.findViewById(R.id.fragment_own_profile_page_profile_sexuality_homo);
		homoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHomo();
			}
		});
		biButton = (Button)root.findViewById(R.id.fragment_own_profile_page_profile_sexuality_bi);
		biButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBi();
			}
		});
		
		// Passing 0 only clears the three buttons and skips setSexuality, so nothing is written
		// into the profile here.
		resetSexuality();
	
		singleButton = (Button)root.findViewById(R.id.fragment_own_profile_page_profile_family_single);
		singleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSingle();
			}
		});
		relationshipButton = (Button)root.findViewById(R.id.fragment_own_profile_page_profile_family_relationship);
		relationshipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectRelationship();
			}
		});
		marriedButton = (Button)root.findViewById(R.id.fragment_own_profile_page_profile_family_married);
		marriedButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMarried();
			}
		});
		
		// Same as the sexuality reset: 0 clears the buttons without storing a family status.
		resetFamilyStatus();
		
		smokingNoneButton = (ImageButton)root.findViewById(R.id.fragment_own_profile_page_profile_smoking_none);
		smokingNoneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSmokingNone();
			}
		});
		
		smokingSomeButton = (ImageButton)root.findViewById(R.id.fragment_own_profile_page_profile_smoking_some);
		smokingSomeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSmokingSome();
			}
		});
		
		smokingLotButton = (ImageButton)root.findViewById(R.id.fragment_own_profile_page_profile_smoking_lot);
		smokingLotButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSmokingLot();
			}
		});
		
		// Greys all three smoking icons with the black-and-white filter and stores nothing.
		resetSmokingButtons();
		
		drinkingNoneButton = (ImageButton)root.findViewById(R.id.fragment_own_profile_page_profile_drinking_none);
		drinkingNoneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDrinkingNone();
			}
		});
		
		drinkingSomeButton = (ImageButton)root.findViewById(R.id.fragment_own_profile_page_profile_drinking_some);
		drinkingSomeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDrinkingSome();
			}
		});
		
		drinkingLotButton = (ImageButton)root.findViewById(R.id.fragment_own_profile_page_profile_drinking_lot);
		drinkingLotButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDrinkingLot();
			}
		});
		// Greys all three drinking icons and stores nothing.
		resetDrinkingButtons();
		
		professionSpinner = (Spinner)root.findViewById(R.id.fragment_own_profile_page_profile_profession_spinner);
		professionAdapter =
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		// The wrapper adds a hint row in front of the options in professionAdapter. The selection
		// listener therefore shifts positions down by one while this wrapper is the spinner's
		// adapter.
		professionSpinnerAdapter = new HintSpinnerAdapter(professionAdapter, android.R.layout.simple_list_item_1, getActivity()) {
			@Override
			protected View getHintView(ViewGroup parent) {
				// Uses the inflater passed to onCreateView, which the anonymous class captures.
				View hintView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				TextView vtext = (TextView)hintView.findViewById(android.R.id.text1);
				vtext.setText(getString(R.string.own_profile_page_profile_profession_choose));
				return hintView;
			}
		};
		professionSpinner.setAdapter(professionSpinnerAdapter);
		
		educationSpinner = (Spinner)root.findViewById(R.id.fragment_own_profile_page_profile_education_spinner);
		educationAdapter =
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		
		// Same hint wrapper as for professions, showing the education prompt instead.
		educationSpinnerAdapter = new HintSpinnerAdapter(educationAdapter, android.R.layout.simple_list_item_1, getActivity()) {
			@Override
			protected View getHintView(ViewGroup parent) {
				View hintView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				TextView vtext = (TextView)hintView.findViewById(android.R.id.text1);
				vtext.setText(getString(R.string.own_profile_page_profile_education_choose));
				return hintView;
			}
			
		};
		
		educationSpinner.setAdapter(educationSpinnerAdapter);
		
		regionSpinner = (RegionSpinner)root.findViewById(R.id.fragment_own_profile_page_profile_region_spinner);
		regionSpinner.setText(getString(R.string.own_profile_page_profile_region_choose));
		// Tapping the region spinner opens a RegionSelectionDialog and returns true. The selected
		// location comes back through the dialog's listener.
		regionSpinner.setListener(new Condition() {
			@Override
			public boolean isSatisfied() {
				RegionSelectionDialog dialog = new RegionSelectionDialog();
				dialog.setListener(new OnLocationSelectedListener() {
					@Override
					public void onLocationSelected(Location l) {
						// Saves only for a fully defined location whose country or subregion id
						// differs from the profile's. Choosing the same region again changes
						// nothing.
						if (l != null && l.isFullyDefined()
								&& account != null && account.getProfile() != null
								&& (l.country.getId().intValue() != account.getProfile().getCountry().intValue()
								|| l.subregion.getId().intValue() != account.getProfile().getSubRegion().intValue())) {
							account.getProfile().setCountry(l.country.getId().intValue());
							account.getProfile().setSubRegion(l.subregion.getId().intValue());
							saveProfile();
						}
						// Runs whether or not anything was saved. A null or partial location
						// resets the label to the prompt text.
						showRegion(l, regionSpinner);
					}
				});
				// Uses the support fragment manager, unlike the birthday picker, which uses the
				// activity's platform fragment manager.
				dialog.show(OwnProfilePageFragment.this.getFragmentManager(), "LocationDialog");
				return true;
			}
		});
		// Starts the spinner on the prompt text until showProfile supplies a fully defined
		// location.
		showRegion(null, regionSpinner);
		
		// The guard keeps a new view created for the same fragment instance from starting a second
		// task.
		if (loadTask == null) {
			loadTask = new LoadLocationTask(this);
			loadTask.executeTask(new Void[0]);
		}
		
		return root;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loadTask != null) {
			// Stops the background load when the views it would fill are being destroyed.
			loadTask.cancelTask();
		}
	}
	

	final void showBirthdayPicker() {
		// Seeds the picker with the stored birthday, or with null when there is no account or
		// profile yet. This fragment is passed in as the OnDateSetListener, so the result arrives
		// in onDateSet.
		DatePickerFragment dp = DatePickerFragment.newInstance(this,
				account != null && account.getProfile() != null ?
						account.getProfile().getBirthday1() :
							null);
		dp.show(getActivity().getFragmentManager(), "birthdayPicker");
	}
	
	private void setSexuality(int value) {
		// Without an account or profile this does nothing. The Integer is unboxed for the
		// comparison, so a stored 2 followed by value 2 leads to no save.
		if (account != null && account.getProfile() != null) {
			if (account.getProfile().getSexuality1() == null
					|| account.getProfile().getSexuality1() != value) {
				account.getProfile().setSexuality1(value);
				saveProfile();
			}
		}
	}
	
	final void selectHetero() {
		// The stored codes are hetero 1, bi 2 and homo 3. showProfile decodes them with the same
		// mapping.
		updateSexualityButtons(true, false, false, 1);
	}

	final void selectHomo() {
		updateSexualityButtons(false, true, false, 3);
	}
	
	final void selectBi() {
		updateSexualityButtons(false, false, true, 2);
	}
	
	private void resetSexuality() {
		updateSexualityButtons(false, false, false, 0);
	}

	/**
	 * Sets all three selected states at once, so at most one button ends up highlighted. A
	 * non-zero value is then passed on to setSexuality.
	 */
	private void updateSexualityButtons(boolean hetero, boolean homo, boolean bi, int value) {
		heteroButton.setSelected(hetero);
		homoButton.setSelected(homo);
		biButton.setSelected(bi);
		// 0 means no sexuality chosen
		if (value != 0) {
			setSexuality(value);
		}
	}
	
	/**
	 * Same compare-then-save pattern as setSexuality, for the family status code.
	 */
	private void setFamilyStatus(int value) {
		if (account != null && account.getProfile() != null) {
			if (account.getProfile().getFamilyStatus1() == null
					|| account.getProfile().getFamilyStatus1() != value) {
				account.getProfile().setFamilyStatus1(value);
				saveProfile();
			}
		}
	}
	
	final void selectSingle() {
		// The stored codes are single 1, relationship 2 and married 3, the same mapping that
		// showProfile decodes.
		updateFamilyButtons(1);
	}
	
	final void selectRelationship() {
		updateFamilyButtons(2);
	}

	final void selectMarried() {
		updateFamilyButtons(3);
	}
	
	private void resetFamilyStatus() {
		updateFamilyButtons(0);
	}
	
	/**
	 * All three buttons are cleared first, so at most one is selected afterwards. A value outside
	 * 1 to 3 leaves none selected.
	 */
	private void updateFamilyButtons(int value) {
		marriedButton.setSelected(false);
		singleButton.setSelected(false);
		relationshipButton.setSelected(false);
		switch (value) {
		case 1:
			singleButton.setSelected(true);
			break;
		case 2:
			relationshipButton.setSelected(true);
			break;
		case 3:
			marriedButton.setSelected(true);
			break;
		}
		
		// 0 means no family status chosen
		if (value != 0) {
			setFamilyStatus(value);
		}
		
	}

	/**
	 * After the reset greys every icon, the chosen one has its filter removed so it shows in
	 * colour. An unmatched value leaves all three grey but is still written to the profile.
	 */
	private void setSmokingHabit(int value) {
		resetSmokingButtons();
		switch (value) {
		case SmokingHabitAttribute.SMOKING_NEVER:
			smokingNoneButton.setSelected(true);
			smokingNoneButton.setColorFilter(null);
			break;
		case SmokingHabitAttribute.SMOKING_SOME:
			smokingSomeButton.setSelected(true);
			smokingSomeButton.setColorFilter(null);
			break;
		case SmokingHabitAttribute.SMOKING_LOT:
			smokingLotButton.setSelected(true);
			smokingLotButton.setColorFilter(null);
			break;
		}
		
		// The profile is updated only when the value differs from the stored habit, so restoring
		// from showProfile does not call saveProfile.
		if (account != null && account.getProfile() != null) {
			if (account.getProfile().getSmokingHabit() == null
					|| account.getProfile().getSmokingHabit() != value) {
				account.getProfile().setSmokingHabit(value);
				saveProfile();
			}
		}
	}
	
	final void selectSmokingNone() {
		setSmokingHabit(SmokingHabitAttribute.SMOKING_NEVER);
	}
	
	final void selectSmokingSome() {
		setSmokingHabit(SmokingHabitAttribute.SMOKING_SOME);
	}

	final void selectSmokingLot() {
		setSmokingHabit(SmokingHabitAttribute.SMOKING_LOT);
	}
	
	private void resetSmokingButtons() {
		// One filter instance is fetched and applied to all three buttons.
		ColorFilter filter = ColorFilters.getBlackAndWhiteFilter();
		smokingNoneButton.setSelected(false);
		smokingNoneButton.setColorFilter(filter);
		smokingSomeButton.setSelected(false);
		smokingSomeButton.setColorFilter(filter);
		smokingLotButton.setSelected(false);
		smokingLotButton.setColorFilter(filter);
	}
	
	/**
	 * This follows the same pattern as setSmokingHabit. The greyed-out state comes from
	 * resetDrinkingButtons, and this method has no check for 0.
	 */
	private void setDrinkingHabit(int value) {
		resetDrinkingButtons();
		switch (value) {
		case DrinkingHabitAttribute.DRINKING_NEVER:
			drinkingNoneButton.setSelected(true);
			drinkingNoneButton.setColorFilter(null);
			break;
		case DrinkingHabitAttribute.DRINKING_SOME:
			drinkingSomeButton.setSelected(true);
			drinkingSomeButton.setColorFilter(null);
			break;
		case DrinkingHabitAttribute.DRINKING_LOT:
			drinkingLotButton.setSelected(true);
			drinkingLotButton.setColorFilter(null);
			break;
		}
		// As with smoking, a save happens only when the stored drinking habit is null or
		// different.
		if (account != null && account.getProfile() != null) {
			if (account.getProfile().getDrinkingHabit() == null
					|| account.getProfile().getDrinkingHabit() != value) {
				account.getProfile().setDrinkingHabit(value);
				saveProfile();
			}
		}
	}
	
	final void selectDrinkingNone() {
		setDrinkingHabit(DrinkingHabitAttribute.DRINKING_NEVER);
	}

	final void selectDrinkingSome() {
		setDrinkingHabit(DrinkingHabitAttribute.DRINKING_SOME);
	}
	
	final void selectDrinkingLot() {
		setDrinkingHabit(DrinkingHabitAttribute.DRINKING_LOT);
	}
	
	private void resetDrinkingButtons() {
		ColorFilter filter = ColorFilters.getBlackAndWhiteFilter();
		drinkingNoneButton.setSelected(false);
		drinkingNoneButton.setColorFilter(filter);
		drinkingSomeButton.setSelected(false);
		drinkingSomeButton.setColorFilter(filter);
		drinkingLotButton.setSelected(false);
		drinkingLotButton.setColorFilter(filter);
	}
	
	/**
	 * Builds the labels and a parallel boolean array of pre-selected rows. Index i in both refers
	 * to wells.get(i).
	 */
	private void populateWells(final List<WellAttribute> wells) {
		List<String> values = Collections.emptyList();
		boolean[] selected = null;
		// For a null or empty list, the spinner receives an empty list and a null selection array.
		if (wells != null && wells.size() > 0) {
			values = com.google.api.client.util.Lists.newArrayList(
					com.google.common.collect.Iterables.transform(wells, WellAttribute.TEXT_FUNCTION));
			
			selected = new boolean[values.size()];

			if (account != null && account.getProfile() != null
					&& account.getProfile().getWells() != null) {
				// Each stored id marks the first option with that id. Ids with no matching option
				// are ignored, and duplicate ids set the same flag again.
				for (int well: account.getProfile().getWells()) {
					for (int i=0; i < wells.size(); i++) {
						if (wells.get(i).getId() == well) {
							selected[i] = true;
							break;
						}
					}
				}
					
			}
		}
		// The callback receives the full selection array after each change, in the same order as
		// wells.
		wellsSpinner.setItems(values, selected, getString(R.string.own_profile_page_profile_wells_choose), new ArrayCallback() {
			@Override
			public void onValuesChanged(boolean[] selected) {
				// Creates an empty list when none is stored, so the comparison below can run on
				// the first selection.
				if (account != null && account.getProfile() != null 
						&& account.getProfile().getWells() == null) {
					account.getProfile().setWells(new ArrayList<Integer>());
				}
				// Collects the ids of the selected rows in option order. For example, options with
				// ids 4, 7 and 9 and flags true, false, true give [4, 9].
				List<Integer> l = new ArrayList<Integer>();
				if (wells != null && selected != null && selected.length > 0) {
					for (int i=0; i < selected.length; i++) {
						if (selected[i]) {
							l.add(wells.get(i).getId().intValue());
						}
					}
				}
				
				if (account != null && account.getProfile() != null) {
					// List.equals depends on order, so a stored [9, 4] differs from [4, 9]. It is
					// rewritten in option order and saved.
					if (account.getProfile().getWells() != null &&
							!account.getProfile().getWells().equals(l)) {
						
						// The stored list is modified in place rather than replaced, so any other
						// holder of that list reference sees the new ids.
						account.getProfile().getWells().clear();
						account.getProfile().getWells().addAll(l);
						saveProfile();
					}
				}
			}
		}, android.R.layout.simple_spinner_dropdown_item);
	}
	
	/**
	 * Fills the profession spinner and, when the stored profession id matches an option, shows
	 * that option as selected.
	 */
	private void populateProfessions(final List<ProfessionAttribute> professions) {
		int selectedIdx = -1;
		List<String> values = Collections.emptyList();
		if (professions != null && professions.size() > 0) {
			// The labels are copied into a new ArrayList so the adapter receives a fresh mutable
			// list.
			values = new ArrayList<String>(com.google.api.client.util.Lists.newArrayList(
					com.google.common.collect.Iterables.transform(professions, WellAttribute.TEXT_FUNCTION)));
			

			if (account != null && account.getProfile() != null
					&& account.getProfile().getProfession() != null) {
				
				// Finds the index of the stored profession id. It stays -1 when nothing is stored
				// or no option matches.
				for (int i=0; i < professions.size(); i++) {
					if (professions.get(i).getId().intValue() == account.getProfile().getProfession().intValue()) {
						selectedIdx = i;
						break;
					}
				}
			}

		}
		// The adapter's contents are replaced in place, so the hint wrapper that reads from it
		// sees the new options.
		professionAdapter.clear();
		professionAdapter.addAll(values);
		professionAdapter.notifyDataSetChanged();
		// On a match, the hint wrapper is swapped out for the plain adapter, so rows map to
		// options directly and no hint row remains. Without a match, the hint row stays first.
		if (selectedIdx > -1) {
			professionSpinner.setAdapter(professionAdapter);
			professionSpinner.setSelection(selectedIdx);
		}
		
		professionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// setSelection above can deliver this callback for the restored item. Because the
				// ids are compared first, a restore does not trigger saveProfile.
				// Row 0 of the hint adapter is the hint (-1), row n its option n - 1.
				if (parent.getAdapter() instanceof HintSpinnerAdapter) position--;
				// After the shift, the hint row becomes -1 and is ignored. For example, with the
				// hint wrapper and options A and B, row 2 becomes index 1 and selects B.
				if (position >= 0 && professions != null) {
					ProfessionAttribute item = professions.get(position);
					if (account != null && account.getProfile() != null &&
							(account.getProfile().getProfession() == null
							|| account.getProfile().getProfession().intValue() != item.getId().intValue())) {
						
						account.getProfile().getProfession();
						int newValue = item.getId().intValue();
						
						account.getProfile().setProfession(newValue);
						saveProfile();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	
	/**
	 * Mirrors populateProfessions for educations, including the swap to the plain adapter when a
	 * stored id matches.
	 */
	private void populateEducations(final List<EducationAttribute> educations) {
		int selectedIdx = -1;
		List<String> values = Collections.emptyList();
		if (educations != null && educations.size() > 0) {
			values = new ArrayList<String>(com.google.api.client.util.Lists.newArrayList(
					com.google.common.collect.Iterables.transform(educations, WellAttribute.TEXT_FUNCTION)));
			

			if (account != null && account.getProfile() != null
					&& account.getProfile().getEducation() != null) {
				
				for (int i=0; i < educations.size(); i++) {
					if (educations.get(i).getId().intValue() == account.getProfile().getEducation().intValue()) {
						selectedIdx = i;
						break;
					}
				}
			}

		}
		educationAdapter.clear();
		educationAdapter.addAll(values);
		educationAdapter.notifyDataSetChanged();
		// As with professions, a match removes the hint row, so the position shift in the listener
		// no longer applies.
		if (selectedIdx > -1) {
			educationSpinner.setAdapter(educationAdapter);
			educationSpinner.setSelection(selectedIdx);
		}
		
		educationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 of the hint adapter is the hint (-1), row n its option n - 1.
				if (parent.getAdapter() instanceof HintSpinnerAdapter) position--;
				// Saves only when the stored education is null or has a different id. A restored
				// selection therefore writes nothing.
				if (position >= 0 && educations != null) {
					EducationAttribute item = educations.get(position);
					if (account != null && account.getProfile() != null &&
							(account.getProfile().getEducation() == null
							|| account.getProfile().getEducation().intValue() != item.getId().intValue())) {
						account.getProfile().setEducation(item.getId().intValue());
						saveProfile();
					}
					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	
	/**
	 * Shows the full location text only for a fully defined location. Anything else falls back to
	 * the prompt text.
	 */
	final void showRegion(Location l, RegionSpinner s) {
		if (l != null && l.isFullyDefined()) {
			s.setText(l.toFullString());
		} else {
			s.setText(getString(R.string.own_profile_page_profile_region_choose));
		}
	}

	/**
	 * Changes are already in the account object. Here the account is only passed on to the hosting
	 * OwnProfileFragment, and without such a host nothing is sent anywhere.
	 */
	final void saveProfile() {
		OwnProfileFragment parent = FragmentUtils.findHost(this, OwnProfileFragment.class);
		if (parent != null) {
			parent.refreshAccount(account);
		}
	}
	/**
	 * A null account leaves the current account and controls untouched, while a non-null selection
	 * is still applied. Restoring goes through the same select methods the buttons use, and these
	 * save nothing because the values match the stored ones.
	 */
	final void showProfile(OwnAccount account, Location location, ProfileSelection selection) {
		if (account != null) {
			
			this.account = account;
			
			// A missing or partial location leaves the region label as it was instead of resetting
			// it.
			if (location != null && location.isFullyDefined()) {
				showRegion(location, regionSpinner);
			}
			
			if (account.getProfile() != null) {
				
				// Null, 0 and unknown codes all clear the buttons. Only 1, 2 and 3 select one.
				if (account.getProfile().getSexuality1() == null
						|| account.getProfile().getSexuality1() == 0) {
					resetSexuality();
				} else {
					if (account.getProfile().getSexuality1() == 1) {
						selectHetero();
					} else if (account.getProfile().getSexuality1() == 3) {
						selectHomo();
					} else if (account.getProfile().getSexuality1() == 2) {
						selectBi();
					} else {
						resetSexuality();
					}
				}
				
				// Uses the same dd.MM.yyyy pattern that onDateSet writes into the label.
				SimpleDateFormat dformat = new SimpleDateFormat("dd.MM.yyyy");
				birthdayText.setText(dformat.format(account.getProfile().getBirthday1()));

				// Null, 0 and unknown codes clear the buttons. Only 1, 2 and 3 select one.
				if (account.getProfile().getFamilyStatus1() == null
						|| account.getProfile().getFamilyStatus1() == 0) {
					resetFamilyStatus();
				} else {
					if (account.getProfile().getFamilyStatus1() == 1) {
						selectSingle();
					} else if (account.getProfile().getFamilyStatus1() == 2) {
						selectRelationship();
					} else if (account.getProfile().getFamilyStatus1() == 3) {
						selectMarried();
					} else {
						resetFamilyStatus();
					}
				}
				
				// For a missing habit this calls resetSmokingButtons rather than
				// setSmokingHabit(0). setSmokingHabit has no guard for 0 and would write 0 into
				// the profile and save it.
				if (account.getProfile().getSmokingHabit() == null
						|| account.getProfile().getSmokingHabit() == SmokingHabitAttribute.SMOKING_NA) {
					resetSmokingButtons();
				} else {
					if (account.getProfile().getSmokingHabit() == SmokingHabitAttribute.SMOKING_NEVER) {
						selectSmokingNone();
					} else if (account.getProfile().getSmokingHabit() == SmokingHabitAttribute.SMOKING_SOME) {
						selectSmokingSome();
					} else if (account.getProfile().getSmokingHabit() == SmokingHabitAttribute.SMOKING_LOT) {
						selectSmokingLot();
					} else {
						resetSmokingButtons();
					}
				}
				
				// A null value, DRINKING_NA or an unknown code greys all three icons. Only the
				// three known habits select a button.
				if (account.getProfile().getDrinkingHabit() == null
						|| account.getProfile().getDrinkingHabit() == DrinkingHabitAttribute.DRINKING_NA) {
					resetDrinkingButtons();
				} else {
					if (account.getProfile().getDrinkingHabit() == DrinkingHabitAttribute.DRINKING_NEVER) {
						selectDrinkingNone();
					} else if (account.getProfile().getDrinkingHabit() == DrinkingHabitAttribute.DRINKING_SOME) {
						selectDrinkingSome();
					} else if (account.getProfile().getDrinkingHabit() == DrinkingHabitAttribute.DRINKING_LOT) {
						selectDrinkingLot();
					} else {
						resetDrinkingButtons();
					}
				}
			}
		}
		
		// Each option group is repopulated only when the selection carries it. The previous
		// options stay otherwise.
		if (selection != null) {
			this.selection = selection;
			if (selection.getWell() != null) {
				populateWells(selection.getWell().getOptions());
			}
			if (selection.getProfession() != null) {
				populateProfessions(selection.getProfession().getOptions());
			}
			if (selection.getEducation() != null) {
				populateEducations(selection.getEducation().getOptions());
			}
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months start at 0, hence the +1. For example, day 5, month 0 and year 1990
		// give "05.01.1990".
		String birthday = twoDigits(day) + "." + twoDigits(month + 1) + "." + year;
		SimpleDateFormat dformat = new SimpleDateFormat("dd.MM.yyyy");
		try {
			// Parsing the formatted string back yields a Date at local midnight of the chosen day.
			Date value = dformat.parse(birthday);
			
			Calendar today = Calendar.getInstance();
			// The cutoff is the current moment moved back DatePickerFragment.minAge years.
			today.set(Calendar.YEAR, today.get(Calendar.YEAR) - DatePickerFragment.minAge);
			// The check is strictly before. A birthday exactly minAge years ago today still
			// passes, because its midnight comes before the current time of day.
			if (value.before(today.getTime())) {
				birthdayText.setText(birthday);
				
				if (account != null && account.getProfile() != null) {
					// Both birthday fields get the same Date, and the save happens without
					// comparing against the old value.
					account.getProfile().setBirthday1(value);
					account.getProfile().setBirthday2(value);
					saveProfile();
				}
			} else {
				// A date too recent is rejected with a toast, and both the label and the profile
				// stay unchanged.
				ToastHelper.showShortToastRes(R.string.profile_data_birthday_age);
			}
			
		} catch (ParseException e) {
			// A parse failure is only logged, and nothing is updated.
			e.printStackTrace();
		}
	
		
	}
	
	private String twoDigits(int value) {
		// Pads single digits with a leading zero, so 7 gives "07" and 12 stays "12".
		return (value <= 9 ? "0" + value : String.valueOf(value));
	}
	
}
