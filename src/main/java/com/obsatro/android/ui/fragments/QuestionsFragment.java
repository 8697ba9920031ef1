/*
 * Shows a partner's questions and answers in a list. The account comes from newInstance, from
 * saved state, or from a PartnerPreviewTask run for the partnerId. The task's listener callbacks
 * lead to showLoading, onLoadFinished and onLoadCancelled, which drive the progress controller and
 * clear the loader reference. Destroying the view cancels a running task. partnerId survives
 * recreation through the arguments and the saved state, while the account survives only through
 * the saved state. showQuestions relies on onCreateView having already built the views and the
 * adapter.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.async.PartnerPreviewListener;
import com.obsatro.android.async.PartnerPreviewTask;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.ui.views.ShowHideController;

public class QuestionsFragment extends Fragment {

    private TextView noQuestionsView;
    private ListView qaList;
    private String partnerId;
    private PartnerAccount partnerAccount;
    private ProfileSelection profileSelection;
    private PartnerPreviewTask loader;
    private ShowHideController progressController;
    private QuestionsAdapter adapter;

    public static QuestionsFragment newInstance(String partnerId, PartnerAccount partnerAccount, ProfileSelection profileSelection) {
        QuestionsFragment f = new QuestionsFragment();
        // These fields are set directly, so the system-recreated fragment loses them; only
        // partnerId is also copied into the arguments.
        f.partnerId = partnerId;
        f.partnerAccount = partnerAccount;
        f.profileSelection = profileSelection;
        Bundle args = new Bundle();
        args.putString("partnerId", partnerId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A partnerId in the arguments takes precedence, and the field value stays only when the
        // arguments or that key are missing.
        partnerId = (getArguments() == null || getArguments().getString("partnerId") == null) ? partnerId
                : getArguments().getString("partnerId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_partner_profile_i_think, container, false);

        noQuestionsView = (TextView) view.findViewById(R.id.partner_profile_qa_no_questions);
        qaList = (ListView) view.findViewById(R.id.partner_profile_qa_list);
        progressController = new ShowHideController(qaList, (ProgressBar) view.findViewById(R.id.partner_profile_qa_progress));
        adapter = new QuestionsAdapter(this);
        qaList.setAdapter(adapter);


        // Saved state overrides both values, and onSaveInstanceState always writes both keys.
        if (savedInstanceState != null) {
            partnerAccount = (PartnerAccount) savedInstanceState.getSerializable("partnerAccount");
            partnerId = savedInstanceState.getString("partnerId");
        }

        // A load starts only when no task is running and no account is known; for example, after
        // recreation with a saved account, the list is filled directly with no task.
        if (loader == null && partnerAccount == null) {

            loader = new PartnerPreviewTask(partnerId, new PartnerPreviewListener() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onResult(boolean authenticated, OwnAccount ownAccount, PartnerAccount partnerAccount,
                                     ProfileSelection profileSelection) {
                    // The loaded account is passed on as an argument and is not stored in the
                    // partnerAccount field, which shadows it here.
                    onLoadFinished(authenticated, partnerAccount);
                }

                @Override
                public void onCancel() {
                    onLoadCancelled();
                }
            });

            // The delay, the partner and the selection must be set before executeTask starts the
            // task.
            loader.setDelay(100L);
            loader.setPartner(partnerAccount);
            loader.setProfileSelection(profileSelection);
            loader.executeTask(new Void[0]);
        } else if (partnerAccount != null) {
            showQuestions(partnerAccount);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and nulling the loader stops a pending task from reaching views that are
        // gone, and it lets the next onCreateView start a new load.
        if (loader != null) {
            loader.cancelTask();
            loader = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("partnerAccount", partnerAccount);
        outState.putString("partnerId", partnerId);
    }

    /**
     * Delegates to the controller built over the list and the progress bar in onCreateView.
     */
    final void showLoading() {
        progressController.showFirst();
    }

    final void onLoadFinished(boolean authenticated, PartnerAccount partnerAccount) {
        // Dropping the finished task lets a later onCreateView start another load if no account is
        // known.
        loader = null;
        progressController.hideFirst();
        // An unauthenticated result leaves the list and the no-questions text as they were.
        if (authenticated) showQuestions(partnerAccount);
    }

    final void onLoadCancelled() {
        loader = null;
        progressController.hideFirst();
    }

    private void showQuestions(PartnerAccount partnerAccount) {
        // A null or empty question list only reveals the no-questions text, and any rows already
        // in the adapter stay.
        if (partnerAccount.getQuestionsAndAnswers() == null || partnerAccount.getQuestionsAndAnswers().isEmpty()) {
            noQuestionsView.setVisibility(View.VISIBLE);
        } else {
            noQuestionsView.setVisibility(View.GONE);
            // Clearing first makes repeated calls replace the rows instead of appending
            // duplicates.
            adapter.clear();
            adapter.addAll(partnerAccount.getQuestionsAndAnswers());
            adapter.notifyDataSetChanged();
        }
    }
}
