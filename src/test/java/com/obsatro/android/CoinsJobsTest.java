/*
 * Exercises the coins screens end to end against the backend that JobTestBase starts. Each test
 * registers and logs in a user, drives real activities under Robolectric, and then checks both the
 * views and the app's coin services. Free-coin awards are requested as IntentService starts, which
 * Robolectric only records, so runFreeCoinsServices replays them before any balance is asserted.
 * The child helper reaches the fragments inside the coins overview's pager; with text and list, it
 * lets waitUntil poll views that may not exist yet.
 */
package com.obsatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.Profile;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.api.AccountApi;
import com.obsatro.android.security.AESCipherException;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.FreeCoinsIntentService;
import com.obsatro.android.services.FreeCoinsService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.PaymentActivity;
import com.obsatro.android.ui.fragments.CoinsBalanceFragment;
import com.obsatro.android.ui.fragments.CoinsEarnFragment;
import com.obsatro.android.ui.fragments.CoinsOverviewFragment;
import com.obsatro.android.ui.fragments.OwnProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CoinsJobsTest extends JobTestBase {

    @Test
    public void diamondsOverviewShowsTheBalanceAndTheWaysToEarn() throws Exception {
        registerAndLogin("carl@example.com", "Carl", "2", "1");
        ProfileJobsTest.uploadPhoto(); // the server credits his first photo's 20 coins
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Tapping the third navigation entry puts CoinsOverviewFragment in the container. Until
        // then child returns null, and it returns only fragments whose views exist, so the wait
        // below never reads a missing view.
        drawer.findViewById(R.id.navigation_third_layout).performClick();
        // The balance tab awards the registration coins once, then lists that transaction.
        waitUntil(() -> child(drawer, CoinsBalanceFragment.class) != null && "70".equals(text(child(drawer, CoinsBalanceFragment.class), R.id.coins_overview_balance_coins)));
        // The balance of 70 is the 20 photo coins plus the registration award, and the list holds
        // exactly those two transactions.
        assertEquals(2, list(child(drawer, CoinsBalanceFragment.class), R.id.coins_overview_balance_list).getAdapter().getCount());

        ((ViewPager) drawer.findViewById(R.id.coins_overview_pager)).setCurrentItem(1);
        // Page 1 of the pager is the earn tab. Its list fills asynchronously, so it is read only
        // once all six packages are there.
        waitUntil(() -> child(drawer, CoinsEarnFragment.class) != null && list(child(drawer, CoinsEarnFragment.class), R.id.coins_overview_earn_list).getAdapter().getCount() == 6);
        ListView earn = list(child(drawer, CoinsEarnFragment.class), R.id.coins_overview_earn_list);
        // Row 0 is the REGISTRATION package. Row 3 is the picture upload package, which is
        // unavailable because the photo uploaded above already earned it.
        assertEquals(CoinTransactionType.REGISTRATION, ((FreeCoinsPackage) earn.getAdapter().getItem(0)).getType());
        assertFalse(((FreeCoinsPackage) earn.getAdapter().getItem(3)).isAvailable()); // PICTURE_UPLOAD, used

        // The buy button does not buy anything itself: it starts BuyDiamondsActivity with the
        // source extra diamond_earn.
        child(drawer, CoinsEarnFragment.class).getView().findViewById(R.id.coins_overview_earn_buy).performClick();
        Intent buy = shadowOf(drawer).getNextStartedActivity();
        assertEquals(BuyDiamondsActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("diamond_earn", buy.getStringExtra("source"));
        // A FULL_PROFILE_FILLED row leads to the own profile, where it is earned.
        earn.performItemClick(null, 4, 0);
        // Position 4 is handled by swapping the drawer's container rather than by starting an
        // activity, so the test waits for OwnProfileFragment to appear there.
        waitUntil(() -> drawer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OwnProfileFragment);
    }

    @Test
    public void buyingDiamondsStopsAtTheHiddenBillingKey() throws Exception {
        registerAndLogin("carl@example.com", "Carl", "2", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyDiamondsActivity.class).putExtra("source", "diamond_earn");
        try {
            // setup runs the activity's lifecycle, which is expected to throw AESCipherException;
            // reaching fail means it did not throw.
            Robolectric.buildActivity(BuyDiamondsActivity.class, intent).setup();
            fail("the billing key was decoded");
        } catch (AESCipherException expected) {
            // The key stays hidden: no billing setup, no purchase, no coins.
        }
        // Because setup threw, no purchase was made and no free-coin services were replayed, so
        // the balance stays at zero.
        assertEquals(0, CoinService.getInstance().getCoinBalance());
    }

    @Test
    public void cardOrDebitPaymentRunsUpToTheServersRefusal() throws Exception {
        registerAndLogin("carl@example.com", "Carl", "2", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("opaId", 7L).putExtra("fupIndex", 1);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The activity loads its prices asynchronously, so the test waits for the 9.99 total
        // before reading the weekly figure.
        waitUntil(() -> ((TextView) payment.findViewById(R.id.payment_total_price)).getText().toString().contains("9.99"));
        assertEquals("2.31 € per week", ((TextView) payment.findViewById(R.id.payment_weekly_price)).getText().toString());

        ((ViewPager) payment.findViewById(R.id.payment_pager)).setCurrentItem(1);
        // Page 1 of the payment pager is the direct debit form; the wait keeps the setText calls
        // below from running before its fields exist.
        waitUntil(() -> payment.findViewById(R.id.direct_debit_number) != null);
        ((EditText) payment.findViewById(R.id.direct_debit_number)).setText("DE89370400440532013000");
        ((EditText) payment.findViewById(R.id.direct_debit_owner)).setText("Carl");
        ((EditText) payment.findViewById(R.id.direct_debit_bic)).setText("COBADEFFXXX");
        payment.findViewById(R.id.payment_buy).performClick();
        // The backend's refusal surfaces only as a toast, so the test waits for any toast and then
        // checks that its text is unavailable.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("unavailable", ShadowToast.getTextOfLatestToast());
        // After the refusal, no follow-up activity is started and the account status stays MEMBER.
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertEquals(UserStatus.MEMBER, AccountApi.getInstance().getAccount().getStatus());
    }

    @Test
    public void freeCoinsComeOncePerDayOnceForRegistrationAndForAFullProfile() throws Exception {
        registerAndLogin("carl@example.com", "Carl", "2", "1");
        OwnAccount own = UserAccountStore.getInstance().getOwnAccount();
        Profile p = own.getProfile();
        // Filling every preference and looks field, then saving the account, completes the
        // profile, which is what the FULL_PROFILE_FILLED award needs.
        p.setWells(Arrays.asList(1, 2, 3));
        p.setProuds(Arrays.asList(1));
        p.setSexuality1(1); p.setFamilyStatus1(1); p.setSmokingHabit(1); p.setDrinkingHabit(1); p.setProfession(1); p.setEducation(1);
        p.setSize1(1); p.setShape1(1); p.setHairLength1(1); p.setHairColor1(1); p.setEyesColor1(1); p.setBodyArt(1);
        UserAccountStore.getInstance().updateAccount(own);

        // Each resume asks for DAILY_LOGIN and FULL_PROFILE_FILLED; the Online header asks for REGISTRATION.
        ActivityController<DrawerActivity> drawer = Robolectric.buildActivity(DrawerActivity.class).setup();
        // The registration award is requested explicitly; every recorded IntentService start is
        // then replayed so that all three awards reach the balance.
        FreeCoinsService.getInstance().awardRegistration();
        runFreeCoinsServices();
        // The three awards add up to 5 + 30 + 50 = 85.
        assertEquals(5 + 30 + 50, CoinService.getInstance().getCoinBalance());

        // Pausing and resuming repeats the resume-time requests, and awardRegistration repeats the
        // registration request on the same day. The unchanged 85 shows that none of the three is
        // paid twice.
        drawer.pause().resume();
        FreeCoinsService.getInstance().awardRegistration();
        runFreeCoinsServices();
        assertEquals(85, CoinService.getInstance().getCoinBalance());
    }

    @Test
    public void ratingTheAppOpensTheStoreAndEarnsCoins() throws Exception {
        registerAndLogin("carl@example.com", "Carl", "2", "1");
        // Installed four days ago: the rating prompt is due.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + ".apprater", 0)
                .edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
        // 4 * 86400000 ms is four days. It is written to the apprater preferences before the
        // drawer starts, so the drawer's launch check shows the rating prompt, and getLatestDialog
        // then returns that prompt.
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RatingBar) prompt.findViewById(R.id.rating_bar)).setProgress(5);
        // Sending a 5-star rating opens a second dialog, so the store button is looked up in the
        // newest dialog again.
        prompt.findViewById(R.id.send_rating_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.playstore_rating_btn).performClick();
        // The store intent is started through the application, so it is read from the
        // application's shadow, not the drawer's.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + drawer.getPackageName(), market.getDataString());
        runFreeCoinsServices();
        // The fully qualified api.CoinService is a different class from the imported
        // services.CoinService. It is asked for the STORE_RATING transaction after the replay.
        assertNotNull(com.obsatro.android.api.CoinService.getInstance().getCoinTransaction(CoinTransactionType.STORE_RATING));
    }

    /** Runs the FreeCoinsIntentService starts the app asked for (Robolectric only records them). */
    private static void runFreeCoinsServices() throws Exception {
        Intent started;
        // The loop drains Robolectric's queue of recorded service starts. Starts for other
        // services are consumed and skipped, and any start made while a service runs is picked up
        // by a later iteration.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (FreeCoinsIntentService.class.getName().equals(started.getComponent().getClassName())) {
                // create followed by startCommand(0, 1) runs onStartCommand with no flags and
                // start id 1. The wait ends once the IntentService stops itself after handling the
                // intent.
                FreeCoinsIntentService service = Robolectric.buildIntentService(FreeCoinsIntentService.class, started).create().startCommand(0, 1).get();
                waitUntil(() -> shadowOf(service).isStoppedBySelf());
            }
    }

    private static String text(Fragment f, int id) {
        // Returns null instead of throwing while the fragment has no view, so it can sit inside a
        // waitUntil condition.
        return f.getView() == null ? null : ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static ListView list(Fragment f, int id) {
        // Unlike text, this has no null check: callers get the fragment from child, which only
        // returns fragments that have a view.
        return (ListView) f.getView().findViewById(id);
    }

    private static <T extends Fragment> T child(DrawerActivity drawer, Class<T> type) {
        Fragment overview = drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null unless the coins overview is the drawer's current screen. Within it, a
        // pager child counts only once its view exists.
        if (!(overview instanceof CoinsOverviewFragment)) return null;
        for (Fragment f : overview.getChildFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }
}
