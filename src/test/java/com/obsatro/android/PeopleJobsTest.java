package com.obsatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.fragments.OnlineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs on the people lists: online, matches, search, hot-or-not, favourites and the notification lists. */
public class PeopleJobsTest extends JobTestBase {

    @Test
    public void j6OnlineListShowsTheOtherUserAndOpensTheProfile() throws Exception {
        register("anna@example.com", "Anna", "1", "2");
        registerAndLogin("ben@example.com", "Ben", "2", "1");
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        final ListView list = (ListView) drawer.findViewById(R.id.online_grid);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OnlineFragment);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.online_item1).performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(PartnerProfileActivity.class.getName(), next.getComponent().getClassName());
    }
}
