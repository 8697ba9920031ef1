/*
 * Registration page where the user picks a height, a figure and an age from three spinners. Each
 * spinner shows a hint prompt and starts empty. onCreateView builds the views and starts an
 * AboutLoadTask, and on success applySelection fills the spinners. Each spinner's listener writes
 * its value into RegActivity and sets a flag, and enableNext reveals the next button once all
 * three are set. setUserVisibleHint and the next button also track a cancel event and a
 * time-on-page event.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.HintSpinnerAdapter;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.ShapeAttribute;
import com.obsatro.android.model.profile.SizeAttribute;
import com.obsatro.android.model.profile.WellAttribute;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.activities.RegActivity;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlideAnimator;
import com.obsatro.android.utils.FontManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class RegAboutSpinnerFragment extends Fragment
{
    public static RegAboutSpinnerFragment newInstance()
    {
        RegAboutSpinnerFragment fragment = new RegAboutSpinnerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Host activity, cast in onAttach. The spinner listeners write size, shape and birthTimeMillis
     * into it, and the next button moves its pager.
     */
    RegActivity activity;
    ShowHideController progressHelper;
    /**
     * Non-null only while an AboutLoadTask is pending, since the task clears it when it finishes
     * or is cancelled; onCreateView relies on this to decide whether to start a load.
     */
    AboutLoadTask loadTask;
    /**
     * Kept so a spinner position can be mapped back to an attribute id. Each stays null until a
     * non-empty list arrives.
     */
    List<SizeAttribute> sizes;
    List<ShapeAttribute> shapes;
    List<Integer> ages;
    
    /**
     * Each is set by its spinner listener and never reset; enableNext requires all three.
     */
    boolean ageChosen;
    boolean heightChosen;
    boolean figureChosen;
    
    /**
     * Ensures the cancel event is tracked at most once per fragment instance.
     */
    private boolean cancelSent;
    /**
     * Time the page last became visible, or 0 after it was hidden or if it was never shown. The
     * duration event needs it above 0.
     */
    long visibleSince;
    boolean durationSent;

    @Override
    public void onAttach(Activity activity)
    {
        // The cast throws ClassCastException if the host is not a RegActivity.
        this.activity = (RegActivity) activity;
        super.onAttach(activity);
    }

    View rootView;
    private View progressView;
    private View layoutView;
    /**
     * Each spinner pairs a plain ArrayAdapter holding the values with a HintSpinnerAdapter that
     * wraps it. The spinner is given the wrapper.
     */
    Spinner heightSpinner;
    private ArrayAdapter<String> heightAdapter;
    private HintSpinnerAdapter heightWrapper;

    Spinner figureSpinner;
    private ArrayAdapter<String> figureAdapter;
    private HintSpinnerAdapter figureWrapper;

    Spinner ageSpinner;
    private ArrayAdapter<Integer> ageAdapter;
    private HintSpinnerAdapter ageWrapper;

    private TextView describeHint;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Every call resets the start time, so a hide and show cycle restarts the time the next
        // button reports.
        visibleSince = 0;
        if (isVisibleToUser)
        {
            visibleSince = System.currentTimeMillis();
        }
        else if (activity != null && activity.pager != null && activity.pager.getCurrentItem() == 3
            && !cancelSent)
        {
            // The cancel event fires only when the page is hidden while the pager's current item
            // is 3.
            cancelSent = true;
            AnalyticsTracker.getInstance().trackEvent(ScreenView.REGISTRATION_LOOK.getName(),
                "REGISTRATION_LOOK_CANCEL", "Seconds Spinner");
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AnalyticsTracker.getInstance().trackScreen(ScreenView.REGISTRATION_LOOK);
        rootView = inflater.inflate(R.layout.fragment_reg_about1_v2, container, false);
        progressView = rootView.findViewById(R.id.reg_about1_progress);
        layoutView = rootView.findViewById(R.id.reg_about1_layout);
        progressHelper = new ShowHideController(layoutView, progressView);
        ImageButton nextButton = (ImageButton) rootView.findViewById(R.id.reg_about1_next_button);
        // Stays hidden until enableNext finds all three spinners chosen.
        nextButton.setVisibility(View.INVISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The duration is tracked once, and only if the page has a recorded visible time.
                if (visibleSince > 0 && !durationSent)
                {
                    // Whole seconds by integer division; for example, shown at 10,000 ms and
                    // clicked at 22,750 ms gives 12.
                    long duration = (System.currentTimeMillis() - visibleSince) / 1000;
                    durationSent = true;
                    AnalyticsTracker.getInstance().trackEventWithValue(
                        ScreenView.REGISTRATION_LOOK.getName(), "REGISTRATION_LOOK_DURATION", duration,
                        "Seconds Spinner");
                }
                // The pager moves to item 5 whether or not the duration was sent.
                activity.pager.setCurrentItem(5);
                AnalyticsTracker.getInstance().trackEvent(ScreenView.REGISTRATION_LOOK.getName(), "Click",
                    "Next");
            }
        });

        nextButtonHelper = new SlideAnimator(nextButton);
        describeHint = (TextView) rootView.findViewById(R.id.reg_about1_describe_hint);

        TextView header = (TextView) rootView.findViewById(R.id.fragment_reg_about_1_height_title);
        Typeface typeface = FontManager.getTypefaceByName("Raleway-Medium.ttf");
        header.setTypeface(typeface);

        heightSpinner = (Spinner) rootView.findViewById(R.id.fragment_reg_about_1_height_spinner);
        
        heightAdapter = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_list_item_1, new ArrayList<String>());

        // The hint view shows a prompt string, built with the inflater captured from onCreateView.
        // The wrapped adapter stays empty until setSizes fills it after the load.
        heightWrapper = new HintSpinnerAdapter(heightAdapter, android.R.layout.simple_list_item_1, getActivity())
        {
            @Override
            protected View getHintView(ViewGroup parent)
            {
                View v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                TextView textView = (TextView) v.findViewById(android.R.id.text1);
                textView.setText(getString(R.string.activity_reg_about1_height_choose));
                return v;
            }
        };
        
        heightSpinner.setAdapter(heightWrapper);

        header = (TextView) rootView.findViewById(R.id.fragment_reg_about_1_age_title);
        header.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        
        ageSpinner = (Spinner) rootView.findViewById(R.id.fragment_reg_about_1_age_spinner);
        ageAdapter = new ArrayAdapter<Integer>(getActivity(),
            android.R.layout.simple_list_item_1,
            new ArrayList<Integer>());
        ageWrapper = new HintSpinnerAdapter(ageAdapter, android.R.layout.simple_list_item_1, getActivity())
        {
            @Override
            protected View getHintView(ViewGroup parent)
            {
                View v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                TextView textView = (TextView) v.findViewById(android.R.id.text1);
                textView.setText(getString(R.string.activity_reg_about1_age_choose));
                return v;
            }
        };
        ageSpinner.setAdapter(ageWrapper);

        header = (TextView) rootView.findViewById(R.id.fragment_reg_about_1_figure_title);
        typeface = FontManager.getTypefaceByName("Raleway-Medium.ttf");
        header.setTypeface(typeface);

        figureSpinner = (Spinner) rootView.findViewById(R.id.fragment_reg_about_1_figure_spinner);
        figureAdapter = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_list_item_1, new ArrayList<String>());
        
        figureWrapper = new HintSpinnerAdapter(figureAdapter, android.R.layout.simple_list_item_1, getActivity())
        {
            @Override
            protected View getHintView(ViewGroup parent)
            {
                View v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                TextView textView = (TextView) v.findViewById(android.R.id.text1);
                textView.setText(getString(R.string.activity_reg_about1_figure_choose));
                return v;
            }
        };
        
        figureSpinner.setAdapter(figureWrapper);

        // Avoids a second load while a task from an earlier view is still pending.
        if (loadTask == null)
        {
            loadTask = new AboutLoadTask(this);
            loadTask.executeTask();
        }

        return rootView;
    }

    private SlideAnimator nextButtonHelper;
    /**
     * Latch so the button is shown and the hint hidden only once; later selections leave it alone.
     */
    private boolean completed;

    // Shows the next button once height, age and figure have all been picked.
    final void enableNext()
    {
        if (!completed && (ageChosen && heightChosen && figureChosen))
        {
            completed = true;
            nextButtonHelper.show();
            describeHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void setSizes(List<SizeAttribute> sizes)
    {

        List<String> values = Collections.emptyList();
        // For a null or empty list the spinner is cleared, and the sizes field keeps its earlier
        // value. If that value is null, the listener ignores selections.
        if (sizes != null && sizes.size() > 0)
        {
            // Each attribute becomes its display text through WellAttribute.TEXT_FUNCTION in list
            // order, so adapter index i matches sizes index i.
            values = com.google.api.client.util.Lists.newArrayList(
                com.google.common.collect.Iterables.transform(sizes, WellAttribute.TEXT_FUNCTION));
            this.sizes = sizes;
        }

        heightAdapter.clear();
        heightAdapter.addAll(values);
        heightAdapter.notifyDataSetChanged();
        
        // The listener is installed only here, so nothing is recorded for height before the load
        // succeeds.
        heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Selections are ignored when the id is negative or no size list has arrived.
                if (id >= 0 && RegAboutSpinnerFragment.this.sizes != null)
                {
                    heightSpinner.setSelected(true);
                    rootView.findViewById(R.id.fragment_reg_about_1_tick_height).setVisibility(View.VISIBLE);
                    // Wrapper positions run one ahead of the list; for example, position 3 reads
                    // sizes.get(2), and its id is stored in the activity.
                    activity.size = RegAboutSpinnerFragment.this.sizes.get(position - 1).getId();
                    heightChosen = true;
                    enableNext();
                }
            }
        });
    }

    private void setShapes(List<ShapeAttribute> shapes)
    {
        List<String> values = Collections.emptyList();
        // Same handling as setSizes: a null or empty list clears the figure spinner and leaves the
        // shapes field unchanged.
        if (shapes != null && shapes.size() > 0)
        {
            values = com.google.api.client.util.Lists.newArrayList(
                com.google.common.collect.Iterables.transform(shapes, WellAttribute.TEXT_FUNCTION));
            this.shapes = shapes;
        }
        
        figureAdapter.clear();
        figureAdapter.addAll(values);
        figureAdapter.notifyDataSetChanged();
        
        figureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (id >= 0 && RegAboutSpinnerFragment.this.shapes != null)
                {
                    figureSpinner.setSelected(true);
                    rootView.findViewById(R.id.fragment_reg_about_1_tick_figure)
                    .setVisibility(View.VISIBLE);
                    // As with heights, position 1 maps to shapes.get(0).
                    activity.shape = RegAboutSpinnerFragment.this.shapes.get(position - 1).getId();
                    figureChosen = true;
                    enableNext();
                }
            }
        });
    }

    private void setAges()
    {
        ages = new ArrayList<Integer>();
        // Ages 18 through 69 inclusive, 52 entries.
        for (int i = 18; i < 70; i++)
        {
            ages.add(i);
        }
        
        ageAdapter.clear();
        ageAdapter.addAll(ages);
        ageAdapter.notifyDataSetChanged();

        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (id >= 0 && ages != null)
                {
                    ageSpinner.setSelected(true);
                    rootView.findViewById(R.id.fragment_reg_about_1_tick_age).setVisibility(View.VISIBLE);
                    // The birth time is now in the default time zone, moved back by the chosen
                    // age. For example, position 1 reads ages.get(0), which is 18, so the stored
                    // value is 18 years before now.
                    Calendar today = Calendar.getInstance(TimeZone.getDefault());
                    today.add(Calendar.YEAR, -ages.get(position - 1));
                    activity.birthTimeMillis = today.getTimeInMillis();
                    ageChosen = true;
                    enableNext();
                }
            }
        });
    }

    /**
     * Called by AboutLoadTask on success. The size and shape spinners are filled only for the
     * parts the selection carries, while the age spinner is always filled.
     */
    void applySelection(ProfileSelection profileSelection)
    {
        if (profileSelection != null)
        {
            if (profileSelection.getSize() != null)
            {
                setSizes(profileSelection.getSize().getOptions());
            }

            if (profileSelection.getShape() != null)
            {
                setShapes(profileSelection.getShape().getOptions());
            }
        }
        setAges();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // A load that is still pending is cancelled when the view goes away.
        if (loadTask != null)
        {
            loadTask.cancelTask();
        }
    }
}
