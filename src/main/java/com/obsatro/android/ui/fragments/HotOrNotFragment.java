/*
 * Hosts a two-page pager with a custom tab bar whose underline follows the current page, and keeps
 * the unread-vote count shown in the second tab's title. Tab taps and page swipes both end in
 * selectPage, which shows one underline and hides the other. Children report counts through
 * countUnread (a full recount) or addSelected (a delta). The selected page polls takeCountChanged
 * to decide whether to reload. Activity results are forwarded to every child fragment.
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
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.HotOrNotPagerAdapter;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.Vote;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.views.ShowHideController;

import java.util.List;

public class HotOrNotFragment extends Fragment {
	ViewPager pager;
	private HotOrNotPagerAdapter pagerAdapter;
	private View layout;
	private View progress;
	private ShowHideController loadingController;
	private int selectedCount = 0; // Number of unread votes shown in the Selected tab title
	private boolean countChanged = false; // set when new selected items were added
	private View tabLayout;
	private View tabSelectionLayout;
	private View tabSelectionUnderline;
	private View tabSelectedLayout;
	private View tabSelectedUnderline;
	private TextView tabSelectedTitle;

	public HotOrNotFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticsTracker.getInstance().trackScreen(ScreenView.HOT_OR_NOT);
		View view = inflater.inflate(R.layout.fragment_hotornot, container, false);
		layout = view.findViewById(R.id.hotornot_layout);
		progress = view.findViewById(R.id.hotornot_progress);
		loadingController = new ShowHideController(layout, progress);
		pager = (ViewPager) view.findViewById(R.id.hotornot_pager);
		// Page changes from swiping animate the underline through selectPage.
		pager.setOnPageChangeListener(new PageChangeListener(this));
		pagerAdapter = new HotOrNotPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		tabLayout = view.findViewById(R.id.hotornot_tab_layout);
		tabSelectionLayout = view.findViewById(R.id.hotornot_tab_selection_layout);
		tabSelectionLayout.setOnClickListener(new SelectionTabClickListener(this));
		tabSelectionUnderline = view.findViewById(R.id.hotornot_tab_selection_underline);
		tabSelectedLayout = view.findViewById(R.id.hotornot_tab_selected_layout);
		tabSelectedLayout.setOnClickListener(new SelectedTabClickListener(this));
		tabSelectedUnderline = view.findViewById(R.id.hotornot_tab_selected_underline);
		tabSelectedTitle = (TextView) view.findViewById(R.id.hotornot_tab_selected_title);
		// Runs after tabSelectedTitle is found, because updateTitle writes into it.
		updateTitle();
		// Starts on the first tab without animation, so the underline is placed at once.
		selectPage(0, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to each child fragment, for example so HotOrNotSelectedFragment can
		// mark votes seen. A null list of children is skipped.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void addSelected(int num) {
		// Only a positive delta raises the flag. A negative one lowers the count without forcing a
		// reload; for example, a count of 3 with addSelected(-2) becomes 1 and the flag stays as
		// it was.
		if (num > 0) {
			countChanged = true;
		}
		selectedCount += num;
		updateTitle();
	}

	public boolean takeCountChanged() {
		// Read-and-clear: the first call after a change returns true, and later calls return false
		// until the next positive addSelected.
		boolean doChange = countChanged;
		countChanged = false;
		return doChange;
	}

	private void updateTitle() {
		// The count is appended only when positive. For example, 4 gives the title followed by "
		// (4)", while 0 or a negative count gives the bare title.
		tabSelectedTitle.setText(getString(R.string.hotornot_page_selected) + (selectedCount > 0 ? " (" + selectedCount + ")" : ""));
	}

	final void selectPage(int index, boolean animate) {
		View showView;
		View hideView = null;
		// Index 0 underlines the selection tab, and any other index underlines the selected tab.
		if (index == 0) {
			showView = tabSelectionUnderline;
			// Only an underline that is currently VISIBLE is hidden, so one that is already
			// invisible is not faded again.
			if (tabSelectedUnderline.getVisibility() == View.VISIBLE) {
				hideView = tabSelectedUnderline;
			}
		} else {
			showView = tabSelectedUnderline;
			if (tabSelectionUnderline.getVisibility() == View.VISIBLE) {
				hideView = tabSelectionUnderline;
			}
		}
		if (animate) {
			Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			showAnimation.setDuration(100);
			// Fill-after keeps the final alpha once the 100 ms fade ends; the end listeners then
			// set the matching visibility.
			showAnimation.setFillEnabled(true);
			showAnimation.setFillAfter(true);
			Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
			hideAnimation.setDuration(100);
			hideAnimation.setFillEnabled(true);
			hideAnimation.setFillAfter(true);
			if (showView != null) {
				showAnimation.setAnimationListener(new ShowOnEndListener(this, showView));
				showView.startAnimation(showAnimation);
			}
			if (hideView != null) {
				hideAnimation.setAnimationListener(new HideOnEndListener(this, hideView));
				hideView.startAnimation(hideAnimation);
			}
		} else {
			if (showView != null) {
				showView.setVisibility(View.VISIBLE);
			}
			if (hideView != null) {
				hideView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void countUnread(List<Vote> votes) {
		// Recounts from scratch. A vote counts as unread when its read flag is null or false; for
		// example, flags true, null and false give 2.
		selectedCount = 0;
		if (votes != null && votes.size() > 0) {
			for (Vote vote : votes) {
				Boolean read = vote.getReadByVoter();
				if (read == null || !read) {
					selectedCount++;
				}
			}
		}
		updateTitle();
	}

}
