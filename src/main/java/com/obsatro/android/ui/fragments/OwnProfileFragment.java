/*
 * Hosts the own-profile screen: a tabbed pager of child fragments, a round header photo, an arc
 * showing how complete the profile is, and a preview button that opens the user's public profile.
 * onResume starts OwnProfileTask while none is pending, and its result arrives in setData, which
 * keeps the data and updates the arc and the drawer. The preview button sits in a static field so
 * the static scroll callback can slide it out or in. While shown, the fragment zeroes the activity
 * container's margins and restores the saved top margin in onDestroyView.
 */
package com.obsatro.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.adapters.OwnProfilePagerAdapter;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.OwnImage;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.FreeCoinsService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.views.ArcProgress;
import com.obsatro.android.ui.views.ScrollDirectionListener;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlidingTabLayout;
import com.obsatro.android.utils.ColorFilters;

import java.util.List;

public class OwnProfileFragment extends Fragment {

	protected List<OwnImage> images;
	protected ArcProgress arcProgress;
	protected OwnAccount account;
	protected ProfileSelection selection;

	OwnProfileTask loadTask;
	ViewPager pager;

	/**
	 * Container top margin saved in onCreateView and put back in onDestroyView.
	 */
	private int topMargin;
	private OwnProfilePagerAdapter pagerAdapter;

	private SlidingTabLayout tabs;
	private View layout;
	private View progressView;
	private ImageView headerPhoto;
	/**
	 * Static so the static callback can reach the current instance's preview button.
	 */
	static ImageView previewImage;


	/**
	 * Loaded once through the application context and shared by every instance.
	 */
	final static Animation slideInAnimation = AnimationUtils.loadAnimation(App.getAppContext(), R.anim.slide_in_up);
	final static Animation slideOutAnimation = AnimationUtils.loadAnimation(App.getAppContext(), R.anim.slide_out_down);

	/**
	 * Scrolling up slides the preview out and scrolling down slides it back; the visibility checks
	 * keep each animation from restarting on every scroll event in the same direction.
	 */
	public static final ScrollDirectionListener callback = new ScrollDirectionListener() {
		@Override
		public void onScrollUp() {
			if (previewImage != null && previewImage.getVisibility() != View.GONE) {
				previewImage.startAnimation(slideOutAnimation);
				previewImage.setVisibility(View.GONE);
			}
		}

		@Override
		public void onScrollDown() {
			if (previewImage != null && previewImage.getVisibility() != View.VISIBLE) {
				previewImage.setVisibility(View.VISIBLE);
				previewImage.startAnimation(slideInAnimation);
			}
		}
	};

	ShowHideController progressHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		AnalyticsTracker.getInstance().trackScreen(ScreenView.OWN_PROFILE);
		View rootView = inflater.inflate(R.layout.fragment_own_profile, container, false);

		layout = rootView.findViewById(R.id.own_profile_layout);
		progressView = rootView.findViewById(R.id.own_profile_progress);
		progressHelper = new ShowHideController(layout, progressView);

		arcProgress = (ArcProgress) rootView.findViewById(R.id.own_profile_arc);
		// 5 is the baseline shown until data loads, the same default updateProgress uses when
		// there is no profile.
		arcProgress.setProgress(5);

		pagerAdapter = new OwnProfilePagerAdapter(getChildFragmentManager());

		previewImage = (ImageView)rootView.findViewById(R.id.own_profile_preview);
		previewImage.setColorFilter(ColorFilters.getRgbFilter(255, 255, 255));

		previewImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// account stays null until the task delivers, so an early tap does nothing.
				if(account != null) {
					startActivity(PartnerProfileActivity.createIntent(account.getId(), getString(R.string.drawer_title_section_ownprofile), getActivity()));
				}
			}
		});

		pager = (ViewPager) rootView.findViewById(R.id.own_profile_pager);

		// The progress view shows until OwnProfileTask finishes or is cancelled.
		progressHelper.showFirst();

		pager.setAdapter(pagerAdapter);

		tabs = (SlidingTabLayout) rootView.findViewById(R.id.own_profile_tabs);
		tabs.setSelectedIndicatorColors(getResources().getColor(android.R.color.transparent));
		tabs.setViewPager(pager);

		headerPhoto = (ImageView) rootView.findViewById(R.id.own_profile_header_photo);

		headerPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the header photo jumps the pager to its first page.
				pager.setCurrentItem(0);
			}
		});

		loadHeaderPhoto();

		// The margin must be read before it is zeroed, otherwise onDestroyView would restore 0.
		topMargin = ((ViewGroup.MarginLayoutParams)getActivity().findViewById(R.id.container).getLayoutParams()).topMargin;
		((ViewGroup.MarginLayoutParams)getActivity().findViewById(R.id.container).getLayoutParams()).setMargins(0, 0, 0, 0);

		return rootView;
	}

	public void loadHeaderPhoto() {
		ImageRequest.create(headerPhoto).setUrl(UserAccountStore.getInstance().getProfilePictureUrl()).setPostProcessor(new CircleTransform()).display();
	}

	@Override
	public void onResume() {
		super.onResume();

		if(loadTask == null) {
			loadTask = new OwnProfileTask(this);
			loadTask.executeTask();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(loadTask != null) {
			loadTask.cancelTask();
		}
		// The static reference is cleared only while it still points at this fragment's button, so
		// a newer instance's button is kept.
		if (getView() != null && previewImage == getView().findViewById(R.id.own_profile_preview)) {
			previewImage = null;
		}
		((ViewGroup.MarginLayoutParams)getActivity().findViewById(R.id.container).getLayoutParams()).setMargins(0, topMargin, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result goes to every child fragment; a null list and null entries are skipped.
		List<Fragment> fragments = getChildFragmentManager().getFragments();

		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	protected void refreshAccount(final OwnAccount account) {
		if (account != null) {
			// The store update and the full-profile award run off the main thread, while the
			// progress arc updates right away.
			new ExecutorTask<Void, Void, Void>() {

				protected Void doInBackground(Void... params) {
					// refresh account in store in background
					UserAccountStore.getInstance().updateAccount(account);
					FreeCoinsService.getInstance().awardFullProfile();
					return null;
				}
			}.executeTask();

			updateProgress(account);
		}
	}

	protected void updateProgress(OwnAccount account) {
		if(account != null) {
			// With no profile the arc shows 5; otherwise the fill ratio is used as is, so 60 shows
			// 60.
			int percentage = 5;
			if(account.getProfile() != null) {
				percentage = account.getProfile().getFillRatio();
			}
			arcProgress.setProgress(percentage);
			((DrawerActivity)getActivity()).setProfileProgress(percentage);

		}
	}

	/**
	 * A null argument keeps the earlier value, so a partial update never wipes loaded data; only a
	 * new account refreshes the progress.
	 */
	final void setData(OwnAccount account, List<OwnImage> images, ProfileSelection selection) {
		if(account != null) {
			this.account = account;
			updateProgress(this.account);
		}
		if(images != null) {
			this.images = images;
		}
		if(selection != null) {
			this.selection = selection;
		}
	}
}
