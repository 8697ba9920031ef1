/*
 * Shows one question of the day with its answer options, lets the user pick and submit an answer,
 * and switches to QodAnswersFragment once the question is answered. Loading and submitting both go
 * through QodSaveTask: onResume runs it with no answer, and the vote button runs it with the
 * selected position. Its onPostExecute stores the account and question here and calls
 * showQuestion. showQuestion then shows the empty view, opens the answers for an already answered
 * question, fills the option list, or plays exit animations before opening the answers. The
 * loadTask field keeps one task running at a time.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.AnswerOptionAdapter;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.QodInfo;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.QodService;
import com.obsatro.android.services.SyncAction;
import com.obsatro.android.services.SyncBackgroundService;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FeatureUnlocks;

public class QodQuestionFragment extends Fragment {
    private View questionLayout;
    /**
     * Set from the "qodInfo" argument or by QodSaveTask; package-private so the task can read and
     * replace it.
     */
    QodInfo qodInfo = null;
    ImageButton voteButton;
    private ListView listView;
    AnswerOptionAdapter adapter;
    PartnerAccount partner;
    private View qodLayout;
    private View emptyView;
    private TextView questionView;
    private ImageView askerPic;
    private View partnerLayout;
    /**
     * Non-null while a load or submit runs; onResume and the vote button start nothing new until
     * the task clears it.
     */
    QodSaveTask loadTask;
    ShowHideController stateController;
    /**
     * Taken from the "partnerId" argument, else from qodInfo; QodSaveTask uses it to load the
     * partner and the question.
     */
    String partnerId;
    OwnAccount ownAccount;
    /**
     * Set when the options are displayed, and sent by QodSaveTask when an answer is submitted.
     */
    String questionId;

    public QodQuestionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AnalyticsTracker.getInstance().trackScreen(ScreenView.QOD);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qod_question, container, false);
        View progressBar = view.findViewById(R.id.qod_progress);
        questionLayout = view.findViewById(R.id.question_layout);
        qodLayout = view.findViewById(R.id.qod_layout);
        emptyView = view.findViewById(R.id.qod_empty);

        stateController = new ShowHideController(qodLayout, progressBar);

        adapter = new AnswerOptionAdapter(getActivity());
        voteButton = (ImageButton) view.findViewById(R.id.vote_button);

        askerPic = (ImageView) view.findViewById(R.id.asker_pic);
        questionView = (TextView) view.findViewById(R.id.qod_question);

        // animation parameters and setup
        AnimationSet set = new AnimationSet(true);
        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        // Each row fades in over 500 ms, and consecutive rows start 0.4 of that duration apart,
        // that is 200 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.4f);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setLayoutAnimation(controller);
        listView.setAdapter(adapter);
        partnerLayout = view.findViewById(R.id.partner_layout);

        if (getArguments() != null) {
            this.qodInfo = (QodInfo) getArguments().getSerializable("qodInfo");
            this.partnerId = getArguments().getString("partnerId");
        }

        // An explicit "partnerId" argument takes precedence over the id stored in the passed
        // question.
        if (partnerId == null && qodInfo != null)
            partnerId = qodInfo.getPartnerId();

        if (partnerId != null)
        {
            // The listener is added only when an id is known, and it reads the field at click
            // time.
            askerPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    startActivity(PartnerProfileActivity.createIntent(
                            partnerId,
                            getResources().getString(R.string.drawer_title_section_sexyquestion), getActivity()));
                }
            });
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no task running, a task with a null answer index fetches the question, or reuses
        // the one already held.
        if (loadTask == null) {
            loadTask = new QodSaveTask(this, null);
            loadTask.executeTask(new Void[0]);
        }
    }

    /**
     * Marks the current question as seen in a background task, and returns early when no question
     * is loaded.
     */
    private void markQuestionSeen() {
        if (qodInfo == null || qodInfo.getQod() == null)
            return;

        // For female accounts the read flag is set to true here, the reverse of what showQuestion
        // sets while a question awaits an answer.
        if (ownAccount != null && ownAccount.getProfile().getGender() == Gender.FEMALE)
            QodService.setQodInfoRead(true);

        // The id is copied into a final local, which shadows the String field of the same name, so
        // the background task uses the value read here.
        final long questionId = qodInfo.getQod().getLongId();
        new ExecutorTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                QodService.markQodSeen(questionId);
                return true;
            }
        }.executeTask(new Void[0]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a load or submit that is still running when the view goes away.
        if (loadTask != null)
            loadTask.cancelTask();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Within this class the button is made visible only by the item click handler
                // below.
                int answerIndex = adapter.getSelectedPosition();
                // A tap while the initial load or an earlier submit is still running is ignored.
                if (loadTask == null) {
                    loadTask = new QodSaveTask(QodQuestionFragment.this, answerIndex);
                    loadTask.executeTask(new Void[0]);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The choice is stored in the adapter and the list redrawn. The vote button slides
                // in only while it is still invisible, so this happens on the first selection.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if (voteButton.getVisibility() == View.INVISIBLE) {
                    Animation animation = android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                    voteButton.setVisibility(View.VISIBLE);
                    voteButton.startAnimation(animation);
                }
            }
        });
    }

    /**
     * Called by QodSaveTask after a successful load or submit, with the answer index the task was
     * created with, null for a plain load.
     */
    void showQuestion(final Integer answerIndex) {
        if (qodInfo == null)
        {
            qodLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // An answered question skips the option list and goes straight to the answers screen.
        if (qodInfo.isAnswered()) {
            // question already answered - just show it
            openAnswers();
            return;
        }

        // For female accounts the read flag is cleared while the question still awaits an answer.
        if (ownAccount != null && ownAccount.getProfile().getGender() == Gender.FEMALE)
            QodService.setQodInfoRead(false);

        // A null index means the initial display, showing the asker and the options. A non-null
        // index means an answer was just submitted, so the options are animated away.
        if (answerIndex == null) {
            if (partner == null) {
                partnerLayout.setVisibility(View.GONE);
            } else {
                ImageRequest.create(askerPic)
                        .setUrl(partner.getProfilePhotoUrl())
                        .setPostProcessor(new CircleTransform())
                        .setConsiderExif(true)
                        .display();
                TextView title = (TextView) partnerLayout.findViewById(R.id.qod_title);
                // The title format gets the partner's contact name or id, shortened by maskName
                // for accounts that are not premium.
                title.setText(String.format(getString(R.string.qod_question_title),
                        maskName(partner.getContactNameOrId())));
            }

            adapter.clear();
            // The id is remembered so a later vote submits against this question.
            questionId = qodInfo.getQod().getId();
            questionView.setText(qodInfo.getQod().getQuestion());
            adapter.addAll(qodInfo.getQod().getAnswers());
            adapter.notifyDataSetChanged();
        }
        else {
            animateToAnswers();
        }

        // Relies on QodSaveTask having stored ownAccount before calling this method.
        if (ownAccount.getProfile().getGender() == Gender.FEMALE) {
            // set the question counter as seen
            SyncBackgroundService
                    .start(getActivity(), SyncAction.SET_COUNT_SEEN, CountDTO.CounterType.QOD);

            // refresh the counters
            SyncBackgroundService
                    .start(getActivity(), SyncAction.GET_COUNTS);
        }
    }

    /**
     * Returns the name unchanged when the account is unknown or premium. Otherwise it keeps at
     * most the first two characters and appends an ellipsis, so "Sam" becomes "Sa…" and "A"
     * becomes "A…".
     */
    private String maskName(String contactNameOrId) {
        if (ownAccount == null || ownAccount.getStatus() == UserStatus.PREMIUM)
            return contactNameOrId;
        return contactNameOrId.substring(0, Math.min(2, contactNameOrId.length())) + "…";
    }

    private void animateToAnswers() {
        // The vote button, the option list and the question block are hidden at once, and each
        // gets its own exit animation.
        Animation animation1 = android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.slide_fade_out_down);
        voteButton.setVisibility(View.INVISIBLE);
        voteButton.setAnimation(animation1);

        Animation animation2 = android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.slide_fade_out_up);
        Animation animation3 = android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
        listView.setAnimation(animation3);

        listView.setVisibility(View.INVISIBLE);
        questionLayout.setVisibility(View.INVISIBLE);
        questionLayout.setAnimation(animation2);

        // The three animations are grouped so a listener can be attached to the first one added,
        // the vote button's slide-out; openAnswers runs when that animation ends.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation1);
        set.addAnimation(animation2);
        set.addAnimation(animation3);
        set.getAnimations().get(0).setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(
                    Animation animation) {
            }

            @Override
            public void onAnimationRepeat(
                    Animation animation) {

            }

            @Override
            public void onAnimationEnd(
                    Animation animation) {
                openAnswers();
            }
        });
        set.startNow();
    }

    /**
     * Marks the question seen, then replaces this screen with QodAnswersFragment, passing the
     * question and partner under the keys that fragment reads. The transaction is not put on the
     * back stack, so Back does not return to this question.
     */
    final void openAnswers() {
        FeatureUnlocks.broadcastDiamonds(0);

        // set question as seen
        markQuestionSeen();

        // Insert the answers fragment
        android.support.v4.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        android.support.v4.app.Fragment answersFragment = new QodAnswersFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("qodInfo", qodInfo);
        bundle.putSerializable("partner", partner);
        answersFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container, answersFragment).commit();
    }
}
