/*
 * Works in the background for QodQuestionFragment: it either loads the current question (answer
 * index null) or submits the chosen answer (index set), then hands the QodInfo and own account
 * back. onPreExecute copies the fragment's question, and loadAccount does the service and account
 * work off the main thread. onPostExecute or onCancelled then clears the fragment's loadTask and
 * sets the controller mode.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.async.OwnAccountLoadTask;
import com.obsatro.android.model.QodInfo;
import com.obsatro.android.services.QodService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.views.ToggleMode;

import java.util.Date;

class QodSaveTask extends OwnAccountLoadTask {
    final QodQuestionFragment owner;
    private Integer answerIndex;
    private QodInfo qodInfo;

    QodSaveTask(QodQuestionFragment fragment, Integer answerIndex) {
        owner = fragment;
        this.answerIndex = answerIndex;
    }

    @Override
    protected Boolean loadAccount(Void... params) {

        // The partner is looked up only when an id is known and the fragment has not loaded it
        // yet.
        if (owner.partnerId != null && owner.partner == null)
            owner.partner = UserAccountStore.getInstance().getPartnerAccount(owner.partnerId);

        // A question already held, copied in onPreExecute (for example one passed from the
        // history), is not fetched again; otherwise the question for the partner and the current
        // date is requested.
        if (answerIndex == null && qodInfo == null)
            qodInfo = QodService.getQod(owner.partnerId, new Date());
        // A submit sends the index, the question id set by showQuestion and the question's own
        // timestamp as the date, or the current time when no question was held; the result
        // replaces the copy.
        if (answerIndex != null)
            qodInfo = QodService.getQodAnswer(answerIndex, owner.questionId, owner.partnerId,
            qodInfo != null ? new Date(qodInfo.getTimestamp()) : new Date());
        // Success needs both a question and a successful account load; the account load is skipped
        // when no question came back.
        return qodInfo != null && super.loadAccount();
    }

    @Override
    protected void onPreExecute() {
        owner.stateController.showFirst();
        // Read on the main thread, before the background work starts.
        qodInfo = owner.qodInfo;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        owner.loadTask = null;
        if (!result)
        {
            // On failure the fragment keeps its previous question and showQuestion is not called.
            owner.stateController.setModeAndHide(ToggleMode.SHOW_MAIN);
        }
        else {

            owner.stateController.setModeAndHide(ToggleMode.HIDE_SHOW_MAIN);
            owner.ownAccount = account;
            owner.qodInfo = qodInfo;
            owner.showQuestion(answerIndex);
        }
    }

    @Override
    protected void onCancelled()
    {
        owner.loadTask = null;
        owner.stateController.setModeAndHide(ToggleMode.SHOW_MAIN);
    }

}
