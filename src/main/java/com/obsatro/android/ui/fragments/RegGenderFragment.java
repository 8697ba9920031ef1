/*
 * Registration page where the user picks male or female through two GenderOption views.
 * onOptionChanged keeps exactly one option selected once either is touched and writes the choice
 * to RegActivity.gender. updateNextButton shows or hides the next button from the selection state.
 * onCreateView also starts a GenderLoadTask, which shows progress and on success calls
 * onSelectionLoaded to refresh the button.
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
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.activities.RegActivity;
import com.obsatro.android.ui.views.OptionSelectListener;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlideAnimator;

public class RegGenderFragment extends Fragment
{
    /**
     * Host activity, cast in onAttach. It receives the chosen gender, and its pager is moved by
     * the next button.
     */
    RegActivity activity;

    public static RegGenderFragment newInstance()
    {
        RegGenderFragment fragment = new RegGenderFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        this.activity = (RegActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Also used as the analytics event category for the next click.
     */
    private static final String TAG = RegGenderFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AnalyticsTracker.getInstance().trackScreen(ScreenView.REGISTRATION_GENDER);
        View rootView = inflater.inflate(R.layout.fragment_reg_gender, container, false);
        // GenderLoadTask switches between the layout and the progress view through this
        // controller.
        progressHelper = new ShowHideController((View) rootView.findViewById(R.id.reg_gender_layout),
            rootView.findViewById(R.id.reg_gender_progress));

        maleOption = new GenderOption(rootView.findViewById(R.id.reg_gender1), Gender.MALE);
        maleOption.setText(R.string.activity_reg_gender_for_men);

        maleOption.setListener(new OptionSelectListener()
        {
            @Override
            public boolean onSelect(boolean selected)
            {
                onOptionChanged(maleOption);
                return true;
            }
        });

        femaleOption = new GenderOption(rootView.findViewById(R.id.reg_gender2), Gender.FEMALE);
        femaleOption.setText(R.string.activity_reg_gender_for_women);

        femaleOption.setListener(new OptionSelectListener()
        {
            @Override
            public boolean onSelect(boolean selected)
            {
                onOptionChanged(femaleOption);
                return true;
            }
        });

        ImageButton nextButton = (ImageButton) rootView.findViewById(R.id.reg_gender_next_button);
        nextButton.setVisibility(View.INVISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // setUserVisibleHint reactivates both options when the page is shown again.
                maleOption.setActive(false);
                femaleOption.setActive(false);
                activity.pager.setCurrentItem(1);
                AnalyticsTracker.getInstance().trackEvent(TAG, "Click", "Next");
            }
        });

        nextButtonHelper = new SlideAnimator(nextButton);

        if (loadTask == null)
        {
            loadTask = new GenderLoadTask(this);
            loadTask.executeTask();
        }

        return rootView;
    }

    GenderOption maleOption;
    GenderOption femaleOption;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The options exist only after onCreateView, so earlier calls only update the base hint.
        // Hiding the page does not deactivate them here.
        if (isVisibleToUser && maleOption != null && femaleOption != null)
        {
            maleOption.setActive(isVisibleToUser);
            femaleOption.setActive(isVisibleToUser);
        }
    }

    // Keeps the two options mutually exclusive and stores the chosen gender.
    private void onOptionChanged(GenderOption changedOption)
    {
        GenderOption secondOption;
        if (changedOption.getValue() == Gender.MALE)
        {
            secondOption = femaleOption;
        }
        else
        {
            secondOption = maleOption;
        }

        // If both share a state, the other option is flipped. Selecting male while female is
        // selected clears female, and clearing male while female is clear selects female. After
        // this step exactly one option is selected.
        if (secondOption.isSelected() == changedOption.isSelected())
        {
            secondOption.setSelected(!changedOption.isSelected(), false);

        }

        // Since exactly one option is selected, gender always takes the selected option's value.
        activity.gender = changedOption.isSelected() ? changedOption.getValue() : secondOption.getValue();
        updateNextButton();
    }

    ShowHideController progressHelper;
    GenderLoadTask loadTask;

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (loadTask != null)
            loadTask.cancelTask();
    }

    void onSelectionLoaded(ProfileSelection selection)
    {
        // The loaded selection is not used; only the next button is re-evaluated.
        updateNextButton();
    }

    private void updateNextButton()
    {
        if (isGenderChosen())
            nextButtonHelper.show();
        else
            nextButtonHelper.hide();
    }

    private SlideAnimator nextButtonHelper;

    private boolean isGenderChosen()
    {
        return femaleOption.isSelected() || maleOption.isSelected();
    }
}
