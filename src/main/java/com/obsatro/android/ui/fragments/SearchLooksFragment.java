/*
 * Lets the user set age and height ranges and pick eye colors and shapes for a search, writing
 * each choice into fields of the hosting SearchActivity. onCreateView builds two range bars and
 * two multi-select spinners from the activity's current values, then starts a LoadSearchDataTask
 * unless one is pending. When the task succeeds, applyAccountAndSelection copies the saved search
 * preferences into the activity and rebuilds the controls from the selectable options. Releasing a
 * range bar, or changing a spinner's selection, calls activity.showConfirmButton().
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.obsatro.android.R;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.Profile;
import com.obsatro.android.model.profile.EyeColorAttribute;
import com.obsatro.android.model.profile.HairColorAttribute;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.ShapeAttribute;
import com.obsatro.android.model.profile.SizeAttribute;
import com.obsatro.android.ui.activities.SearchActivity;
import com.obsatro.android.ui.views.ArrayCallback;
import com.obsatro.android.ui.views.MultiSpinner;
import com.obsatro.android.ui.views.RangeBarController;
import com.obsatro.android.ui.views.ShowHideController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLooksFragment extends Fragment {

    /**
     * Set in onAttach and used as the store for the search values; the range and spinner callbacks
     * read and write its fields directly.
     */
    SearchActivity activity;

    TextView ageMinText;
    TextView ageMaxText;
    private RangeBarController ageRangeController;

    TextView heightMinText;
    TextView heightMaxText;
    private RangeBarController heightRangeController;

    private MultiSpinner eyeColorSpinner;
    private MultiSpinner shapeSpinner;

    /**
     * Package-visible so LoadSearchDataTask can call showFirst and hideFirst on it around the
     * load.
     */
    ShowHideController loadingSwitcher;
    private View progressView;
    private View contentLayout;

    /**
     * Non-null while a load is pending; LoadSearchDataTask resets it to null in onPostExecute and
     * onCancelled.
     */
    LoadSearchDataTask loadTask;

    /**
     * Size ids in the order of the options last passed to updateHeightRange; a height bar index is
     * a position in this list.
     */
    private List<Integer> sizeIds = new ArrayList<>();
    /**
     * Maps each size id to its attribute, so getSizeText can show the label for an id stored in
     * the activity.
     */
    private Map<Integer, SizeAttribute> sizeAttributes = new HashMap<>();

    public static SearchLooksFragment newInstance() {

        SearchLooksFragment fragment = new SearchLooksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SearchLooksFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a SearchActivity, and the
        // callbacks below need its fields.
        this.activity = (SearchActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_looks, container, false);

        progressView = view.findViewById(R.id.activity_search_looks_progress);
        contentLayout = view.findViewById(R.id.activity_search_looks_layout);
        loadingSwitcher = new ShowHideController(this.contentLayout, this.progressView);

        this.ageMinText = (TextView) view.findViewById(R.id.search_looks_age_min);
        this.ageMaxText = (TextView) view.findViewById(R.id.search_looks_age_max);

        // ageToIndex maps ages 18 through 100 onto indices 0 through 82, which is 83 positions,
        // the same count getMaxAgeLimit returns.
        ageRangeController = new RangeBarController((RangeBar) view.findViewById(R.id.search_looks_age_range), 0, getMaxAgeLimit()) {
            @Override
            protected void onRangeChanged(int leftIndex, int rightIndex) {
                // Indices are turned back into ages and stored on the activity each time this
                // callback runs. For example, left index 12 becomes 30. The confirm button is left
                // to onTouchReleased.
                activity.minAge = indexToAge(leftIndex);
                activity.maxAge = indexToAge(rightIndex);
                String agePattern = getResources().getString(R.string.activity_search_age_format);
                ageMaxText.setText(String.format(agePattern, indexToAge(rightIndex)));
                ageMinText.setText(String.format(agePattern, indexToAge(leftIndex)));
            }

            // Highlights the label of the thumb being dragged and greys out the other one;
            // onTouchReleased greys both again.
            @Override
            protected void onLeftChanged() {
                setTextColorRes(ageMaxText, R.color.dark_grey);
                setTextColorRes(ageMinText, R.color.main_action_color);
            }

            @Override
            protected void onRightChanged() {
                setTextColorRes(ageMaxText, R.color.main_action_color);
                setTextColorRes(ageMinText, R.color.dark_grey);
            }

            @Override
            protected void onTouchReleased() {
                setTextColorRes(ageMaxText, R.color.dark_grey);
                setTextColorRes(ageMinText, R.color.dark_grey);
                activity.showConfirmButton();
            }
        };
        // Positions the thumbs from the activity's current ages before any profile data arrives.
        applyAgeRange();

        this.heightMinText = (TextView) view.findViewById(R.id.search_looks_height_min);
        this.heightMaxText = (TextView) view.findViewById(R.id.search_looks_height_max);
        heightRangeController = new RangeBarController((RangeBar) view.findViewById(R.id.search_looks_height_range), 0, 2) {
            @Override
            protected void onRangeChanged(int leftIndex, int rightIndex) {
                // Indices are turned into size ids through sizeIds, so the activity stores ids
                // rather than positions, and the labels come from the matching attributes.
                activity.minRange = sizeForIndex(leftIndex);
                activity.maxRange = sizeForIndex(rightIndex);
                heightMaxText.setText(getSizeText(activity.maxRange));
                heightMinText.setText(getSizeText(activity.minRange));
            }

            @Override
            protected void onLeftChanged() {
                setTextColorRes(heightMaxText, R.color.dark_grey);
                setTextColorRes(heightMinText, R.color.main_action_color);
            }

            @Override
            protected void onRightChanged() {
                setTextColorRes(heightMaxText, R.color.main_action_color);
                setTextColorRes(heightMinText, R.color.dark_grey);
            }

            @Override
            protected void onTouchReleased() {
                setTextColorRes(heightMaxText, R.color.dark_grey);
                setTextColorRes(heightMinText, R.color.dark_grey);
                activity.showConfirmButton();
            }
        };
        // With null, the size lists are emptied, the bar gets 2 ticks and both thumbs go to index
        // 0.
        updateHeightRange(null);

        eyeColorSpinner = (MultiSpinner) view.findViewById(R.id.search_looks_eye_color_spinner);
        // Null options give empty spinners; the real options come from applyAccountAndSelection
        // after the load.
        updateEyeColorSpinner(null);
        shapeSpinner = (MultiSpinner) view.findViewById(R.id.search_looks_shape_spinner);
        updateShapeSpinner(null);

        // Starts a load only when none is pending.
        if (loadTask == null) {
            loadTask = new LoadSearchDataTask(this);
            loadTask.executeTask();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a pending load together with the view that the task would update.
        if (loadTask != null) {
            loadTask.cancelTask();
        }
    }

    /**
     * Resources.getColor resolves the color resource to an ARGB int before it is applied.
     */
    private void setTextColorRes(TextView textView, int colorResId) {
        textView.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * Ages outside 18 to 100 are clamped first, so a stored age of 15 puts the thumb at index 0.
     */
    private void applyAgeRange() {
        ageRangeController.setRangeIndices(ageToIndex(activity.minAge), ageToIndex(activity.maxAge));
    }

    /**
     * Rebuilds sizeIds and sizeAttributes from the options in list order. It then places the
     * thumbs at the positions of the activity's minRange and maxRange ids; an id not in the list
     * maps to index 0.
     */
    private void updateHeightRange(List<SizeAttribute> sizeAttributes) {
        sizeIds.clear();
        this.sizeAttributes.clear();
        if (sizeAttributes != null && sizeAttributes.size() > 0) {
            for (SizeAttribute sizeAttribute : sizeAttributes) {
                sizeIds.add(sizeAttribute.getId().intValue());
                this.sizeAttributes.put(sizeAttribute.getId().intValue(), sizeAttribute);
            }
        }

        // The tick count follows the number of sizes but never drops below 2, so a list with one
        // size or none still gives a two-tick bar.
        heightRangeController.getRangeBar().setTickCount(Math.max(2, getSizeCount()));
        heightRangeController.setRangeIndices(indexOfSize(activity.minRange), indexOfSize(activity.maxRange));
    }

    /**
     * Collects the hair color texts and marks which options have ids in
     * activity.preferredFamilyStatuses.
     */
    private void updateHairColors(List<HairColorAttribute> HairColorAttributes) {

        List<String> statusTexts = new ArrayList<>();
        if (HairColorAttributes != null && HairColorAttributes.size() > 0) {
            for (HairColorAttribute colorAttribute : HairColorAttributes) {
                statusTexts.add(colorAttribute.getText());
            }
            // The selection states are computed but not shown in any view
            boolean[] selectedStates = new boolean[statusTexts.size()];
            if (activity.preferredFamilyStatuses != null) {
                for (Integer preferredEyeColor : activity.preferredFamilyStatuses) {
                    for (int i = 0; i < HairColorAttributes.size(); i++) {
                        if (HairColorAttributes.get(i).getId().intValue() == preferredEyeColor.intValue()) {
                            selectedStates[i] = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the eye color texts and a parallel selection array, where position i is true when
     * option i's id is in activity.preferredIntentions. With null or empty options, the texts stay
     * empty and the states stay null.
     */
    private void updateEyeColorSpinner(final List<EyeColorAttribute> eyeColorAttributes) {
        // Create text array for displaying
        ArrayList<String> eyeColorTexts = new ArrayList<>();
        boolean[] selectedStates = null;
        if (eyeColorAttributes != null && eyeColorAttributes.size() > 0) {
            for (EyeColorAttribute eyeColorAttribute : eyeColorAttributes) {
                eyeColorTexts.add(eyeColorAttribute.getText());
            }
            selectedStates = new boolean[eyeColorTexts.size()];
            if (activity.preferredIntentions != null) {
                for (Integer preferredEyeColor : activity.preferredIntentions) {
                    for (int i = 0; i < eyeColorAttributes.size(); i++) {
                        if (eyeColorAttributes.get(i).getId().intValue() == preferredEyeColor.intValue()) {
                            selectedStates[i] = true;
                            break;
                        }
                    }
                }
            }
        }

        // The callback captures this call's option list, so index i of newValues is read as option
        // i of that list.
        eyeColorSpinner.setItems(eyeColorTexts, selectedStates, getString(R.string.activity_search_eye_color_choose), new ArrayCallback() {
            @Override
            public void onValuesChanged(boolean[] newValues) {
                // The list is created on first use so the comparison below never sees null.
                if (activity.preferredIntentions == null) {
                    activity.preferredIntentions = new ArrayList<>();
                }
                List<Integer> newEyeColorIds = new ArrayList<>();
                if (eyeColorAttributes != null && newValues != null && newValues.length > 0) {
                    for (int i = 0; i < newValues.length; i++) {
                        if (newValues[i]) {
                            newEyeColorIds.add(eyeColorAttributes.get(i).getId().intValue());
                        }
                    }
                }
                // The new ids are built in option order and written only when they differ from the
                // stored list. equals also compares order, so the same ids in another order count
                // as a change.
                if (!activity.preferredIntentions.equals(newEyeColorIds)) {
                    activity.preferredIntentions.clear();
                    activity.preferredIntentions.addAll(newEyeColorIds);
                    activity.showConfirmButton();
                }
            }
        }, R.layout.search_default_spinner);
    }

    /**
     * Same flow as updateEyeColorSpinner, but for shapes, with selections read from and written to
     * activity.preferredEyeColors.
     */
    private void updateShapeSpinner(final List<ShapeAttribute> shapeAttributes) {
        // Create text array for displaying
        List<String> shapeTexts = Collections.emptyList();
        boolean[] selectedStates = null;
        if (shapeAttributes != null && shapeAttributes.size() > 0) {
            // Iterables.transform gives a lazy view, and Lists.newArrayList copies it into a list
            // whose size sets the length of the selection array.
            shapeTexts = com.google.common.collect.Lists.newArrayList(
                    com.google.common.collect.Iterables.transform(shapeAttributes, ShapeAttribute.TEXT_FUNCTION));

            selectedStates = new boolean[shapeTexts.size()];
            if (this.activity.preferredEyeColors != null) {
                for (Integer preferredEyeColor : activity.preferredEyeColors) {
                    for (int i = 0; i < shapeAttributes.size(); i++) {
                        if (shapeAttributes.get(i).getId().intValue() == preferredEyeColor.intValue()) {
                            selectedStates[i] = true;
                            break;
                        }
                    }
                }
            }
        }

        shapeSpinner.setItems(shapeTexts, selectedStates,
                getString(R.string.activity_search_shape_choose), new ArrayCallback() {

                    @Override
                    public void onValuesChanged(boolean[] newValues) {
                        if (activity.preferredEyeColors == null) {
                            activity.preferredEyeColors = new ArrayList<>();
                        }
                        List<Integer> newShapeIds = new ArrayList<>();
                        if (shapeAttributes != null && newValues != null && newValues.length > 0) {
                            for (int i = 0; i < newValues.length; i++) {
                                if (newValues[i]) {
                                    newShapeIds.add(shapeAttributes.get(i).getId().intValue());
                                }
                            }
                        }
                        // Only a real change updates the stored ids and calls showConfirmButton;
                        // reselecting the same shapes in the same order does nothing.
                        if (!activity.preferredEyeColors.equals(newShapeIds)) {
                            activity.preferredEyeColors.clear();
                            activity.preferredEyeColors.addAll(newShapeIds);
                            activity.showConfirmButton();
                        }
                    }
                }, R.layout.search_default_spinner);
    }

    private int getSizeCount() {
        return sizeIds == null ? 0 : sizeIds.size();
    }

    /**
     * Returns the position of a size id in sizeIds, or 0 when the list is empty or lacks the id.
     * With sizeIds [4, 7, 9], id 7 gives 1 and id 5 gives 0.
     */
    private int indexOfSize(int size) {
        if (sizeIds == null || sizeIds.size() == 0 || !sizeIds.contains(size)) {
            return 0;
        } else {
            return sizeIds.indexOf(size);
        }
    }

    /**
     * Turns a bar index back into a size id. An empty list or a negative index gives 1, and an
     * index past the end gives the last id. With [4, 7, 9], index 1 gives 7 and index 5 gives 9.
     */
    private int sizeForIndex(int index) {
        if (sizeIds == null || sizeIds.size() == 0 || index <= -1) {
            return 1;
        } else {
            return sizeIds.size() <= index ? sizeIds.get(sizeIds.size() - 1) : sizeIds.get(index);
        }
    }

    /**
     * Returns the label for a size id, or an empty string when the id has no loaded attribute,
     * e.g. before the options arrive.
     */
    private String getSizeText(int searchRange) {
        SizeAttribute sizeAttribute = sizeAttributes.get(searchRange);
        return sizeAttribute != null ? sizeAttribute.getText() : "";
    }

    private int getMaxAgeLimit() {
        return 83;
    }

    /**
     * Clamps the age to 18..100 and shifts it so that 18 becomes index 0: 15 gives 0, 30 gives 12
     * and 120 gives 82.
     */
    private int ageToIndex(int age) {
        return Math.min(100, Math.max(18, age)) - 18;
    }

    /**
     * Inverse of ageToIndex for indices 0 to 82, so index 12 gives age 30; indices are not clamped
     * here.
     */
    final int indexToAge(int index) {
        return index + 18;
    }

    /**
     * Called by LoadSearchDataTask after a successful load. Saved profile values overwrite the
     * activity's fields only where they are non-null. The account is applied before the selection,
     * so the spinners and the height bar are rebuilt against the updated preferences.
     */
    void applyAccountAndSelection(OwnAccount ownAccount, ProfileSelection profileSelection) {

        if (ownAccount != null) {
            Profile profile = ownAccount.getProfile();
            if (profile != null) {
                if (profile.getSearchAgeMin() != null) {
                    activity.minAge = profile.getSearchAgeMin();
                }
                if (profile.getSearchAgeMax() != null) {
                    activity.maxAge = profile.getSearchAgeMax();
                }
                // Only the age bar is repositioned here. The height ids set below reach the bar
                // only when the selection carries size options and updateHeightRange runs.
                applyAgeRange();

                if (profile.getSearchSizeMin() != null) {
                    activity.minRange = profile.getSearchSizeMin();
                }
                if (profile.getSearchSizeMax() != null) {
                    activity.maxRange = profile.getSearchSizeMax();
                }

                // Apply preferred hair colors
                List<Integer> searchEyeColors = profile.getSearchHairColors();
                // A non-null list replaces the stored ids in place and keeps the activity's list
                // object; a null list leaves the current ids.
                if (searchEyeColors != null) {
                    if (activity.preferredFamilyStatuses == null) {
                        activity.preferredFamilyStatuses = new ArrayList<>();
                    }
                    activity.preferredFamilyStatuses.clear();
                    activity.preferredFamilyStatuses.addAll(searchEyeColors);
                }

                // Apply preferred eye colors
                List<Integer> searchIntentions = profile.getSearchEyesColors();
                if (searchIntentions != null) {
                    if (activity.preferredIntentions == null) {
                        activity.preferredIntentions = new ArrayList<>();
                    }
                    activity.preferredIntentions.clear();
                    activity.preferredIntentions.addAll(searchIntentions);
                }

                // Apply preferred shapes
                List<Integer> searchShapes = profile.getSearchShapes();
                if (searchShapes != null) {
                    if (activity.preferredEyeColors == null) {
                        activity.preferredEyeColors = new ArrayList<>();
                    }
                    activity.preferredEyeColors.clear();
                    activity.preferredEyeColors.addAll(searchShapes);
                }
            }
        }

        // Each attribute group that is present rebuilds its control; a missing group keeps the
        // control built in onCreateView.
        if (profileSelection != null) {
            if (profileSelection.getShape() != null) {
                updateShapeSpinner(profileSelection.getShape().getOptions());
            }

            if (profileSelection.getSize() != null) {
                updateHeightRange(profileSelection.getSize().getOptions());
            }

            if (profileSelection.getEyeColor() != null) {
                updateEyeColorSpinner(profileSelection.getEyeColor().getOptions());
            }

            if (profileSelection.getHairColor() != null) {
                updateHairColors(profileSelection.getHairColor().getOptions());
            }
        }
    }
}
