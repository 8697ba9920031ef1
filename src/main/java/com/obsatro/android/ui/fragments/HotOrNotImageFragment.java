/*
 * A pager page for one vote image. It reads the VoteImage from its arguments and inflates a card
 * view once, then reuses it. Each time the view is created it resets the card's tilt, offset and
 * yes/no overlays. On resume it starts a PartnerLoadTask whose result fills in the photo and the
 * name, age and region lines. The task shares loadTask and loadingController with this fragment
 * and sets loadTask back to null when it finishes or is cancelled.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.VoteImage;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.Density;
import com.obsatro.android.utils.DateUtils;

import java.util.Date;

public class HotOrNotImageFragment extends Fragment {
	static final String TAG = HotOrNotImageFragment.class.getSimpleName();
	VoteImage voteImage;
	ShowHideController loadingController;
	PartnerLoadTask loadTask;
	private View rootView;
	private View imageLayout;
	private ProgressBar progressBar;
	private ImageView imageView;
	private ImageView yesView;
	private ImageView noView;
	private TextView nameAgeText;
	private TextView locationText;

	public HotOrNotImageFragment() {

	}

	public static HotOrNotImageFragment newInstance(VoteImage voteImage) {
		return withArguments(new HotOrNotImageFragment(), voteImage);
	}

	/**
	 * Stores the image as a serializable argument under "voteImage", which onCreate reads back, so
	 * the image is also available after the fragment is recreated.
	 */
	public static HotOrNotImageFragment withArguments(HotOrNotImageFragment fragment, VoteImage voteImage) {
		Bundle args = new Bundle();
		args.putSerializable("voteImage", voteImage);
		fragment.setArguments(args);
		return fragment;
	}

	public View getRootView() {
		return rootView;
	}

	public String getVotedId() {
		return voteImage != null ? voteImage.getVotedId() : null;
	}

	public String getImageId() {
		// Falls back to the literal "unknown" when no image is set, whereas getVotedId returns
		// null in that case.
		return voteImage != null ? voteImage.getImageId() : "unknown";
	}

	public ImageView getYesView() {
		return yesView;
	}

	public ImageView getNoView() {
		return noView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, voteImage stays null; showPartner then requests a null URL and the
		// fail drawable is used.
		voteImage = getArguments() != null ? (VoteImage) getArguments().getSerializable("voteImage") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticsTracker.getInstance().trackScreen(ScreenView.HOT_OR_NOT_PROFILE);
		// The root view is kept across view re-creation. A reused view is first detached from its
		// old parent, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_hotornot_image, null);
			imageLayout = rootView.findViewById(R.id.hotornot_image_layout);
			progressBar = (ProgressBar) rootView.findViewById(R.id.hotornot_image_progress);
			loadingController = new ShowHideController(imageLayout, progressBar);
			imageView = (ImageView) rootView.findViewById(R.id.hotornot_image_image);
			yesView = (ImageView) rootView.findViewById(R.id.hotornot_image_yes);
			noView = (ImageView) rootView.findViewById(R.id.hotornot_image_no);
			nameAgeText = (TextView) rootView.findViewById(R.id.hotornot_image_name_age);
			locationText = (TextView) rootView.findViewById(R.id.hotornot_image_location);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Resets the card's starting pose: shifted 60 dp left and 12 dp down, tilted 5 degrees and
		// fully opaque, with both overlays visible but transparent.
		rootView.setTranslationX(-Density.dpToPx(60));
		rootView.setTranslationY(Density.dpToPx(12));
		rootView.setAlpha(1.0f);
		rootView.setRotation(5.0f);
		yesView.setVisibility(View.VISIBLE);
		noView.setVisibility(View.VISIBLE);
		yesView.setAlpha(0.0f);
		noView.setAlpha(0.0f);
		rootView.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts a load only when none is running; the task sets loadTask back to null when it
		// completes.
		if (loadTask == null) {
			loadTask = new PartnerLoadTask(this);
			loadTask.executeTask(new Void[0]);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loadTask != null) {
			loadTask.cancelTask();
		}
	}

	void showPartner(PartnerAccount partnerAccount) {
		String imageUrl = voteImage != null ? voteImage.getUrl() : null;
		// The photo is requested for any non-null partner, with EXIF orientation considered; if
		// loading fails, the default profile drawable is shown.
		ImageRequest.create(imageView).setUrl(imageUrl).
				setFailResId(R.drawable.man_profile_picture).
				setConsiderExif(true).
				display();
		// A null account leaves the name and location text as it was.
		if (partnerAccount != null) {
			String name = partnerAccount.getContactNameOrId();
			// Age is the number of whole years from the birthday to now, or blank when there is no
			// birthday; the name line then ends in ", ".
			String age = partnerAccount.getProfile().getBirthday1() != null ? "" + DateUtils.yearsBetween(partnerAccount.getProfile().getBirthday1(), new Date()) : "";
			String region = partnerAccount.getProfile().getTransientRegion() != null ? partnerAccount.getProfile().getTransientRegion().getText() : "";
			nameAgeText.setText(name + ", " + age);
			locationText.setText(region);
		}
	}

}
