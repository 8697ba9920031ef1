/*
 * Edits the search sex preferences and search intentions of the user's own profile with two
 * multi-select spinners. Each time onResume finds no running load, it starts a ProfileLoadTask,
 * and when the task succeeds it calls onProfileLoaded. That call fills both spinners from the
 * selection options and checks the ids already in the profile. Each spinner change rebuilds the
 * matching id list inside the shared OwnAccount in place and, if the list changed, passes the
 * account to the enclosing OwnProfileFragment. Scroll changes go to OwnProfileFragment's static
 * callback.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.android.R;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.profile.IntentionAttribute;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.SexPreferenceAttribute;
import com.obsatro.android.ui.views.ArrayCallback;
import com.obsatro.android.ui.views.MultiSpinner;
import com.obsatro.android.ui.views.ObservableScrollView;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OwnProfileEroticFragment extends Fragment {
    /**
     * Also used as the log tag by ProfileLoadTask.
     */
    final static String TAG = OwnProfileEroticFragment.class.getSimpleName();

    private ObservableScrollView scrollView;
    private View progressView;

    private MultiSpinner sexPreferencesSpinner;
    private MultiSpinner intentionsSpinner;


    /**
     * Switches between the scroll view and the progress view; ProfileLoadTask calls showFirst
     * before loading and hideFirst when done or cancelled.
     */
    ShowHideController loadingController;

    /**
     * Set while a load is running; the task clears it when it finishes or is cancelled.
     */
    ProfileLoadTask loadTask;

    private ProfileSelection profileSelection;
    /**
     * The account whose id lists the spinner callbacks change in place.
     */
    OwnAccount ownAccount;

    public static OwnProfileEroticFragment newInstance() {
        OwnProfileEroticFragment fragment = new OwnProfileEroticFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_own_profile_page_erotic, container, false);
        scrollView = (ObservableScrollView) view.findViewById(R.id.fragment_own_profile_page_erotic_layout);
        scrollView.setOnScrollChangedListener(OwnProfileFragment.callback);
        progressView = view.findViewById(R.id.fragment_own_profile_page_erotic_progress);
        loadingController = new ShowHideController(scrollView, progressView);
        sexPreferencesSpinner = (MultiSpinner) view.findViewById(R.id.fragment_own_profile_page_erotic_sexpreferences_spinner);
        intentionsSpinner = (MultiSpinner) view.findViewById(R.id.fragment_own_profile_page_erotic_intentions_spinner);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume starts a load. A later resume after that load finished starts
        // another one, because the task cleared the field. A resume while the load is still
        // running starts nothing.
        if (loadTask == null) {
            loadTask = new ProfileLoadTask(this);
            loadTask.executeTask(new Void[0]);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The task's onCancelled clears loadTask, so the next onResume loads again.
        if (loadTask != null) {
            loadTask.cancelTask();
        }
    }


    /**
     * Spinner flags line up with the option list by index. Example: options with ids [3, 7, 9] and
     * profile ids [7] give [false, true, false]; profile ids with no matching option are ignored.
     * A null or empty list gives no entries and a null flag array.
     */
    private void populateSexPreferences(List<SexPreferenceAttribute> list) {
        List<String> entries = Collections.emptyList();
        boolean[] selected = null;
        if (list != null && list.size() > 0) {
            entries = com.google.api.client.util.Lists.newArrayList(com.google.common.collect.Iterables.transform(list, SexPreferenceAttribute.TEXT_FUNCTION));
            selected = new boolean[entries.size()];

            if (ownAccount != null && ownAccount.getProfile() != null && ownAccount.getProfile().getSearchSexPreferences() != null) {
                for (Integer sexPreferenceId : ownAccount.getProfile().getSearchSexPreferences()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().intValue() == sexPreferenceId.intValue()) {
                            selected[i] = true;
                            break;
                        }
                    }
                }
            }
        }
        sexPreferencesSpinner.setItems(entries, selected, getString(R.string.own_profile_page_erotic_sexpreferences_choose), new ArrayCallback() {
            @Override
            public void onValuesChanged(boolean[] values) {
                // Creates an empty id list when the profile has none, so the comparison and update
                // below can run.
                if (ownAccount != null && ownAccount.getProfile() != null && ownAccount.getProfile().getSearchSexPreferences() == null) {
                    ownAccount.getProfile().setSearchSexPreferences(new ArrayList<Integer>());
                }
                List<Integer> updatedIds = new ArrayList<>();
                if (list != null && values != null && values.length > 0) {
                    // values lines up with the option list by index, so the new ids follow option
                    // order.
                    for (int i = 0; i < values.length; i++) {
                        if (values[i]) {
                            updatedIds.add(list.get(i).getId().intValue());
                        }
                    }
                }
                if (ownAccount != null && ownAccount.getProfile() != null && ownAccount.getProfile().getSearchSexPreferences() != null) {
                    // List equality depends on order. Example: stored [9, 3] against new [3, 9]
                    // counts as a change, so the list is rewritten and a save is triggered.
                    if (!ownAccount.getProfile().getSearchSexPreferences().equals(updatedIds)) {
                        // The existing list object is cleared and refilled, not replaced, so any
                        // other holder of this account sees the new ids.
                        ownAccount.getProfile().getSearchSexPreferences().clear();
                        ownAccount.getProfile().getSearchSexPreferences().addAll(updatedIds);
                        saveSearchPreferences();
                    }
                }
            }
        }, android.R.layout.simple_spinner_dropdown_item);
    }


    /**
     * Same matching and update logic as the sex preferences, applied to the profile's search
     * intentions.
     */
    private void populateIntentions(List<IntentionAttribute> list) {
        List<String> entries = Collections.emptyList();
        boolean[] selected = null;
        if (list != null && list.size() > 0) {
            entries = com.google.api.client.util.Lists.newArrayList(com.google.common.collect.Iterables.transform(list, IntentionAttribute.TEXT_FUNCTION));
            selected = new boolean[entries.size()];

            if (ownAccount != null && ownAccount.getProfile() != null && ownAccount.getProfile().getSearchIntentions() != null) {
                for (Integer searchIntentionId : ownAccount.getProfile().getSearchIntentions()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().intValue() == searchIntentionId.intValue()) {
                            selected[i] = true;
                            break;
                        }
                    }
                }
            }
        }
        intentionsSpinner.setItems(entries, selected, getString(R.string.own_profile_page_erotic_intentions_choose),new ArrayCallback() {
            @Override
            public void onValuesChanged(boolean[] values) {
                if (ownAccount != null && ownAccount.getProfile() != null && ownAccount.getProfile().getSearchIntentions() == null) {
                    ownAccount.getProfile().setSearchIntentions(new ArrayList<Integer>());
                }
                List<Integer> updatedIds = new ArrayList<>();
                if (list != null && values != null && values.length > 0) {
                    for (int i = 0; i < values.length; i++) {
                        if (values[i]) {
                            updatedIds.add(list.get(i).getId().intValue());
                        }
                    }
                }
                if (ownAccount != null && ownAccount.getProfile() != null && ownAccount.getProfile().getSearchIntentions() != null) {
                    if (!ownAccount.getProfile().getSearchIntentions().equals(updatedIds)) {
                        ownAccount.getProfile().getSearchIntentions().clear();
                        ownAccount.getProfile().getSearchIntentions().addAll(updatedIds);
                        saveSearchPreferences();
                    }
                }
            }
        },android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Does nothing when no enclosing OwnProfileFragment is found; otherwise it hands over the
     * already updated account.
     */
    final void saveSearchPreferences() {
        OwnProfileFragment host = FragmentUtils.findHost(OwnProfileEroticFragment.this, OwnProfileFragment.class);
        if (host != null) {
            host.refreshAccount(ownAccount);
        }
    }



    /**
     * A null account or selection keeps the value held before. Each spinner is filled only when
     * its attribute exists in the selection.
     */
    final void onProfileLoaded(OwnAccount account,ProfileSelection profileSelection) {
        if (account != null) {
            this.ownAccount = account;
        }
        if (profileSelection != null) {
            this.profileSelection = profileSelection;
            if (profileSelection.getSexPreference() != null) {
                populateSexPreferences(profileSelection.getSexPreference().getOptions());
            }
            if (profileSelection.getIntention() != null) {
                populateIntentions(profileSelection.getIntention().getOptions());
            }
        }
    }
}
