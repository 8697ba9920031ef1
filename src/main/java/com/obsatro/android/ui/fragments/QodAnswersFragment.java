/*
 * Shows the outcome of a question of the day: the question, the user's chosen answer, a list built
 * from the passed QodInfo, and animated picture bubbles for the user and, once the partner has
 * answered, for the partner. onCreateView reads the "qodInfo" and "partner" arguments and fills
 * the list. It then picks between the "answer sent" texts and the partner layout, which is
 * adjusted further when the answers differ. onViewCreated then starts staggered slide-in
 * animations and asks the sync service for fresh counts. QodQuestionFragment.openAnswers creates
 * this fragment with those two arguments.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.QodAdapter;
import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.QodInfo;
import com.obsatro.android.model.QodValue;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.SyncAction;
import com.obsatro.android.services.SyncBackgroundService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.utils.Density;
import com.obsatro.android.utils.ListViewUtils;

public class QodAnswersFragment extends Fragment {
    private ListView answerList;
    private QodInfo qodInfo;
    private QodAdapter answersAdapter;
    /**
     * Package-private partner passed as an argument; when it is null, the answer-sent layout is
     * shown and no partner bubble appears.
     */
    PartnerAccount partner;

    public QodAnswersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AnalyticsTracker.getInstance().trackScreen(ScreenView.QOD_ANSWERS);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qod_answers, container, false);
        TextView answerTitle = (TextView) view.findViewById(R.id.title_answer);
        TextView answerHint = (TextView) view.findViewById(R.id.title_hint);
        TextView answerOption = (TextView) view.findViewById(R.id.answer_option);
        View qodPic2Container = view.findViewById(R.id.user_pic2_layout);
        View qodPicContainer = view.findViewById(R.id.user_pic_layout);
        // The own picture comes from the stored account rather than from the arguments, and is
        // cropped to a circle before display.
        ImageRequest.create((ImageView) view.findViewById(R.id.user_pic))
                .setUrl(UserAccountStore.getInstance().getProfilePictureUrl())
                .setPostProcessor(new CircleTransform())
                .setConsiderExif(true)
                .display();
        TextView answerOption2 = (TextView) view.findViewById(R.id.answer_option2);
        TextView qodQuestion = (TextView) view.findViewById(R.id.qod_question);

        answerList = (ListView) view.findViewById(R.id.listView);

        // Without arguments qodInfo stays null and the adapter setup below cannot run, so callers
        // must pass a "qodInfo" entry; "partner" may be absent.
        if (getArguments() != null) {
            this.qodInfo = (QodInfo) getArguments().getSerializable("qodInfo");
            this.partner = (PartnerAccount) getArguments().getSerializable("partner");
        }
        this.answersAdapter = new QodAdapter(getActivity(), qodInfo.getMyAnswer(), qodInfo.getPartnerAnswer(), partner);
        // Pairs each entry of getData() with the answer text at the same index, so the question's
        // answer list must be at least as long as the data list; for example, three data entries
        // read answers 0, 1 and 2.
        for (int i = 0; i < qodInfo.getData().size(); i++) {
            QodValue question = new QodValue(qodInfo.getData().get(i), qodInfo.getQod().getAnswers().get(i));
            answersAdapter.add(question);
        }
        answerList.setAdapter(answersAdapter);
        answersAdapter.notifyDataSetChanged();

        ListViewUtils.fitListViewHeight(answerList);
        qodQuestion.setText(qodInfo.getQod().getQuestion());
        // getMyAnswer() is unboxed and used as an index into the answer texts, so it must be set
        // and within the list's range.
        answerOption.setText(qodInfo.getQod().getAnswers().get(qodInfo.getMyAnswer().intValue()));
        // The partner's answer line starts hidden and is made visible again only in the incorrect
        // branch below.
        answerOption2.setVisibility(View.GONE);

        // special animation parameters:
        final int animRange = Density.dpToPx(-500);
        // animRange above is a negative dp offset in pixels. The partner path uses its negation in
        // the first and third arguments and the own path uses it unchanged there. The 200 and 15
        // dp values also flip sign between the two paths.
        final int duration = 1400;

        // The partner layout is used only when a partner was passed and has already answered;
        // otherwise the else branch shows the answer-sent texts.
        if (partner != null && qodInfo.getPartnerAnswer() != null)
        {
            // When the answers match, the title and hint keep the text the layout defines, and
            // both bubbles keep their layout positions.
            if (!qodInfo.getCorrect())
            {
                // incorrect: move own picture off center, partner picture to the right and show the partner's answer
                answerTitle.setText(getString(R.string.qod_incorrect));
                answerHint.setText(getString(R.string.qod_incorrect_subtitle));
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)qodPicContainer.getLayoutParams();
                // A value of 0 removes the CENTER_HORIZONTAL rule so the own bubble leaves the
                // center while the partner bubble is aligned to the right edge.
                layout.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                qodPicContainer.setLayoutParams(layout);
                RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams)qodPic2Container.getLayoutParams();
                layout2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                qodPic2Container.setLayoutParams(layout2);
                answerOption2.setVisibility(View.VISIBLE);
                // The partner's index is resolved against the same answer list as the user's and
                // must be in range too.
                answerOption2.setText(
                        qodInfo.getQod().getAnswers().get(qodInfo.getPartnerAnswer().intValue()));
            }

            ImageRequest.create((ImageView) qodPic2Container.findViewById(R.id.user_pic2))
                    .setUrl(partner.getProfilePhotoUrl())
                    .setPostProcessor(new CircleTransform())
                    .setConsiderExif(true)
                    .display();

            // partner picture: animated bubble
            AnimatorBuilder.animate(qodPic2Container)
                    .path(-animRange, animRange, -animRange, animRange, Density.dpToPx(200), Density.dpToPx(50),
                            Density.dpToPx(15), 0f)
                    .duration(duration)
                    .interpolator(new AccelerateInterpolator())
                    .start();
            // The listener reads the partner field at click time; this branch runs only when it is
            // non-null.
            qodPic2Container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    startActivity(PartnerProfileActivity.createIntent(
                            partner.getId(),
                            getResources().getString(R.string.partner_profile_back_to_chat), getActivity()));
                }
            });
        }
        else
        {
            // Reached when no partner was passed or the partner has not answered yet.
            answerTitle.setText(getString(R.string.qod_answer_sent_title));
            answerHint.setText(getString(R.string.qod_answer_sent));
            // With no partner bubble, the own picture stays centered.
            qodPic2Container.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)qodPicContainer.getLayoutParams();
            layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            qodPicContainer.setLayoutParams(layout);
        }

        // own picture: animated bubble
        AnimatorBuilder.animate(qodPicContainer)
                .path(animRange, animRange, animRange, animRange, Density.dpToPx(-200), Density.dpToPx(50),
                        Density.dpToPx(-15), 0f)
                .duration(duration)
                .interpolator(new AccelerateInterpolator())
                .start();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Three separate instances of one animation are loaded so each view gets its own start
        // offset: 0, 300 and 2000 ms.
        Animation answerAnim = new AnimationUtils().loadAnimation(getActivity(),
                R.anim.slide_fade_in_up);
        Animation animation2 = new AnimationUtils().loadAnimation(getActivity(),
                R.anim.slide_fade_in_up);
        Animation animation3 = new AnimationUtils().loadAnimation(getActivity(),
                R.anim.slide_fade_in_up);
        animation2.setStartOffset(300);
        animation3.setStartOffset(2000);

        // setAnimation does not start them directly; they run when these views are next drawn,
        // staggered by the offsets above.
        view.findViewById(R.id.answer_item_layout).setAnimation(answerAnim);
        view.findViewById(R.id.answer_title_layout).setAnimation(animation2);
        view.findViewById(R.id.community_answer_layout).setAnimation(animation3);
        ((ScrollView)view.findViewById(R.id.scrollview_qod)).smoothScrollTo(0, 0);

        // refresh the counters
        SyncBackgroundService.start(getActivity(), SyncAction.GET_COUNTS);
    }
}
