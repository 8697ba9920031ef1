/*
 * Robolectric tests of the question-of-the-day flow, opened from the navigation drawer. The female
 * user answers today's question; the test checks the saved answer, the read flag and the coin
 * transaction. For the male user, women answer first; he then picks them from the history list and
 * guesses their answer, and the test checks the incorrect and then the correct result screen.
 * openQodItem opens the drawer item, vote picks an answer and taps vote, and current returns
 * whichever fragment fills the container, so each step waits for the expected fragment class
 * before it touches that fragment's views.
 */
package com.obsatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.api.CoinService;
import com.obsatro.android.model.QodInfo;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.QodService;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.fragments.QodAnswersFragment;
import com.obsatro.android.ui.fragments.QodHistoryFragment;
import com.obsatro.android.ui.fragments.QodQuestionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

/** J11 and J12: the question of the day, from the QOD drawer item (position 4) of a female and of a male user. */
public class QodJobsTest extends JobTestBase {

    @Test
    public void femaleAnswersTheQuestionOfTheDay() throws Exception {
        registerAndLogin("eva@example.com", "Eva", "1", "2");
        DrawerActivity drawer = openQodItem();
        waitUntil(() -> !QodService.isQodInfoRead()); // the unanswered question clears the read flag
        // Answer index 1, the second option, is chosen.
        View answers = vote(drawer, 1);

        // The answers screen lists one row for each option of today's question.
        assertEquals(((ListView) answers.findViewById(R.id.listView)).getAdapter().getCount(),
                QodService.getQod(null, new Date()).getQod().getAnswers().size());
        QodInfo saved = QodService.getQod(null, new Date());
        assertTrue(saved.isAnswered());
        // The chosen index 1 is stored as the user's answer.
        assertEquals(1L, (long) saved.getMyAnswer());
        // The answers screen shows the text of the option at index 1, the one picked.
        assertEquals(saved.getQod().getAnswers().get(1), text(answers, R.id.answer_option));
        assertTrue(QodService.isQodInfoRead());
        // Answering records a QOD_ANSWERED coin transaction.
        assertNotNull(CoinService.getInstance().getCoinTransaction(CoinTransactionType.QOD_ANSWERED));
    }

    @Test
    public void maleGuessesAWomansAnswerFromTheHistory() throws Exception {
        registerAndLogin("eva@example.com", "Eva", "1", "2");
        QodInfo today = QodService.getQod(null, new Date());
        // The woman answers option 0, using the question's own timestamp as the date.
        QodService.getQodAnswer(0, today.getQod().getId(), null, new Date(today.getTimestamp()));
        AuthService.getInstance().logout(true);
        registerAndLogin("max@example.com", "Max", "2", "1");

        DrawerActivity drawer = openQodItem();
        // For the male user the QOD item opens on the history of women's answers, not on a
        // question.
        assertTrue(current(drawer) instanceof QodHistoryFragment);
        ListView history = current(drawer).getView().findViewById(R.id.listView);
        // The history holds one row, for the single woman who has answered so far.
        waitUntil(() -> history.getCount() == 1);
        history.performItemClick(null, 0, 0);
        waitUntil(() -> current(drawer) instanceof QodQuestionFragment && current(drawer).getView() != null);
        TextView title = current(drawer).getView().findViewById(R.id.qod_title);
        // The question title shows the woman's name cut to two letters and an ellipsis.
        waitUntil(() -> title.getText().toString().contains("Ev\u2026"));
        // Voting 1 against her 0 makes the guess wrong, so the incorrect title shows and
        // answer_option2 shows her actual option.
        View answers = vote(drawer, 1);

        assertEquals(drawer.getString(R.string.qod_incorrect), text(answers, R.id.title_answer));
        assertEquals(today.getQod().getAnswers().get(0), text(answers, R.id.answer_option2));

        // Ina answers 0 too; guessing her answer right shows the right-guess title and hint.
        String guessed = ((QodInfo) history.getAdapter().getItem(0)).getPartnerId();
        registerAndLogin("ina@example.com", "Ina", "1", "2");
        QodService.getQodAnswer(0, today.getQod().getId(), null, new Date(today.getTimestamp()));
        login("max@example.com");
        DrawerActivity again = openQodItem();
        ListView rows = current(again).getView().findViewById(R.id.listView);
        // Two rows now: the earlier woman and the second one.
        waitUntil(() -> rows.getCount() == 2);
        // Picks the row whose partner was not guessed before. If row 0 is the earlier woman, index
        // 1 is used; otherwise index 0.
        int ina = guessed.equals(((QodInfo) rows.getAdapter().getItem(0)).getPartnerId()) ? 1 : 0;
        rows.performItemClick(null, ina, ina);
        // Voting 0 matches the second woman's answer, so the right-guess title and hint show.
        answers = vote(again, 0);
        assertEquals(again.getString(R.string.qod_correct), text(answers, R.id.title_answer));
        assertEquals(again.getString(R.string.qod_correct_subtitle), text(answers, R.id.title_hint));
    }

    /** Opens the drawer's QOD item by tapping its row. */
    private static DrawerActivity openQodItem() throws Exception {
        // The tap goes to the row at zero-based index 3, the fourth row.
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ((ListView) drawer.findViewById(R.id.fragment_navigation_drawer_list)).performItemClick(null, 3, 3);
        // The QOD fragment is added to the container after the tap, so the test waits for it
        // before returning.
        waitUntil(() -> current(drawer) != null);
        return drawer;
    }

    /** Picks an answer on the question screen, taps vote and returns the answers screen's view. */
    private static View vote(DrawerActivity drawer, int answer) throws Exception {
        // Waits until the question fragment has more rows than the answer index, so that answer 1
        // needs two rows. The click then passes no view, with both position and id set to the
        // answer index.
        waitUntil(() -> current(drawer) instanceof QodQuestionFragment
                && ((ListView) current(drawer).getView().findViewById(R.id.listView)).getCount() > answer);
        ((ListView) current(drawer).getView().findViewById(R.id.listView)).performItemClick(null, answer, answer);
        current(drawer).getView().findViewById(R.id.vote_button).performClick();
        // Voting replaces the question fragment with the answers fragment, whose view is returned.
        waitUntil(() -> current(drawer) instanceof QodAnswersFragment);
        return current(drawer).getView();
    }

    private static Fragment current(DrawerActivity drawer) {
        // Returns null until a fragment has been added to the container.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
