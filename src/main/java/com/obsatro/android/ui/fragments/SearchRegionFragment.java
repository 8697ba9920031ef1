/*
 * Lets the user keep up to five preferred search locations, held in the activity's slots
 * preferredLocation1 to preferredLocation5 and shown as five spinner rows, each with a delete
 * button. A SearchRegionLoadTask fills the slots from the profile's saved sub-regions. Tapping a
 * row or the add button records a slot index and opens a RegionSelectionDialog, whose result comes
 * back through onLocationSelected into that slot. updateRegionViews derives row visibility, the
 * add button and the lone delete button from the slot values, so each change to a slot is followed
 * by a call to it.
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
import com.obsatro.android.model.Location;
import com.obsatro.android.ui.activities.SearchActivity;
import com.obsatro.android.ui.views.Condition;
import com.obsatro.android.ui.views.RegionSpinner;
import com.obsatro.android.ui.views.ShowHideController;

import java.util.List;

public class SearchRegionFragment extends Fragment implements OnLocationSelectedListener {
	private SearchActivity searchActivity;
	SearchRegionLoadTask loadTask;
	ShowHideController progressController;

	/**
	 * The slot that the next dialog result goes to, from 0 to 4; it stays null until a row is
	 * tapped or an add reveals one, and onLocationSelected then uses slot 0.
	 */
	private Integer selectedIndex;
	private RegionSpinner region1Spinner;
	private RegionSpinner region2Spinner;
	private RegionSpinner region3Spinner;
	private RegionSpinner region4Spinner;
	private RegionSpinner region5Spinner;
	private ImageButton region1DeleteButton;
	private ImageButton region2DeleteButton;
	private ImageButton region3DeleteButton;
	private ImageButton region4DeleteButton;
	private ImageButton region5DeleteButton;
	private ImageButton addMoreButton;
	/**
	 * Set by the add button and consumed by the first hidden, empty row in updateRegionRow, which
	 * then shows that row and takes its index.
	 */
	boolean addPending = false;

	public static SearchRegionFragment newInstance() {
		SearchRegionFragment fragment = new SearchRegionFragment();

		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		searchActivity = (SearchActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_region, container, false);
		
		progressController = new ShowHideController((View) rootView.findViewById(R.id.activity_search_region_layout), rootView.findViewById(R.id.activity_search_region_progress));

		addMoreButton = (ImageButton) rootView.findViewById(R.id.search_region_add_more);
		addMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters here: updateRegionViews must reveal a row and set selectedIndex
				// before the dialog opens, or the result would land in whichever slot was selected
				// last.
				addPending = true;
				updateRegionViews();
				showLocationDialog();
			}
		});

		region1Spinner = (RegionSpinner) rootView.findViewById(R.id.search_region_1_spinner);
		region1Spinner.setText(getString(R.string.activity_search_location_choose));
		// When the row's spinner consults this condition, it points selectedIndex at slot 0 and
		// opens the dialog; rows 2 to 5 do the same for slots 1 to 4.
		region1Spinner.setListener(new Condition() {

			@Override
			public boolean isSatisfied() {
				setSelectedIndex(0);
				showLocationDialog();
				return true;
			}
		});

		region2Spinner = (RegionSpinner) rootView.findViewById(R.id.search_region_2_spinner);
		region2Spinner.setText(getString(R.string.activity_search_location_choose));
		region2Spinner.setListener(new Condition() {

			@Override
			public boolean isSatisfied() {
				setSelectedIndex(1);
				showLocationDialog();
				return true;
			}
		});

		region3Spinner = (RegionSpinner) rootView.findViewById(R.id.search_region_3_spinner);
		region3Spinner.setText(getString(R.string.activity_search_location_choose));
		region3Spinner.setListener(new Condition() {

			@Override
			public boolean isSatisfied() {
				setSelectedIndex(2);
				showLocationDialog();
				return true;
			}
		});

		region4Spinner = (RegionSpinner) rootView.findViewById(R.id.search_region_4_spinner);
		region4Spinner.setText(getString(R.string.activity_search_location_choose));
		region4Spinner.setListener(new Condition() {

			@Override
			public boolean isSatisfied() {
				setSelectedIndex(3);
				showLocationDialog();
				return true;
			}
		});

		region5Spinner = (RegionSpinner) rootView.findViewById(R.id.search_region_5_spinner);
		region5Spinner.setText(getString(R.string.activity_search_location_choose));
		region5Spinner.setListener(new Condition() {

			@Override
			public boolean isSatisfied() {
				setSelectedIndex(4);
				showLocationDialog();
				return true;
			}
		});

		region1DeleteButton = (ImageButton) rootView.findViewById(R.id.search_region_1_delete);
		// Each delete button clears its own slot by index.
		region1DeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearRegion(0);
			}
		});

		region2DeleteButton = (ImageButton) rootView.findViewById(R.id.search_region_2_delete);
		region2DeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearRegion(1);
			}
		});

		region3DeleteButton = (ImageButton) rootView.findViewById(R.id.search_region_3_delete);
		region3DeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearRegion(2);
			}
		});

		region4DeleteButton = (ImageButton) rootView.findViewById(R.id.search_region_4_delete);
		region4DeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearRegion(3);
			}
		});

		region5DeleteButton = (ImageButton) rootView.findViewById(R.id.search_region_5_delete);
		region5DeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearRegion(4);
			}
		});

		// Hides every row whose slot is still empty before any data arrives, since addPending is
		// false at this point.
		updateRegionViews();
		
		// Starts a load only when none is pending; the task clears loadTask itself when it ends.
		if (loadTask == null) {
			loadTask = new SearchRegionLoadTask(this);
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

	final void showLocationDialog() {
		RegionSelectionDialog dialog = new RegionSelectionDialog();
		dialog.setListener(this);

		// The dialog reports back through onLocationSelected, because this fragment is its
		// listener.
		dialog.show(getFragmentManager(), "LocationDialog");
	}

	private void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public void onLocationSelected(Location location) {
		// Only a fully defined location is stored; otherwise the slots stay as they were, but the
		// rows are still refreshed, so a row revealed by an add and left empty is hidden again.
		// Example: adding with slots 0 and 1 filled sets selectedIndex to 2, and the choice lands
		// in preferredLocation3.
		if (location != null && location.isFullyDefined()) {
			selectedIndex = selectedIndex == null ? 0 : selectedIndex;

			switch (selectedIndex) {
			case 0:
				searchActivity.preferredLocation1 = location;
				break;
			case 1:
				searchActivity.preferredLocation2 = location;
				break;
			case 2:
				searchActivity.preferredLocation3 = location;
				break;
			case 3:
				searchActivity.preferredLocation4 = location;
				break;
			case 4:
				searchActivity.preferredLocation5 = location;
				break;
			}
		}

		updateRegionViews();
		searchActivity.showConfirmButton();
	}

	/**
	 * Empties the slot and resets its label to the prompt text; the updateRegionViews call that
	 * follows then hides the now-empty row.
	 */
	private void clearRegion(int index) {
		switch (index) {
		case 0:
			searchActivity.preferredLocation1 = null;
			region1Spinner.setText(getString(R.string.activity_search_location_choose));
			break;
		case 1:
			searchActivity.preferredLocation2 = null;
			region2Spinner.setText(getString(R.string.activity_search_location_choose));
			break;
		case 2:
			searchActivity.preferredLocation3 = null;
			region3Spinner.setText(getString(R.string.activity_search_location_choose));
			break;
		case 3:
			searchActivity.preferredLocation4 = null;
			region4Spinner.setText(getString(R.string.activity_search_location_choose));
			break;
		case 4:
			searchActivity.preferredLocation5 = null;
			region5Spinner.setText(getString(R.string.activity_search_location_choose));
			break;
		}

		updateRegionViews();
		searchActivity.showConfirmButton();
	}

	final void updateRegionViews() {
		updateRegionRow(searchActivity.preferredLocation1, region1Spinner, region1DeleteButton, 0);
		updateRegionRow(searchActivity.preferredLocation2, region2Spinner, region2DeleteButton, 1);
		updateRegionRow(searchActivity.preferredLocation3, region3Spinner, region3DeleteButton, 2);
		updateRegionRow(searchActivity.preferredLocation4, region4Spinner, region4DeleteButton, 3);
		updateRegionRow(searchActivity.preferredLocation5, region5Spinner, region5DeleteButton, 4);

		// Checked after the rows have been updated, so the add button disappears once all five
		// rows are showing.
		if (allRegionsVisible())
			addMoreButton.setVisibility(View.GONE);
		else
			addMoreButton.setVisibility(View.VISIBLE);

		// Counts the defined slots and remembers the delete button of the last one found in slot
		// order. With exactly one, for example only slot 3 set, that button is hidden; with none,
		// the variable stays null but is never used.
		ImageButton lastRegionDeleteButton = null;
		int countRegions = 0;

		if (isDefined(searchActivity.preferredLocation1)) {
			++countRegions;
			lastRegionDeleteButton = region1DeleteButton;
		}

		if (isDefined(searchActivity.preferredLocation2)) {
			++countRegions;
			lastRegionDeleteButton = region2DeleteButton;
		}

		if (isDefined(searchActivity.preferredLocation3)) {
			++countRegions;
			lastRegionDeleteButton = region3DeleteButton;
		}

		if (isDefined(searchActivity.preferredLocation4)) {
			++countRegions;
			lastRegionDeleteButton = region4DeleteButton;
		}

		if (isDefined(searchActivity.preferredLocation5)) {
			++countRegions;
			lastRegionDeleteButton = region5DeleteButton;
		}

		// The only remaining region cannot be deleted
		if (countRegions == 1)
			lastRegionDeleteButton.setVisibility(View.GONE);
	}

	private boolean isDefined(final Location location) {
		return location != null && location.isFullyDefined();
	}

	/**
	 * Puts a row into one of three states: reveal an empty hidden row for a pending add, show a
	 * defined location with its full text, or hide the row. A defined slot takes precedence over a
	 * pending add, so the add passes to the next empty hidden row; an empty row that is already
	 * visible is hidden rather than reused.
	 */
	private void updateRegionRow(Location location, RegionSpinner spinner, ImageButton deleteButton, int index) {
		// A pending "add more" click reveals the first hidden empty row and selects it
		if ((location == null || !location.isFullyDefined()) && addPending && spinner.getVisibility() != View.VISIBLE) {
			addPending = false;
			spinner.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			setSelectedIndex(index);
		} else if (location != null && location.isFullyDefined()) {
			spinner.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			spinner.setText(location.toFullString());
		} else {
			spinner.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}
	}

	private boolean allRegionsVisible() {
		return this.region1Spinner.getVisibility() == View.VISIBLE && this.region2Spinner.getVisibility() == View.VISIBLE
				&& this.region3Spinner.getVisibility() == View.VISIBLE && this.region4Spinner.getVisibility() == View.VISIBLE
				&& this.region5Spinner.getVisibility() == View.VISIBLE;
	}

	/**
	 * Copies at most the first five locations into slots 0 to 4 in list order; slots beyond the
	 * list's length keep their earlier values. Example: two locations fill preferredLocation1 and
	 * preferredLocation2 and leave slots 3 to 5 alone. Unlike the user actions, this does not show
	 * the confirm button.
	 */
	void applyLocations(final List<Location> locations) {
		for (int i = 0; i < locations.size() && i < 5; i++) {
			Location location = locations.get(i);
			
			switch (i) {
			case 0:
				searchActivity.preferredLocation1 = location;
				break;
			case 1:
				searchActivity.preferredLocation2 = location;
				break;
			case 2:
				searchActivity.preferredLocation3 = location;
				break;
			case 3:
				searchActivity.preferredLocation4 = location;
				break;
			case 4:
				searchActivity.preferredLocation5 = location;
				break;
			}
		}

		updateRegionViews();
	}
}
