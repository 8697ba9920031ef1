/*
 * Checks app-wide services end to end: the newsfeed inside the drawer, device registration with
 * its one-day caches, the bundled geo data, analytics events, the install referrer and time zone
 * changes. Tests act through activities, broadcasts and started services. They then read the
 * backend's in-memory state by reflection, through server and field, to see what reached it. Some
 * tests stop server.Backend midway to show that the caches and the geo store still answer without
 * it.
 */
package com.obsatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AbsListView;

import com.google.gson.JsonObject;
import com.obsatro.android.dao.SubregionCache;
import com.obsatro.android.model.Newsfeed;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.security.AESCipherException;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.FeaturePricingService;
import com.obsatro.android.services.GeoRepository;
import com.obsatro.android.services.NewsfeedService;
import com.obsatro.android.services.background.BigQueryIntentService;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.fragments.NewsfeedFragment;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppServicesJobsTest extends JobTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newsfeedHostedInTheDrawerListsNewMembersAndOpensTheirProfile() throws Exception {
        register("nina@example.com", "Nina", "1", "2");
        register("eva@example.com", "Eva", "1", "2");
        // Nina and Eva are registered before Tom logs in, and the feed waits for exactly those two
        // entries.
        registerAndLogin("tom@example.com", "Tom", "2", "1");
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        NewsfeedFragment feed = new NewsfeedFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        drawer.getSupportFragmentManager().beginTransaction().replace(R.id.container, feed).commitNow();
        AbsListView list = (AbsListView) feed.getView().findViewById(android.R.id.list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        Newsfeed item = (Newsfeed) list.getAdapter().getItem(0);

        list.performItemClick(null, 0, 0);
        Intent profile = shadowOf(drawer).getNextStartedActivity();
        assertEquals(PartnerProfileActivity.class.getName(), profile.getComponent().getClassName());
        // A plain click opens the profile with the clicked row's partner id as chosenId.
        assertEquals(item.getPartner().getId(), profile.getStringExtra("chosenId"));

        // Multi-select (row 1, row 0, row 0 unchecked), "mark viewed": only the row still checked
        // is read on the server and leaves the feed.
        list.setItemChecked(1, true);
        list.setItemChecked(0, true);
        list.setItemChecked(0, false);
        // Lets pending main-thread work run before the action view is looked up in the decor view.
        waitUntil(() -> true);
        drawer.getWindow().getDecorView().findViewById(R.id.newsfeeds_actions_mark_viewed).performClick();
        waitUntil(() -> NewsfeedService.getInstance().getNewsfeed().size() == 1);
        // Row 1 was marked as viewed, so the single remaining entry is row 0's partner.
        assertEquals(item.getPartner().getId(), NewsfeedService.getInstance().getNewsfeed().get(0).getPartner().getId());
    }

    @Test
    public void drawerResumeRegistersTheDeviceAndFillsTheOneDayCaches() throws Exception {
        registerAndLogin("tom@example.com", "Tom", "2", "1");
        Robolectric.buildActivity(DrawerActivity.class).setup();
        // Polls until the server holds a device and both caches are filled.
        waitUntil(() -> !this.<Map<String, JsonObject>>server("devices").isEmpty()
                && FeaturePricingService.getInstance().getCachedPricing() != null
                && CoinService.getInstance().getCachedFreeCoinsPackages() != null);
        JsonObject device = this.<Map<String, JsonObject>>server("devices").values().iterator().next();
        assertEquals("Android", device.get("osName").getAsString());
        assertTrue(device.get("pushEnabled").getAsBoolean());

        // Offline, the caches still answer.
        server.Backend.stop();
        // These values come from the caches filled before the stop: CHAT costs 30, seven free coin
        // packages, 20 coins for a picture upload.
        assertEquals(Integer.valueOf(30), FeaturePricingService.getInstance().getCachedPricing().getPrices().get(FeatureType.CHAT));
        assertEquals(7, CoinService.getInstance().getCachedFreeCoinsPackages().size());
        assertEquals(20, CoinService.getInstance().getFreeCoinsAmount(CoinTransactionType.PICTURE_UPLOAD));
    }

    @Test
    public void appStartImportsTheBundledGeoDataServedOffline() throws Exception {
        // No login happens here; the import at app start alone must make subregion 101 available.
        waitUntil(() -> SubregionCache.getInstance().getSubregion(101L) != null);
        // The PREF_APP_VERSION_CODE preference must equal the installed package's version code.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, Prefs.getInt("PREF_APP_VERSION_CODE", 0));
        server.Backend.stop();
        // With the backend stopped, the name can only come from the imported data.
        assertEquals("Munich", GeoRepository.getInstance().getSubregion(101L).getText());
    }

    @Test
    public void analyticsEventsReachTheServerThroughBigQueryIntentService() throws Exception {
        registerAndLogin("tom@example.com", "Tom", "2", "1");
        try {
            Robolectric.buildActivity(BuyDiamondsActivity.class, new Intent(app, BuyDiamondsActivity.class).putExtra("source", "diamond_earn")).setup();
        } catch (AESCipherException stopsAtTheHiddenKey) {
            // The screen's first event is tracked before its billing check.
        }
        Intent started;
        // Drains started services in order and runs only those for BigQueryIntentService, each
        // with create and then startCommand.
        while ((started = shadowOf(app).getNextStartedService()) != null)
            if (BigQueryIntentService.class.getName().equals(started.getComponent().getClassName()))
                Robolectric.buildIntentService(BigQueryIntentService.class, started).create().startCommand(0, 1);
        // The first event on the server must be the screen visit, with the source extra passed to
        // the activity.
        waitUntil(() -> !this.<List<JsonObject>>server("events").isEmpty());
        JsonObject event = this.<List<JsonObject>>server("events").get(0);
        assertEquals("PP1_VISIT", event.get("type").getAsString());
        assertEquals("diamond_earn", event.getAsJsonObject("parameters").get("source").getAsString());
    }

    @Test
    public void installReferrerIsStoredAndItsPixelHeldBack() throws Exception {
        // The install pixel goes to a fixed outside host: its task is queued here and never run.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=test"));
        // Idling the main looper delivers the broadcast; the AsyncTask it starts is added to held
        // instead of running.
        shadowOf(Looper.getMainLooper()).idle();
        // Changed back only after idling, so the broadcast's task has already gone to held.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals("utm_source=test", PreferenceManager.getDefaultSharedPreferences(app).getString("referrer", null));
        // Exactly one task was queued, the pixel request.
        assertEquals(1, held.size());
    }

    @Test
    public void timeZoneChangeUpdatesTheProfile() throws Exception {
        registerAndLogin("tom@example.com", "Tom", "2", "1");
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).setPackage(app.getPackageName()).putExtra("time-zone", "Asia/Tokyo"));
        // Only Tom is registered, so the first user on the server is his; the test waits until his
        // tz field holds the broadcast's zone.
        waitUntil(() -> "Asia/Tokyo".equals(field(this.<Map<String, Object>>server("users").values().iterator().next(), "tz")));
    }

    /** A field of the backend replacement's in-memory state. */
    @SuppressWarnings("unchecked")
    private <T> T server(String name) throws Exception {
        // Reads the static st field of the backend, then its named field.
        Field st = Class.forName("server.Backend").getDeclaredField("st");
        st.setAccessible(true);
        // The cast to T is unchecked, so a wrong type fails only where the caller uses the value.
        return (T) field(st.get(null), name);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
