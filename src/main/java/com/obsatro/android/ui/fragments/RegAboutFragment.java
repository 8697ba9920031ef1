/*
 * Drives the registration screen where the user sets height, age and figure on three sliders,
 * writing each chosen id or birth time straight into fields of the attached RegActivity.
 * onCreateView inflates the layout, wires the slider listeners and starts a RegAboutLoadTask,
 * which later calls applySelection to fill the option lists and place each slider near its middle.
 * The next button stays hidden until the user has dragged all three sliders. Analytics events
 * record the seconds spent before pressing next, and a cancel when the page is hidden while the
 * pager shows item 3.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.ShapeAttribute;
import com.obsatro.android.model.profile.SizeAttribute;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.activities.RegActivity;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlideAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class RegAboutFragment extends Fragment {

    /**
     * Set in onAttach; the slider listeners and the load task write the chosen values into its
     * fields.
     */
    RegActivity activity;

    TextView heightLabel, ageLabel, figureLabel;
    TextView heightValue, ageValue;
    private TextView figureValue;
    private TextView heightValueTail;
    TextView ageValueTail, figureValueTail;

    SeekBar heightSlider, ageSlider, figureSlider;
    /**
     * Filled by applySelection; slider progress is used directly as an index into these lists, so
     * each slider's max is kept at the list size minus 1.
     */
    List<SizeAttribute> sizeOptions;
    List<ShapeAttribute> shapeOptions;
    List<Long> ageOptions;

    /**
     * Set only by user drags; all three must be true before updateNextButton reveals the next
     * button.
     */
    boolean heightChosen, ageChosen, figureChosen;
    /**
     * Makes the reveal in updateNextButton happen at most once.
     */
    private boolean hintShown;

    ShowHideController progressHelper;
    private View progressView, layoutView;

    private SlideAnimator buttonHelper;
    private TextView describeHint;

    /**
     * Non-null while a load is pending; the task clears it when it finishes or is cancelled.
     */
    RegAboutLoadTask loadTask;

    /**
     * Each of these flags keeps its analytics event to one send per fragment instance.
     */
    boolean nextLogged;
    private boolean cancelLogged;
    /**
     * Milliseconds when the page last became visible, 0 while hidden; the next button logs a
     * duration only when this is positive.
     */
    long visibleSince;

    public static RegAboutFragment newInstance() {
        RegAboutFragment fragment = new RegAboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast makes attaching to any activity other than RegActivity fail with
        // ClassCastException.
        this.activity = (RegActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reset on every change, so a hidden page never keeps a stale start time.
        visibleSince = 0;
        if (isVisibleToUser) {
            visibleSince = System.currentTimeMillis();
        } else {
            // Cancel is logged only when the pager's current item is 3 at the moment this page is
            // hidden, and only once.
            if (activity != null && activity.pager != null && activity.pager.getCurrentItem() == 3) {
                if (!cancelLogged) {
                    cancelLogged = true;
                    AnalyticsTracker.getInstance().trackEvent(ScreenView.REGISTRATION_LOOK.getName(), "REGISTRATION_LOOK_CANCEL", "Seconds Slider");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().trackScreen(ScreenView.REGISTRATION_LOOK);
        View view = inflater.inflate(R.layout.fragment_reg_about1, container, false);

        progressView = view.findViewById(R.id.reg_about1_progress);
        layoutView = view.findViewById(R.id.reg_about1_layout);
        progressHelper = new ShowHideController(layoutView, progressView);

        View heightView = view.findViewById(R.id.reg_about1_seekbar1);
        View ageView = view.findViewById(R.id.reg_about1_seekbar2);
        View figureView = view.findViewById(R.id.reg_about1_seekbar3);

        heightSlider = (SeekBar) heightView.findViewById(R.id.seekbar);
        heightSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a user drag marks the value chosen and switches thumb and label;
                // setProgress calls from code arrive with fromUser false and just refresh the text
                // and activity.size below.
                if (fromUser) {
                    heightChosen = true;

                    heightValue.setVisibility(View.VISIBLE);

                    heightSlider.setThumb(getResources().getDrawable(R.drawable.slider_handler_full));
                    heightLabel.setText(R.string.activity_reg_about1_height);

                    updateNextButton();
                }

                // Skipped before options load; afterwards progress is an index into sizeOptions.
                if (sizeOptions != null) {
                    if (heightValue != null) {
                        heightValue.setText(sizeOptions.get(progress).getText());
                    }
                    activity.size = sizeOptions.get(progress).getId();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ageSlider = (SeekBar) ageView.findViewById(R.id.seekbar);
        ageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    ageChosen = true;

                    ageValue.setVisibility(View.VISIBLE);
                    ageValueTail.setVisibility(View.VISIBLE);

                    ageSlider.setThumb(getResources().getDrawable(R.drawable.slider_handler_full));
                    ageLabel.setText(R.string.activity_reg_about1_age);

                    updateNextButton();
                }

                if (ageOptions != null) {
                    if (ageValue != null) {
                        // Each age option is today's date moved back a whole number of years, so
                        // this shows that year count, e.g. 30.
                        ageValue.setText(String.valueOf(yearsBetween(ageOptions.get(progress), System.currentTimeMillis())));
                    }
                    activity.birthTimeMillis = ageOptions.get(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        figureSlider = (SeekBar) figureView.findViewById(R.id.seekbar);
        figureSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    figureChosen = true;

                    figureValueTail.setVisibility(View.VISIBLE);

                    figureSlider.setThumb(getResources().getDrawable(R.drawable.slider_handler_full));
                    figureLabel.setText(R.string.activity_reg_about1_figure);

                    updateNextButton();
                }

                if (shapeOptions != null) {
                    if (figureValueTail != null) {
                        // Each shape covers 25 consecutive positions, so e.g. progress 30 shows
                        // the second shape.
                        figureValueTail.setText(shapeOptions.get(seekBar.getProgress()).getText());
                    }
                    activity.shape = shapeOptions.get(seekBar.getProgress()).getId();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();

                // snap progress to the last position of its block of 25
                int sign = progress / 25 * 25 + 24;

                // Release at 30 gives 30 / 25 * 25 + 24 = 49, the last position of the second
                // shape's block; release at 49 already equals its snap, so no setProgress call is
                // made.
                if (sign != progress) {
                    seekBar.setProgress(sign);
                }
                // sign never exceeds the slider max, because that max is a multiple of 25 minus 1.
                if (shapeOptions != null) {
                    figureValueTail.setText(shapeOptions.get(sign).getText());
                    activity.shape = shapeOptions.get(sign).getId();
                }
            }
        });

        // Labels and value views are looked up after the listeners are attached; the listeners'
        // non-user path null-checks the value views before writing to them.
        heightLabel = (TextView) heightView.findViewById(R.id.label);
        heightLabel.setText(R.string.activity_reg_about1_set_height);
        ageLabel = (TextView) ageView.findViewById(R.id.label);
        ageLabel.setText(R.string.activity_reg_about1_set_age);
        figureLabel = (TextView) figureView.findViewById(R.id.label);
        figureLabel.setText(R.string.activity_reg_about1_set_figure);

        heightValue = (TextView) heightView.findViewById(R.id.value);
        // Values stay hidden until the first user drag; height shows its text in value and figure
        // in value_tail, so height's tail and figure's value are emptied and set GONE.
        heightValue.setVisibility(View.INVISIBLE);
        heightValueTail = (TextView) heightView.findViewById(R.id.value_tail);
        heightValueTail.setText("");
        heightValueTail.setVisibility(View.GONE);
        ageValue = (TextView) ageView.findViewById(R.id.value);
        ageValue.setVisibility(View.INVISIBLE);
        ageValueTail = (TextView) ageView.findViewById(R.id.value_tail);
        ageValueTail.setText(getString(R.string.activity_reg_about1_age_years));
        ageValueTail.setVisibility(View.INVISIBLE);
        figureValue = (TextView) figureView.findViewById(R.id.value);
        figureValue.setText("");
        figureValue.setVisibility(View.GONE);
        figureValueTail = (TextView) figureView.findViewById(R.id.value_tail);
        figureValueTail.setVisibility(View.INVISIBLE);

        // With null this does nothing; real options arrive through applySelection once the load
        // task succeeds.
        applySizeOptions(null);

        ImageButton button = (ImageButton) view.findViewById(R.id.reg_about1_next_button);
        button.setVisibility(View.INVISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Duration is logged once and only if the page was marked visible; it is whole
                // seconds, e.g. 12500 ms gives 12.
                if (visibleSince > 0 && !nextLogged) {
                    long elapsedSeconds = (System.currentTimeMillis() - visibleSince) / 1000;

                    nextLogged = true;
                    AnalyticsTracker.getInstance().trackEventWithValue(ScreenView.REGISTRATION_LOOK.getName(), "REGISTRATION_LOOK_DURATION", elapsedSeconds, "Seconds Slider");
                }
                // Navigation happens on every click, even after the duration event has already
                // been sent.
                activity.pager.setCurrentItem(5);
                AnalyticsTracker.getInstance().trackEvent(RegAboutFragment.class.getSimpleName(), "Click", "Next");
            }
        });
        buttonHelper = new SlideAnimator(button);

        describeHint = (TextView) view.findViewById(R.id.reg_about1_describe_hint);

        // A view recreated while a load is still pending reuses that task instead of starting
        // another.
        if (loadTask == null) {
            loadTask = new RegAboutLoadTask(this);
            loadTask.executeTask(new Void[0]);
        }
        return view;
    }

    /**
     * Called from each slider's user path; once all three values are chosen it slides the next
     * button in and hides the describe hint.
     */
    final void updateNextButton() {
        if (!hintShown
                && ageChosen && heightChosen && figureChosen) {
            hintShown = true;
            buttonHelper.show();
            describeHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the pending load once the views it would fill are gone.
        if (loadTask != null) {
            loadTask.cancelTask();
        }
    }

    /**
     * Apply height options, start attribute point in the middle
     */
    private void applySizeOptions(List<SizeAttribute> options) {
        // Null or empty lists leave the slider untouched. Example: 5 options give max 4 and a
        // start at round(2.0) = 2, the middle option, whose id goes into activity.size.
        if (options != null && options.size() > 0) {
            sizeOptions = options;
            heightSlider.setMax(sizeOptions.size() - 1);
            heightSlider.setProgress((int) Math.round(heightSlider.getMax() / (double) 2));
            activity.size = options.get((int) heightSlider.getProgress()).getId();
        }
    }

    /**
     * Builds birth times for ages 18 to 69, each being now minus that many years. Ages 18 to 29
     * get 4 slider positions each, 30 to 39 get 2 and 40 to 69 get 1, so 12*4 + 10*2 + 30 = 98
     * positions, giving younger ages more slider travel.
     */
    private void applyAgeOptions() {
        List<Long> options = new ArrayList<>();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        calendar.add(Calendar.YEAR, -18);
        for (int index = 0; index < 52; index++) {
            options.add(calendar.getTimeInMillis());
            if (index < 12) {
                options.add(calendar.getTimeInMillis());
                options.add(calendar.getTimeInMillis());
            }
            if (index < 22) {
                options.add(calendar.getTimeInMillis());
            }
            calendar.add(Calendar.YEAR, -1);
        }

        ageOptions = options;

        ageSlider.setMax(ageOptions.size() - 1);
        // Max is 97, so the start is round(48.5) = 49, the second entry for age 30, whose birth
        // time is stored in activity.birthTimeMillis.
        ageSlider.setProgress((int) Math.round(ageSlider.getMax() / (double) 2));
        activity.birthTimeMillis = options.get((int) ageSlider.getProgress());
    }

    /**
     * Repeats each shape 25 times so the slider moves in small steps while onStopTrackingTouch
     * snaps to block ends. With 3 shapes the max is 74 and the start is round(37.0) = 37, inside
     * the second block.
     */
    private void applyShapeOptions(List<ShapeAttribute> options) {
        if (options != null && options.size() > 0) {
            shapeOptions = new ArrayList<>();

            for (ShapeAttribute option : options) {
                for (int step = 0; step < 25; step++) {
                    shapeOptions.add(option);
                }
            }

            figureSlider.setMax(shapeOptions.size() - 1);
            figureSlider.setProgress((int) Math.round(figureSlider.getMax() / (double) 2));
            // Stores the id at position 49, the last of the second block, i.e. the second shape,
            // independent of where the slider starts.
            activity.shape = shapeOptions.get(2 * 25 - 1).getId();
        }
    }

    /**
     * Called by the load task on success; size and shape lists come from the selection when
     * present, while age options are always built locally.
     */
    void applySelection(ProfileSelection selection) {
        if (selection != null) {
            if (selection.getSize() != null) {
                applySizeOptions(selection.getSize().getOptions());
            }
            if (selection.getShape() != null) {
                applyShapeOptions(selection.getShape().getOptions());
            }
        }
        applyAgeOptions();
    }

    /**
     * Calculate years between 2 moments of time, which are defined as milliseconds since epoch
     */
    @SuppressWarnings("WeakerAccess")
    static int yearsBetween(long left, long right) {
        // calculate years from left and right time moments
        Calendar calendarLeft = Calendar.getInstance(TimeZone.getDefault());
        calendarLeft.setTimeInMillis(left);
        Calendar calendarRight = Calendar.getInstance(TimeZone.getDefault());
        calendarRight.setTimeInMillis(right);

        // Both moments are read in the default time zone, so the year, month and day fields match
        // what the user sees locally.
        int years = calendarRight.get(Calendar.YEAR) - calendarLeft.get(Calendar.YEAR);

        // the anniversary of left has not yet been reached in right's year
        if (calendarLeft.get(Calendar.MONTH) > calendarRight.get(Calendar.MONTH)
                || (calendarLeft.get(Calendar.MONTH) == calendarRight.get(Calendar.MONTH)
                && calendarLeft.get(Calendar.DAY_OF_MONTH) > calendarRight.get(Calendar.DAY_OF_MONTH))) {
            // Example: a year difference of 24, same month, left on day 15 and right on day 14
            // gives 23.
            years--;
        }

        return years;
    }
}
