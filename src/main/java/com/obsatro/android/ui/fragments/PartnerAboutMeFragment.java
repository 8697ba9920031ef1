/*
 * Shows a partner's profile as labelled text: a five-row, two-column grid of attributes, smoking
 * and drinking habits with icons, bulleted lists of sexual preferences, character traits and
 * intentions, and a comma-joined line of prouds. Profile values are numeric ids, turned into
 * display text by looking them up in the ProfileSelection option lists. The partner and selection
 * come either from newInstance or from a PartnerPreviewTask started in onCreateView when either is
 * missing; its listener shows progress, then binds the result, or on cancel only hides progress.
 * Both paths end in bindProfile, which needs the views found in onCreateView.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.async.PartnerPreviewListener;
import com.obsatro.android.async.PartnerPreviewTask;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Profile;
import com.obsatro.android.model.profile.BodyArtAttribute;
import com.obsatro.android.model.profile.DrinkingHabitAttribute;
import com.obsatro.android.model.profile.EducationAttribute;
import com.obsatro.android.model.profile.EyeColorAttribute;
import com.obsatro.android.model.profile.FamilyStatusAttribute;
import com.obsatro.android.model.profile.HairColorAttribute;
import com.obsatro.android.model.profile.HairLengthAttribute;
import com.obsatro.android.model.profile.IntentionAttribute;
import com.obsatro.android.model.profile.ProfessionAttribute;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.ProudAttribute;
import com.obsatro.android.model.profile.SexPreferenceAttribute;
import com.obsatro.android.model.profile.SexualityAttribute;
import com.obsatro.android.model.profile.ShapeAttribute;
import com.obsatro.android.model.profile.SizeAttribute;
import com.obsatro.android.model.profile.SmokingHabitAttribute;
import com.obsatro.android.model.profile.WellAttribute;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FontManager;
import com.obsatro.android.utils.ListViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PartnerAboutMeFragment extends Fragment {

    /**
     * Kept in fields so that a view recreated later can bind again from memory; set by newInstance
     * and overwritten by each bindProfile that gets past its null check.
     */
    private PartnerAccount partnerAccount;
    private ProfileSelection profileSelection;

    /**
     * Non-null while a load is pending; onProfileLoaded and onLoadFailed reset it to null, and
     * onCreateView starts a new task only when it is null.
     */
    private PartnerPreviewTask profileLoadTask;

    private ShowHideController scrollProgressHelper;

    /**
     * Also written into the arguments Bundle, which onCreate prefers, so the id survives when the
     * system rebuilds the fragment through the empty constructor.
     */
    private String partnerId;

    private ScrollView aboutMeLayout;
    private View progressView;

    /**
     * The grid's labels get the medium Raleway face and the matching values the light one; each
     * value is preset to "-" in bindProfile.
     */
    private TextView row1col1Label;
    private TextView row1col2Label;
    private TextView row2col1Label;
    private TextView row2col2Label;
    private TextView row3col1Label;
    private TextView row3col2Label;
    private TextView row4col1Label;
    private TextView row4col2Label;
    private TextView row5col1Label;
    private TextView row5col2Label;

    private TextView row1col1Value;
    private TextView row1col2Value;
    private TextView row2col1Value;
    private TextView row2col2Value;
    private TextView row3col1Value;
    private TextView row3col2Value;
    private TextView row4col1Value;
    private TextView row4col2Value;
    private TextView row5col1Value;
    private TextView row5col2Value;

    private View smokingView;
    private TextView smokingText;
    private ImageView smokingImage;
    private View drinkingView;
    private TextView drinkingText;
    private ImageView drinkingImage;
    private View badHabitsView;

    private ListView characterTraitsList;
    private TextView characterTraitsLabel;
    /**
     * Each list adapter is a BulletListAdapter created empty together with the view and filled by
     * bindProfile.
     */
    private ArrayAdapter<String> characterTraitsAdapter;

    private ListView sexPreferencesList;
    private TextView sexPreferencesLabel;
    private ArrayAdapter<String> sexPreferencesAdapter;

    private ListView intentionsList;
    private TextView intentionsLabel;
    private ArrayAdapter<String> intentionsAdapter;

    private TextView proudsLabel;
    private TextView proudsValue;

    private boolean dataLoaded = false;

    /**
     * Only partnerId goes into the Bundle; the account and selection live just in instance fields,
     * so a fragment recreated by the system starts with them null and fetches them again through
     * PartnerPreviewTask.
     */
    public static PartnerAboutMeFragment newInstance(String partnerId, PartnerAccount partner, ProfileSelection profileSelection) {
        PartnerAboutMeFragment fragment = new PartnerAboutMeFragment();

        fragment.partnerAccount = partner;
        fragment.profileSelection = profileSelection;

        fragment.partnerId = partnerId;
        Bundle args = new Bundle();
        args.putString("partnerId", partnerId);
        fragment.setArguments(args);
        return fragment;
    }

    public PartnerAboutMeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the id from the arguments when they hold a non-null one, otherwise keeps the value
        // newInstance put in the field.
        partnerId = (getArguments() != null && getArguments().getString("partnerId") != null) ? getArguments().getString("partnerId") : partnerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment's host adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_partner_profile_about_me, container, false);

        aboutMeLayout = (ScrollView) view.findViewById(R.id.partner_profile_about_me_layout);
        progressView = view.findViewById(R.id.partner_profile_about_me_progress);

        row1col1Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row1col1_label);
        row1col2Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row1col2_label);
        row2col1Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row2col1_label);
        row2col2Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row2col2_label);
        row3col1Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row3col1_label);
        row3col2Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row3col2_label);
        row4col1Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row4col1_label);
        row4col2Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row4col2_label);
        row5col1Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row5col1_label);
        row5col2Label = (TextView) view.findViewById(R.id.partner_profile_about_me_row5col2_label);

        row1col1Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        row1col2Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        row2col1Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        row2col2Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        row3col1Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        row3col2Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        row4col1Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        row4col2Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        row5col1Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        row5col2Label.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));

        row1col1Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row1col1_value);
        row1col2Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row1col2_value);
        row2col1Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row2col1_value);
        row2col2Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row2col2_value);
        row3col1Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row3col1_value);
        row3col2Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row3col2_value);
        row4col1Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row4col1_value);
        row4col2Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row4col2_value);
        row5col1Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row5col1_value);
        row5col2Value = (TextView) view.findViewById(R.id.partner_profile_about_me_row5col2_value);

        row1col1Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        row1col2Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        row2col1Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        row2col2Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        row3col1Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        row3col2Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        row4col1Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        row4col2Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        row5col1Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        row5col2Value.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));

        badHabitsView = view.findViewById(R.id.partner_profile_about_me_bad_habits);

        smokingView = view.findViewById(R.id.partner_profile_about_me_smoking);
        smokingText = (TextView) view.findViewById(R.id.partner_profile_about_me_smoking_text);
        smokingText.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        smokingImage = (ImageView) view.findViewById(R.id.partner_profile_about_me_smoking_image);

        drinkingView = view.findViewById(R.id.partner_profile_about_me_drinking);
        drinkingText = (TextView) view.findViewById(R.id.partner_profile_about_me_drinking_text);
        drinkingText.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
        drinkingImage = (ImageView) view.findViewById(R.id.partner_profile_about_me_drinking_image);

        characterTraitsLabel = (TextView) view.findViewById(R.id.partner_profile_about_me_character_traits_label);
        characterTraitsLabel.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));

        // A new, empty adapter per view creation, so a recreated view shows no items until
        // bindProfile or a finished load fills it.
        characterTraitsAdapter = new BulletListAdapter(getActivity(), new ArrayList<String>());

        characterTraitsList = (ListView) view.findViewById(R.id.partner_profile_about_me_character_traits_values);
        characterTraitsList.setAdapter(characterTraitsAdapter);

        sexPreferencesLabel = (TextView) view.findViewById(R.id.partner_profile_about_me_sex_preferences_label);
        sexPreferencesLabel.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));

        sexPreferencesAdapter = new BulletListAdapter(getActivity(), new ArrayList<String>());

        sexPreferencesList = (ListView) view.findViewById(R.id.partner_profile_about_me_sex_preferences_values);
        sexPreferencesList.setAdapter(sexPreferencesAdapter);

        intentionsLabel = (TextView) view.findViewById(R.id.partner_profile_about_me_intentions_label);
        intentionsLabel.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));

        intentionsAdapter = new BulletListAdapter(getActivity(), new ArrayList<String>());

        intentionsList = (ListView) view.findViewById(R.id.partner_profile_about_me_intentions_values);
        intentionsList.setAdapter(intentionsAdapter);

        proudsLabel = (TextView) view.findViewById(R.id.partner_profile_about_me_prouds_label);
        proudsLabel.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));

        proudsValue = (TextView) view.findViewById(R.id.partner_profile_about_me_prouds_value);
        proudsValue.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));

        // Switches between the scroll content and the progress view; showProgress, onProfileLoaded
        // and onLoadFailed are its only users here.
        scrollProgressHelper = new ShowHideController(aboutMeLayout, progressView);

        // A load starts only when none is pending and either the account or the selection is
        // missing; otherwise the views are bound at once. Example: newInstance with both objects
        // binds immediately, while a system-recreated fragment, whose fields are null, loads.
        if ( profileLoadTask == null && (partnerAccount == null || profileSelection == null)) {
            // The listener maps the task's lifecycle onto this fragment: start shows progress,
            // result goes to onProfileLoaded with the own-account argument ignored, and cancel
            // hides progress through onLoadFailed.
            profileLoadTask = new PartnerPreviewTask(partnerId, new PartnerPreviewListener() {
                @Override
                public void onStart() {
                    showProgress();
                }

                @Override
                public void onResult(boolean success, OwnAccount currentAccount, PartnerAccount chatPartner, ProfileSelection profileSelection) {
                    onProfileLoaded(success, chatPartner, profileSelection);
                }

                @Override
                public void onCancel() {
                    onLoadFailed();
                }
            });
            profileLoadTask.setDelay(100L);
            // Whatever the fragment already holds is handed to the task, which can be one non-null
            // object when only the other is missing.
            profileLoadTask.setPartner(partnerAccount);
            profileLoadTask.setProfileSelection(profileSelection);
            profileLoadTask.executeTask(new Void[0]);
        } else {
            // Also reached while a load is pending; with data missing, bindProfile then returns at
            // its null check.
            bindProfile(partnerAccount, profileSelection);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending load when the view is torn down, since the task's callbacks reach the
        // views and the progress controller created in onCreateView.
        if (profileLoadTask != null)
            profileLoadTask.cancelTask();
    }

    /**
     * Writes every section from the partner's Profile and the option catalogue; it must run after
     * onCreateView has found the views, and does nothing unless both arguments are non-null.
     */
    @SuppressWarnings("Duplicates")
    private void bindProfile(PartnerAccount partnerAccount, ProfileSelection profileSelection) {

        if ( partnerAccount == null || profileSelection == null )
            return;

        // Stored so that a later onCreateView on this instance finds both fields set and binds
        // without loading.
        this.partnerAccount = partnerAccount;
        this.profileSelection = profileSelection;

        dataLoaded = true;

        Profile partnerProfile = partnerAccount.getProfile();
        // A missing Profile leaves all views as the layout or an earlier binding left them.
        if ( partnerProfile != null ) {

            // Row 1
            row1col1Value.setText("-");
            // Each grid cell follows one pattern: preset "-", then scan the option list for the id
            // the profile holds and show that option's text, stopping at the first match. An unset
            // id, a missing option list or an unmatched id leaves "-". Ids are compared through
            // intValue() because == between two boxed Integers compares object identity, which can
            // fail for equal values outside the small cached range, such as two separately boxed
            // 200s.
            if ( partnerProfile.getSize1() != null && profileSelection.getSize() != null && profileSelection.getSize().getOptions() != null )
                for ( SizeAttribute size : profileSelection.getSize().getOptions() )
                    if ( size.getId().intValue() == partnerProfile.getSize1().intValue() ) {
                        row1col1Value.setText(size.getText());
                        break;
                    }
            row1col2Value.setText("-");
            if ( partnerProfile.getShape1() != null && profileSelection.getShape() != null && profileSelection.getShape().getOptions() != null )
                for ( ShapeAttribute shape : profileSelection.getShape().getOptions() )
                    if ( shape.getId().intValue() == partnerProfile.getShape1().intValue() ) {
                        row1col2Value.setText(shape.getText());
                        break;
                    }
            // Row 2
            row2col1Value.setText("-");
            if ( partnerProfile.getSexuality1() != null && profileSelection.getSexuality() != null && profileSelection.getSexuality().getOptions() != null )
                for ( SexualityAttribute sexuality : profileSelection.getSexuality().getOptions() )
                    if ( sexuality.getId().intValue() == partnerProfile.getSexuality1().intValue() ) {
                        row2col1Value.setText(sexuality.getText());
                        break;
                    }
            row2col2Value.setText("-");
            if ( partnerProfile.getFamilyStatus1() != null && profileSelection.getFamilyStatus() != null && profileSelection.getFamilyStatus().getOptions() != null )
                for ( FamilyStatusAttribute familyStatus : profileSelection.getFamilyStatus().getOptions() )
                    if ( familyStatus.getId().intValue() == partnerProfile.getFamilyStatus1().intValue() ) {
                        row2col2Value.setText(familyStatus.getText());
                        break;
                    }
            // Row 3
            row3col1Value.setText("-");
            if ( partnerProfile.getEyesColor1() != null && profileSelection.getEyeColor() != null && profileSelection.getEyeColor().getOptions() != null )
                for ( EyeColorAttribute eyes : profileSelection.getEyeColor().getOptions() )
                    if ( eyes.getId().intValue() == partnerProfile.getEyesColor1().intValue() ) {
                        row3col1Value.setText(eyes.getText());
                        break;
                    }
            row3col2Value.setText("-");
            if ( partnerProfile.getHairColor1() != null && profileSelection.getHairColor() != null && profileSelection.getHairColor().getOptions() != null )
                for ( HairColorAttribute hairColor : profileSelection.getHairColor().getOptions() )
                    if ( hairColor.getId().intValue() == partnerProfile.getHairColor1().intValue() ) {
                        row3col2Value.setText(hairColor.getText());
                        break;
                    }
            // Row 4
            row4col1Value.setText("-");
            if ( partnerProfile.getHairLength1() != null && profileSelection.getHairLength() != null && profileSelection.getHairLength().getOptions() != null ) {
                // Unboxed once so the swap can rewrite it; only 1 and 4 are exchanged. Example: a
                // profile value of 1 selects the option with id 4, a value of 4 selects id 1, and
                // 2 or 3 pass through unchanged.
                int hairLength = partnerProfile.getHairLength1();
                // profile and selection number hair lengths 1 and 4 the other way round
                switch(hairLength) {
                    case 1: hairLength = 4; break;
                    case 4: hairLength = 1; break;
                }
                for ( HairLengthAttribute length : profileSelection.getHairLength().getOptions() )
                    if ( length.getId() == hairLength ) {
                        row4col1Value.setText(length.getText());
                        break;
                    }
            }
            row4col2Value.setText("-");
            if ( partnerProfile.getBodyArt() != null && profileSelection.getBodyArt() != null && profileSelection.getBodyArt().getOptions() != null )
                for ( BodyArtAttribute bodyArt : profileSelection.getBodyArt().getOptions() )
                    if ( bodyArt.getId().intValue() == partnerProfile.getBodyArt().intValue() ) {
                        row4col2Value.setText(bodyArt.getText());
                        break;
                    }
            // Row 5
            row5col1Value.setText("-");
            if ( partnerProfile.getEducation() != null && profileSelection.getEducation() != null && profileSelection.getEducation().getOptions() != null )
                for ( EducationAttribute education : profileSelection.getEducation().getOptions() )
                    if ( education.getId().intValue() == partnerProfile.getEducation().intValue() ) {
                        row5col1Value.setText(education.getText());
                        break;
                    }
            row5col2Value.setText("-");
            if ( partnerProfile.getProfession() != null && profileSelection.getProfession() != null && profileSelection.getProfession().getOptions() != null )
                for ( ProfessionAttribute profession : profileSelection.getProfession().getOptions() )
                    if ( profession.getId().intValue() == partnerProfile.getProfession().intValue() ) {
                        row5col2Value.setText(profession.getText());
                        break;
                    }
            // Smoking & Drinking
            boolean hasSmoking = updateSmokingHabit(partnerProfile, profileSelection);
            // Both habit calls run before the check so each sets its own row's visibility; the
            // shared container shows if either habit is shown and hides only when both are hidden.
            boolean hasDrinking = updateDrinkingHabit(partnerProfile, profileSelection);
            badHabitsView.setVisibility( hasSmoking || hasDrinking ? View.VISIBLE : View.GONE );
            // Sex Preferences
            if ( partnerProfile.getSearchSexPreferences() != null && partnerProfile.getSearchSexPreferences().size() > 0 && profileSelection.getSexPreference() != null && profileSelection.getSexPreference().getOptions() != null ) {

                // Built once per bind, mapping option id to text, so each profile id is found by a
                // map lookup instead of a list scan; if two options share an id, the later one's
                // text wins.
                Map<Integer, String> sexPreferenceOptions = new HashMap<>();
                for (SexPreferenceAttribute sexPreferenceAttribute : profileSelection.getSexPreference().getOptions()) {
                    sexPreferenceOptions.put(sexPreferenceAttribute.getId().intValue(), sexPreferenceAttribute.getText());
                }
                // Cleared only inside this branch, so a rebind whose profile has no preferences
                // keeps the previous items; label and list visibility are not changed here.
                sexPreferencesAdapter.clear();
                // Items keep the order of the profile's id list; ids with no option, or whose text
                // is null or empty, are skipped.
                for ( Integer sexPreferenceId : partnerProfile.getSearchSexPreferences() ) {
                    String sexPreference = sexPreferenceOptions.get(sexPreferenceId);
                    if ( sexPreference != null && !sexPreference.isEmpty() )
                        sexPreferencesAdapter.add(sexPreference);
                }
                sexPreferencesAdapter.notifyDataSetChanged();
                // Runs after the adapter holds its final items, so the fit works from the new item
                // count.
                ListViewUtils.fitListViewHeight(sexPreferencesList);
            }
            // Character Traits
            characterTraitsAdapter.clear();
            // Unlike the other two lists, this adapter is cleared before the check, so a profile
            // without traits ends with an empty list; TextUtils.isEmpty below skips both null and
            // empty texts.
            if ( partnerProfile.getWells() != null && partnerProfile.getWells().size() > 0 && profileSelection.getWell() != null && profileSelection.getWell().getOptions() != null ) {
                Map<Integer, String> wellOptions = new HashMap<>();
                for (WellAttribute wellAttribute : profileSelection.getWell().getOptions()) {
                    wellOptions.put(wellAttribute.getId().intValue(), wellAttribute.getText());
                }
                for (Integer wellId : partnerProfile.getWells()) {
                    String well = wellOptions.get(wellId);
                    if (!TextUtils.isEmpty(well))
                        characterTraitsAdapter.add(well);
                }
                characterTraitsAdapter.notifyDataSetChanged();
                ListViewUtils.fitListViewHeight(characterTraitsList);
            }
            // Label and list hide together whenever the adapter ends empty, including when no
            // trait id matched an option.
            characterTraitsLabel.setVisibility(characterTraitsAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            characterTraitsList.setVisibility(characterTraitsAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            // Intentions
            if ( partnerProfile.getSearchIntentions() != null && partnerProfile.getSearchIntentions().size() > 0 && profileSelection.getIntention() != null && profileSelection.getIntention().getOptions() != null ) {

                // Same id-to-text lookup as the preferences; the adapter is again cleared only
                // when the profile has intentions and the catalogue has options.
                Map<Integer, String> intentionOptions = new HashMap<>();
                for (IntentionAttribute intentionAttribute : profileSelection.getIntention().getOptions()) {
                    intentionOptions.put(intentionAttribute.getId().intValue(), intentionAttribute.getText());
                }
                intentionsAdapter.clear();
                for ( Integer intentionId : partnerProfile.getSearchIntentions() ) {
                    String intention = intentionOptions.get(intentionId);
                    // Same null-or-empty skip as for preferences, keeping the profile's order of
                    // ids.
                    if ( intention != null && !intention.isEmpty() )
                        intentionsAdapter.add(intention);
                }
                intentionsAdapter.notifyDataSetChanged();
                ListViewUtils.fitListViewHeight(intentionsList);
            }
            // Proud
            proudsValue.setText("-");
            // Prouds go into one text field rather than a list; "-" remains only when this branch
            // is skipped.
            if ( partnerProfile.getProuds() != null && partnerProfile.getProuds().size() > 0 && profileSelection.getProud() != null && profileSelection.getProud().getOptions() != null ) {
                Map<Integer, String> proudOptions = new HashMap<>();
                for (ProudAttribute proudAttribute : profileSelection.getProud().getOptions()) {
                    proudOptions.put(proudAttribute.getId().intValue(), proudAttribute.getText());
                }
                // A separator is added only before the second and later matches. Example: ids [3,
                // 7, 9] where 7 has no option and 3 and 9 have texts A and C give "A, C". If no id
                // matches, the field ends up empty rather than "-".
                StringBuilder builder = new StringBuilder();
                for ( Integer intentionId : partnerProfile.getProuds() ) {
                    String proud = proudOptions.get(intentionId);
                    if ( proud != null && !proud.isEmpty() ) {
                        if (builder.length() > 0)
                            builder.append(", ");
                        builder.append(proud);
                    }
                }
                proudsValue.setText(builder.toString());
            }
        }
    }

    /**
     * Fills the smoking row and reports whether it is shown: the text comes from the option whose
     * id matches, the icon from which constant the id equals.
     */
    private boolean updateSmokingHabit(Profile partnerProfile, ProfileSelection profileSelection) {
        Integer smokingHabitId = partnerProfile.getSmokingHabit();
        // These null checks also guard the switch below, which unboxes smokingHabitId.
        boolean hasSmokingHabit = smokingHabitId != null && profileSelection.getSmokingHabit() != null && profileSelection.getSmokingHabit().getOptions() != null;
        if (hasSmokingHabit) {
            // If no option matches, the text keeps whatever it held before, while the icon is
            // still chosen from the id.
            for (SmokingHabitAttribute smokingHabitAttribute : profileSelection.getSmokingHabit().getOptions()) {
                if (smokingHabitAttribute.getId().intValue() == smokingHabitId.intValue()) {
                    smokingText.setText(smokingHabitAttribute.getText());
                    break;
                }
            }
            switch(smokingHabitId) {
                case SmokingHabitAttribute.SMOKING_NEVER:
                    this.smokingImage.setImageResource(R.drawable.icon_smoke_none);
                    break;
                case SmokingHabitAttribute.SMOKING_SOME:
                    this.smokingImage.setImageResource(R.drawable.icon_smoke_some);
                    break;
                case SmokingHabitAttribute.SMOKING_LOT:
                    this.smokingImage.setImageResource(R.drawable.icon_smoke_lot);
                    break;
                // An id equal to none of the three constants hides the row even when a matching
                // option text was set above.
                default:
                    hasSmokingHabit = false;
                    break;
            }
        }
        // The returned flag feeds bindProfile's decision on the shared habits container.
        smokingView.setVisibility(hasSmokingHabit ? View.VISIBLE : View.GONE);
        return hasSmokingHabit;
    }

    /**
     * Mirrors updateSmokingHabit for drinking: the same checks, the same match-then-switch order,
     * and an unknown id hides the row.
     */
    private boolean updateDrinkingHabit(Profile partnerProfile, ProfileSelection profileSelection) {
        Integer drinkingHabitId = partnerProfile.getDrinkingHabit();
        boolean hasDrinkingHabit = drinkingHabitId != null && profileSelection.getDrinkingHabit() != null && profileSelection.getDrinkingHabit().getOptions() != null;
        if (hasDrinkingHabit) {
            for (DrinkingHabitAttribute drinkingHabitAttribute : profileSelection.getDrinkingHabit().getOptions()) {
                if (drinkingHabitAttribute.getId().intValue() == drinkingHabitId.intValue()) {
                    drinkingText.setText(drinkingHabitAttribute.getText());
                    break;
                }
            }
            switch(drinkingHabitId) {
                case DrinkingHabitAttribute.DRINKING_NEVER:
                    this.drinkingImage.setImageResource(R.drawable.icon_drink_none);
                    break;
                case DrinkingHabitAttribute.DRINKING_SOME:
                    this.drinkingImage.setImageResource(R.drawable.icon_drink_some);
                    break;
                case DrinkingHabitAttribute.DRINKING_LOT:
                    this.drinkingImage.setImageResource(R.drawable.icon_drink_lot);
                    break;
                default:
                    hasDrinkingHabit = false;
                    break;
            }
        }
        drinkingView.setVisibility(hasDrinkingHabit ? View.VISIBLE : View.GONE);
        return hasDrinkingHabit;
    }

    /**
     * Called from the task's onStart; relies on onCreateView having created the controller.
     */
    final void showProgress() {
        scrollProgressHelper.showFirst();
    }

    /**
     * Clears the task first so a later onCreateView may start a new load, ends the progress state
     * whatever the outcome, and binds only on success; a failed result leaves the views with their
     * earlier content.
     */
    private void onProfileLoaded(boolean success, PartnerAccount chatPartner, ProfileSelection profileSelection) {
        profileLoadTask = null;
        scrollProgressHelper.hideFirst();
        if ( success )
            bindProfile(chatPartner, profileSelection);
    }

    /**
     * Cancel path: releases the task and ends the progress state without touching the data views.
     */
    final void onLoadFailed() {
        profileLoadTask = null;
        scrollProgressHelper.hideFirst();
    }

}
