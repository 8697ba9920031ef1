/*
 * Shows the user's own photos in a grid with a privacy spinner, an add button and a free-coins
 * banner, and starts background tasks that change or reload them. UploadPhotoTask runs on every
 * resume with no file, which just loads data, and again with the path returned by the upload
 * activity. SetMainPhotoTask and DeletePhotoTask are started from the photo adapter's callbacks.
 * Each running task is held in a field that blocks a second one of its kind, and the task clears
 * that field itself when it finishes or is cancelled. Results come back through applyData or
 * showPhotos.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.HintSpinnerAdapter;
import com.obsatro.android.adapters.OwnPhotoAdapter;
import com.obsatro.android.adapters.OwnPhotoListener;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.ImageStatus;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.OwnImage;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.EventTracker;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.OwnProfilePhotoUploadActivity;
import com.obsatro.android.ui.views.ObservableGridView;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FragmentUtils;
import com.obsatro.android.utils.ResourceStrings;
import com.obsatro.android.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OwnProfilePhotosFragment extends Fragment {

	public static OwnProfilePhotosFragment newInstance() {
		OwnProfilePhotosFragment result = new OwnProfilePhotosFragment();
		Bundle args = new Bundle();
		result.setArguments(args);
		return result;
	}

	private View layoutView;
	private View progressView;
	/**
	 * Built from the content and progress views; the tasks call showFirst before their work and
	 * hideFirst when done.
	 */
	ShowHideController loader;
	private ArrayAdapter<String> privacyAdapter;
	private Spinner privacySpinner;
	private HintSpinnerAdapter privacyChoiceAdapter;
	private ObservableGridView photoGrid;
	private OwnPhotoAdapter photoAdapter;
	private View addButton;
	private View coinsLayout;
	private TextView coinsText;
	/**
	 * These task fields are set here and reset to null by the tasks themselves, so non-null means
	 * that task is still running.
	 */
	UploadPhotoTask uploadTask;
	OwnAccount account;
	SetMainPhotoTask mainPhotoTask;
	private ProfileSelection selection;
	DeletePhotoTask deleteTask;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
	    View result = inflater.inflate(R.layout.fragment_own_profile_page_photos,
	    		container, false);
	    AnalyticsTracker.getInstance().trackScreen(ScreenView.UPLOAD_PHOTO);
	    layoutView = result.findViewById(
				R.id.fragment_own_profile_page_photos_layout);
		progressView = result.findViewById(
				R.id.fragment_own_profile_page_photos_progress);
		loader = new ShowHideController(layoutView, progressView);

		privacySpinner = (Spinner) result.findViewById(
				R.id.fragment_own_profile_page_photos_privacy_spinner);
		privacyAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new ArrayList<String>());
		// The wrapper shows a hint row; refreshPrivacy replaces it with the plain adapter once an
		// account is known.
		privacyChoiceAdapter = new HintSpinnerAdapter(privacyAdapter,
				android.R.layout.simple_list_item_1, getActivity()) {

					@Override
					protected View getHintView(ViewGroup parent) {
						View  view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		                TextView textView = (TextView) view.findViewById(android.R.id.text1);
		                textView.setText(getString(R.string.own_profile_page_photos_privacy_choose));
		                return view;
					}
			
		};
		privacySpinner.setAdapter(privacyChoiceAdapter);

		photoGrid = (ObservableGridView) result.findViewById(
				R.id.fragment_own_profile_page_photos_grid);
		// All grids on the profile pages report scrolling to the same static callback of
		// OwnProfileFragment.
		photoGrid.setOnScrollChangedListener(OwnProfileFragment.callback);

		photoAdapter = new OwnPhotoAdapter(getActivity(),
				new ArrayList<OwnImage>());
		photoAdapter.setListener(new OwnPhotoListener() {
			
			@Override
			public void onSetMain(OwnImage image) {
				// Taps are ignored while an earlier set-main request is still running.
				if (mainPhotoTask == null) {
					mainPhotoTask = new SetMainPhotoTask(OwnProfilePhotosFragment.this,
							image == null ? null : image.getImageid());
					mainPhotoTask.executeTask(new Void[] { });
				}
			}

			@Override
			public void onDelete(OwnImage image) {
				// Deleting an approved photo is refused when it is the only approved one, e.g. one
				// approved plus two pending photos.
				if (image.getStatus() == ImageStatus.APPROVED && !canRemoveApprovedPhoto()) {
					ToastHelper.showShortToastRes(R.string.own_profile_photo_upload_pic_last_pic);
				}
				else if (deleteTask == null) {
					deleteTask = new DeletePhotoTask(OwnProfilePhotosFragment.this,
							image == null ? null : image.getImageid());
					deleteTask.executeTask(new Void[] { });
				}
			}

		});
		photoGrid.setAdapter(photoAdapter);

		addButton = result.findViewById(
				R.id.fragment_own_profile_page_photos_add_button);
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						OwnProfilePhotoUploadActivity.class);
				// Started through the host OwnProfileFragment with request code 301, the same code
				// onActivityResult checks.
				FragmentUtils.findHost(OwnProfilePhotosFragment.this,
						OwnProfileFragment.class).startActivityForResult(intent,
								301);
			}

		});
		coinsLayout = result.findViewById(
				R.id.fragment_own_profile_page_photos_coins_layout);
		// Hidden until showPhotos finds an available coins package.
		coinsLayout.setVisibility(View.GONE);
		coinsText = (TextView) coinsLayout.findViewById(
				R.id.fragment_own_profile_page_photos_coins_text);

		return result;
	}

	/**
	 * Counts approved photos in the adapter and refuses removal only when exactly one is approved:
	 * counts 0, 2 or 3 give true, 1 gives false. Before the view is created the adapter is null
	 * and removal is allowed.
	 */
	final boolean canRemoveApprovedPhoto() {
		boolean result = true;
		if (photoAdapter != null) {
			int i, apprCount = 0, c = photoAdapter.getCount();
			for (i = 0; i < c; i++) {
				if (photoAdapter.getItem(i).getStatus() == ImageStatus.APPROVED) {
					apprCount++;
				}
			}
			result = apprCount != 1;
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume runs an UploadPhotoTask without a file, which only loads account, photos,
		// selection and coins data.
		startUpload(null);
	}

	/**
	 * Does nothing while an upload task is running, so a file returned during a resume load is not
	 * uploaded.
	 */
	private void startUpload(String filePath) {
		if (uploadTask == null) {
			uploadTask = new UploadPhotoTask(this, filePath);
			uploadTask.executeTask(new Void[] { });
		}
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Cancelling lets each task's onCancelled hide the loader and clear its field instead of
		// touching the destroyed views with results.
		if (uploadTask != null) {
			uploadTask.cancelTask();
		}
		if (mainPhotoTask != null) {
			mainPhotoTask.cancelTask();
		}
		if (deleteTask != null) {
			deleteTask.cancelTask();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 301) {
			if (resultCode == Activity.RESULT_OK) {
				// The upload activity returns the prepared image's path under outputFile; a
				// missing path skips the upload.
				String outputFilePath = data.getStringExtra("outputFile");
				if (outputFilePath != null) {
					startUpload(outputFilePath);
				}
			}
		}
	}

	/**
	 * Each argument is applied only when non-null, so earlier values survive a partial result; a
	 * new account also rebuilds the privacy spinner.
	 */
	final void applyData(OwnAccount result, List<OwnImage> images,
			ProfileSelection selection, FreeCoinsPackage coinsPackage) {
    	if (result != null) {
    		this.account = result;
    		refreshPrivacy();
    	}
    	if (images != null) {
    		showPhotos(images, coinsPackage);
    	}
    	if (selection != null) {
    		this.selection = selection;
    	}
	}

	private void refreshPrivacy() {
		// getResources needs the fragment attached to an activity, so nothing is rebuilt
		// otherwise.
		if (isAdded()) {
			ArrayList<String> addedValues = new ArrayList<String>() {
				{
					add(getResources().getString(R.string.own_profile_page_photos_privacy_global));
					add(getResources().getString(R.string.own_profile_page_photos_privacy_not_global));
				}
			};
			// Row 0 means global permission granted and row 1 means not granted; without an
			// account it stays -1 and the hint adapter remains.
			int selectPosition = -1;
			if (account != null) {
				if (account.isGlobalPermisionGranted()) {
					selectPosition = 0;
				}
				else {
					selectPosition = 1;
				}
			}
			privacyAdapter.clear();
			privacyAdapter.addAll(addedValues);
			privacyAdapter.notifyDataSetChanged();
			if (selectPosition > -1) {
				privacySpinner.setAdapter(privacyAdapter);
				privacySpinner.setSelection(selectPosition);
			}
			// The listener compares the chosen row with the account's current flag, so selecting
			// the row that matches the flag does not trigger a save.
			privacySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (position >= 0 && account != null) {
						boolean newPermision = position == 0 ? true : false;
						if (newPermision != account.isGlobalPermisionGranted()) {
							// The in-memory account is changed first, then saved by a background
							// task whose result is ignored, and the new value is tracked.
							account.setIsGlobalPermisionGranted(newPermision);
							new ExecutorTask() {

								@Override
								protected Object doInBackground(Object[] params) {
									return saveAccount();
								}

								protected Void saveAccount(Void... params) {
									UserAccountStore.getInstance().updateAccount(account);
									return null;
								};
							}.executeTask(new Void[] { });
							EventTracker.getInstance().trackGlobalRights(newPermision);
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) { }

			});
		}
	}

	/**
	 * Replaces the grid's content with the main image sorted first and updates the add button and
	 * coins banner; with null images only the host's header photo is reloaded.
	 */
	final void showPhotos(List<OwnImage> images, FreeCoinsPackage coinsPackage) {
		if (images != null) {
			photoAdapter.clear();
			// Moves the main image to the front
			Collections.sort(images, new Comparator<OwnImage>() {

				@Override
				public int compare(OwnImage lhs, OwnImage rhs) {
					int result = 0;
					if (lhs != null && lhs.getIsMain() != null
							&& lhs.getIsMain().booleanValue()) {
						result = -1;
					}
					return result;
				}
			});
			// Five photos is the limit for showing the button: four still show it, five or more
			// hide it.
			if (images.size() >= 5) {
				addButton.setVisibility(View.GONE);
			}
			else {
				addButton.setVisibility(View.VISIBLE);
			}
			// coinsPackage must be non-null here; each task that ends in this method checks that
			// before reporting success.
			if (coinsPackage.isAvailable()) {
				coinsText.setText(ResourceStrings.getFormattedString(
						R.string.coins_plus_xxx_coins, getActivity(),
						coinsPackage.getAmount()));
				coinsLayout.setVisibility(View.VISIBLE);
			}
			else {
				coinsLayout.setVisibility(View.GONE);
			}
			photoAdapter.addAll(images);
			photoAdapter.notifyDataSetChanged();
		}
		// The header photo is reloaded even when images is null, so a main-photo change also
		// reaches the header.
		OwnProfileFragment hostFragment = FragmentUtils.findHost(
				this, OwnProfileFragment.class);
		if (hostFragment != null) {
			hostFragment.loadHeaderPhoto();
		}
	}

}
