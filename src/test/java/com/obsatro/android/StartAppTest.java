/*
 * Checks the launcher StartActivity in two states. With no user, it must store an anonymous token
 * and show login and register buttons that start LoginActivity and RegActivity. With a user
 * already logged in, it must start DrawerActivity. printScreen is static and package-visible so
 * other tests can log what is on screen, and native graphics mode lets Robolectric draw real
 * pixels for its image.
 */
package com.obsatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.LoginActivity;
import com.obsatro.android.ui.activities.RegActivity;
import com.obsatro.android.ui.activities.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: App and the launcher StartActivity against the backend replacement. Run alone with
 * {@code mvn -B test -Dtest=StartAppTest}; it prints the screen and saves target/StartActivity.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends JobTestBase {

    @Test
    public void launcherLogsInAnonymouslyAndShowsTheIntroButtons() throws Exception {
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Ready means the anonymous token is saved under authTokenAnon in the default preferences
        // and the login button has become visible.
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(activity).getString("authTokenAnon", null) != null
                && activity.findViewById(R.id.start_button_login).getVisibility() == View.VISIBLE);
        Thread.sleep(500);
        waitUntil(() -> true);
        printScreen(activity);

        activity.findViewById(R.id.start_button_login).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the register
        // click sees only that click's intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.start_button_register).performClick();
        assertEquals(RegActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherOpensTheDrawerForAUserAlreadyLoggedIn() throws Exception {
        registerAndLogin("anna@example.com", "Anna", "1", "2");
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Prints the activity, its fragments and its visible texts, and saves a PNG of the screen. */
    static void printScreen(Activity activity) throws Exception {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        if (activity instanceof FragmentActivity) {
            // Entries can be null, hence the check; only fragments currently visible are listed.
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f != null && f.isVisible()) out.append("Fragment: ").append(f.getClass().getSimpleName()).append('\n');
            }
        }
        View root = activity.getWindow().getDecorView();
        collectTexts(root, out);
        System.out.println(out);
        // The decor view is measured and laid out at exactly 480 by 800 first, so it draws at the
        // bitmap's size rather than at whatever size the test window gave it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // compress reports failure by returning false, which the assert turns into a failed
            // test; PNG is lossless, so the quality value 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with its
     * whole subtree, and empty TextViews, buttons included, add no line.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
