/*
 * Shows a deck of vote cards. On resume it starts a LoadVotesTask, which shows a pulsing progress
 * view while loading and then passes the images to showImages, which puts them in a ViewPager of
 * card fragments. Pass and like, from swipes or the button, both go through one SwipeListener. It
 * animates the current card off screen, moves the pager on or shows the empty view after the last
 * card, and records the vote on a background task. Likes also credit the host HotOrNotFragment
 * and, for straightFemale accounts, refresh the coin label. loadTask is shared with the task,
 * which clears it when it finishes or is cancelled.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.R;
import com.obsatro.android.adapters.VotePagerAdapter;
import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.anim.AnimatorEndListener;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.SwipeListener;
import com.obsatro.android.model.VoteImage;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.EventTracker;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.services.VoteService;
import com.obsatro.android.utils.Density;
import com.obsatro.android.utils.EventLogger;
import com.obsatro.android.utils.FeatureUnlocks;
import com.obsatro.android.utils.FragmentUtils;
import com.obsatro.android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HotOrNotSelectionFragment extends Fragment {

	static final String TAG = HotOrNotSelectionFragment.class.getSimpleName();

	private View layout;
	private View progressView;
	private ImageView profilePicture;
	private TextView searchingView;
	ViewPager pager;
	private TextView emptyView;
	private ImageButton button;
	SwipeListener swipeListener;
	VotePagerAdapter cardAdapter;

	/**
	 * Set by LoadVotesTask after loading. It decides whether the coin layout is shown and whether
	 * a like fetches the new coin balance.
	 */
	boolean straightFemale;
	TextView coinsView;
	View coinsLayout;
	/**
	 * Coin balance read by LoadVotesTask on its background thread at load time. It is the baseline
	 * that the coin label subtracts from.
	 */
	int coins;

	/**
	 * Keeps the wave loop running. showProgress sets it and hideProgress clears it, and the loop
	 * checks it before each restart.
	 */
	boolean animating = false;

	/**
	 * Non-null only while a load is in flight, because the task sets it back to null in
	 * onPostExecute and onCancelled.
	 */
	LoadVotesTask loadTask;

	/**
	 * Returns the fragment with an empty arguments bundle, so getArguments is non-null from the
	 * start.
	 */
	public static HotOrNotSelectionFragment newInstance() {
		HotOrNotSelectionFragment retentionFragment = new HotOrNotSelectionFragment();
		retentionFragment.setArguments(new Bundle());
		return retentionFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_hotornot_selection, container, false);

		// init coins layout
		coinsView = (TextView) root.findViewById(R.id.hotornot_selection_coins);
		coinsLayout = root.findViewById(R.id.hotornot_selection_coins_layout);

		// init pulse layout
		layout = root.findViewById(R.id.hotornot_selection_layout);
		progressView = root.findViewById(R.id.hotornot_selection_progress);
		// The progress view starts hidden; LoadVotesTask.onPreExecute shows it through
		// showProgress.
		progressView.setVisibility(View.INVISIBLE);
		animating = false;
		wave1 = (ImageView) root.findViewById(R.id.hotornot_selection_progress_wave1);
		wave2 = (ImageView) root.findViewById(R.id.hotornot_selection_progress_wave2);
		wave3 = (ImageView) root.findViewById(R.id.hotornot_selection_progress_wave3);
		profilePicture = (ImageView) root.findViewById(R.id.hotornot_selection_progress_profile_picture);
		// Without a stored picture URL the image request is skipped and the view keeps whatever
		// the layout gives it.
		String pictureUrl = UserAccountStore.getInstance().getProfilePictureUrl();
		if (pictureUrl != null) {
			ImageRequest.create(profilePicture)
				.setUrl(pictureUrl)
				.setLoadingResId(R.drawable.empty_placeholder_s)
				.setStubResId(R.drawable.empty_placeholder_s)
				.setFailResId(R.drawable.empty_placeholder_s)
				.addTransformation(new CircleTransform())
				.setConsiderExif(true)
				.setCacheOnDisk(true)
				.display();
		}
		searchingView = (TextView) root.findViewById(R.id.hotornot_selection_searching);

		// init pager
		pager = (ViewPager) root.findViewById(R.id.hotornot_selection_pager);

		// init empty layout
		emptyView = (TextView) root.findViewById(R.id.hotornot_selection_empty);
		emptyView.setVisibility(View.INVISIBLE);

		// init buttons
		button = (ImageButton) root.findViewById(R.id.hotornot_selection_button);
		// The tap counts as a non-swipe like, so the yes badge fades in over 200 ms instead of 100
		// ms. swipeListener is read only when the button is tapped, and it is assigned further
		// down in this same method.
		button.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
			swipeListener.onLikeListener(false);
		}});

		// init swipe gestures
		swipeListener = new SwipeListener() {
			// Pass throws the card down and to the left, then advances the pager and stores a
			// negative vote.
			public void onPassListener() {
				if (cardAdapter != null) {
					final HotOrNotImageFragment current = cardAdapter.getCurrentFragment();
					if (current != null && current.getRootView() != null) {
						// Moves the card from its current drag offset to (-500dp, 500dp) while
						// rotating it -100 degrees over 300 ms, so a half-swiped card continues
						// from where the finger left it.
						AnimatorBuilder.animate(current.getRootView())
							.path(
								current.getRootView().getTranslationX(),
								current.getRootView().getTranslationY(),
								Density.dpToPx(-500),
								Density.dpToPx(500))
							.rotation(-100)
							.duration(300)
							.interpolator(new AccelerateInterpolator())
							.listener(new AnimatorEndListener() { @Override public void onAnimationEnd(Animator animation) {
								current.getRootView().setVisibility(View.INVISIBLE);
								// After the card at index n-1 of n cards, current+1 reaches the
								// count and the empty view is shown.
								if (cardAdapter != null && pager.getCurrentItem() + 1 >= cardAdapter.getCount()) {
									showEmpty();
								}
								if (cardAdapter != null && pager.getCurrentItem() - 1 < cardAdapter.getCount()) {
									pager.setCurrentItem(pager.getCurrentItem() + 1);
								}
								// Runs the network update off the main thread. The ids are read
								// from the card fragment inside the task.
								new ExecutorTask<Void, Void, Void>() {
									@Override
									protected Void doInBackground(Void... params) {
										final String votedId = current.getVotedId();
										final String imageId = current.getImageId();
										if (votedId != null) {
											VoteService.getInstance().updateVote(votedId, false);
											recordVote(votedId, false, imageId);
										}
										return null;
									}
								}.executeTask();
								EventLogger.logEventWithValue(AnalyticsEvent.PARTNER_MENU_CLICK, "pass");
							}})
							.start();
					}
				}
			}

			// Like first fades the card's yes badge to full opacity, then flies the card up and
			// stores a positive vote. The swipe flag only shortens the fade.
			public void onLikeListener(boolean swipe) {
				if (cardAdapter != null) {
					final HotOrNotImageFragment current = cardAdapter.getCurrentFragment();
					if (current != null && current.getRootView() != null) {
						AnimatorBuilder.animate(current.getYesView())
							.alpha(current.getYesView().getAlpha(), 1f)
							.duration(swipe ? 100 : 200)
							.interpolator(new AccelerateDecelerateInterpolator())
							.listener(new AnimatorEndListener() { @Override public void onAnimationEnd(Animator animation) {
								// Keeps the horizontal offset and moves the card up by 80% of the
								// screen height. On a screen 2000 px tall it ends at y = -1600.
								AnimatorBuilder.animate(current.getRootView())
									.path(
										current.getRootView().getTranslationX(),
										current.getRootView().getTranslationY(),
										current.getRootView().getTranslationX(),
										-ScreenUtils.getScreenSize().y * 0.8f)
									.duration(300)
									.interpolator(new AccelerateInterpolator())
									.listener(new AnimatorEndListener() { @Override public void onAnimationEnd(Animator animation) {
										current.getRootView().setVisibility(View.INVISIBLE);
										if (cardAdapter != null && pager.getCurrentItem() + 1 >= cardAdapter.getCount()) {
											showEmpty();
										}
										if (cardAdapter != null && pager.getCurrentItem() - 1 < cardAdapter.getCount()) {
											pager.setCurrentItem(pager.getCurrentItem() + 1);
										}
										new ExecutorTask<Void, Void, Void>() {
											// Written in doInBackground and read in onPostExecute.
											// It is fetched only when straightFemale is set and
											// otherwise fetched stays false, so updateCoins skips it.
											private int coinBalance;
											private boolean fetched;
											@Override
											protected Void doInBackground(Void... params) {
												final String votedId = current.getVotedId();
												final String imageId = current.getImageId();
												if (votedId != null) {
													VoteService.getInstance().updateVote(votedId, true);
													// The balance is fetched after updateVote, so it
													// includes any coins that vote produced.
													if (straightFemale) {
														coinBalance = CoinService.getInstance().getCoinBalance();
														fetched = true;
													}
													recordVote(votedId, true, imageId);
												}
												return null;
											}
											@Override
											protected void onPostExecute(Void result) {
												updateCoins(result);
											}
											protected void updateCoins(Void result) {
												if (straightFemale && fetched) {
													FeatureUnlocks.broadcastDiamonds(coinBalance);
													// Shows coins gained since the load. With 40 at load
													// and 43 now, the label reads "3".
													coinsView.setText(coinBalance - coins + "");
												}
											}
										}.executeTask();
										EventLogger.logEventWithValue(AnalyticsEvent.HOT_OR_NOT_SELECTED, "like");
										// Each like adds one to the host fragment's selected
										// count. When there is no HotOrNotFragment host, this step
										// is skipped.
										HotOrNotFragment parentFragment = FragmentUtils.findHost(HotOrNotSelectionFragment.this, HotOrNotFragment.class);
										if (parentFragment != null) {
											parentFragment.addSelected(1);
										}
									}})
									.start();
							}})
							.start();
					}
				}
			}
		};
		return root;
	}

	/**
	 * Sends the vote to EventTracker. It is called from the background vote tasks.
	 */
	final void recordVote(String imageOwnerId, boolean liked, String imageId) {
		EventTracker.getInstance().trackPvoteShown(imageOwnerId, liked, imageId);
	}

	/**
	 * Hides the like button along with showing the empty text, so there can be no taps on a
	 * finished deck.
	 */
	public void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);
		button.setVisibility(View.INVISIBLE);
	}

	/**
	 * A null or empty list goes straight to the empty view. Otherwise the list is copied into a
	 * new adapter that shares this fragment's swipeListener.
	 */
	final void showImages(List<VoteImage> images) {
		if (images == null || images.size() <= 0) {
			showEmpty();
		} else {
			cardAdapter = new VotePagerAdapter(getChildFragmentManager(), new ArrayList<VoteImage>(images), swipeListener);
			pager.setAdapter(cardAdapter);
			// Keeps two cards on each side alive, so the next card is already built when the pager
			// advances.
			pager.setOffscreenPageLimit(2);
		}
	}

	ImageView wave1;
	ImageView wave2;
	ImageView wave3;

	/**
	 * Pulses three rings outward while animating is true. Each cycle resets visibility, alpha and
	 * scale, then starts the rings staggered. wave2 waits 1100 ms and wave3 waits 1900 ms, each
	 * behind a near-no-op scale to 1.01. wave1 ends at 2200 ms, wave2 at 3500 ms and wave3 at 1900
	 * + 2800 = 4700 ms. The end of wave3 restarts the cycle, so clearing animating stops the loop
	 * after the current cycle.
	 */
	final void startWaveAnimation() {
		if (animating) {
			wave1.setVisibility(View.INVISIBLE);
			wave2.setVisibility(View.INVISIBLE);
			wave3.setVisibility(View.INVISIBLE);
			wave1.setAlpha(0.9f);
			wave2.setAlpha(0.5f);
			wave3.setAlpha(0.3f);
			wave1.setScaleX(1f);
			wave1.setScaleY(1f);
			wave2.setScaleX(1f);
			wave2.setScaleY(1f);
			wave3.setScaleX(1f);
			wave3.setScaleY(1f);
			AnimatorBuilder.animate(wave1)
				.scaleX(2.0f)
				.scaleY(2.0f)
				.alpha(0.9f, 0.0f)
				.duration(2200)
				.interpolator(new DecelerateInterpolator())
				.listener(new AnimatorEndListener() { @Override public void onAnimationStart(Animator animation) {
					// Each ring becomes visible only when its expanding animation starts, so a
					// delayed ring stays hidden during its wait.
					wave1.setVisibility(View.VISIBLE);
				} @Override public void onAnimationEnd(Animator animation) {
					wave1.setVisibility(View.INVISIBLE);
				}})
				.start();
			AnimatorBuilder.animate(wave2)
				.scaleX(1.01f)
				.scaleY(1.01f)
				.duration(1100)
				.listener(new AnimatorEndListener() { @Override public void onAnimationEnd(Animator animation) {
				AnimatorBuilder.animate(wave2)
					.scaleX(1.75f)
					.scaleY(1.75f)
					.alpha(0.5f, 0.0f)
					.duration(2400)
					.interpolator(new DecelerateInterpolator())
					.listener(new AnimatorEndListener() { @Override public void onAnimationStart(Animator animation) {
						wave2.setVisibility(View.VISIBLE);
					} @Override public void onAnimationEnd(Animator animation) {
						wave2.setVisibility(View.INVISIBLE);
					}})
					.start();
				}})
				.start();
			AnimatorBuilder.animate(wave3)
				.scaleX(1.01f)
				.scaleY(1.01f)
				.duration(1900)
				.listener(new AnimatorEndListener() { @Override public void onAnimationEnd(Animator animation) {
					AnimatorBuilder.animate(wave3)
						.scaleX(1.75f)
						.scaleY(1.75f)
						.alpha(0.3f, 0.0f)
						.duration(2800)
						.interpolator(new DecelerateInterpolator())
						.listener(new AnimatorEndListener() { @Override public void onAnimationStart(Animator animation) {
							wave3.setVisibility(View.VISIBLE);
						} @Override public void onAnimationEnd(Animator animation) {
							wave3.setVisibility(View.INVISIBLE);
							if (animating) {
								startWaveAnimation();
							}
						}})
						.start();
				}})
				.start();
		}
	}

	/**
	 * Swaps the content layout for the progress view and starts the wave loop. animating must be
	 * set first, or startWaveAnimation does nothing.
	 */
	final void showProgress() {
		progressView.setVisibility(View.VISIBLE);
		layout.setVisibility(View.INVISIBLE);
		animating = true;
		startWaveAnimation();
	}

	/**
	 * Clearing animating lets the running wave cycle finish and then stop.
	 */
	final void hideProgress() {
		progressView.setVisibility(View.INVISIBLE);
		layout.setVisibility(View.VISIBLE);
		animating = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when no load is running. Because the task clears loadTask when it ends, each
		// later resume loads again.
		if (loadTask == null) {
			loadTask = new LoadVotesTask(this);
			loadTask.executeTask();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a load still in flight when the views go away, so the task does not touch
		// destroyed views.
		if (loadTask != null) {
			loadTask.cancelTask();
		}
	}

}
