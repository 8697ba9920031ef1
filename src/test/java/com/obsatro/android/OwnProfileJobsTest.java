/*
 * Drives the own profile screen under Robolectric against the backend from JobTestBase: field
 * edits on the profile and looks tabs, and the photo tab's rules for uploading, choosing the main
 * picture, deleting and the photo limit. Each step acts on a view and then polls with waitUntil
 * until AccountApi or ImageService reports the saved state. Photos enter through
 * OwnProfilePhotoUploadActivity via pickPhoto, which answers its gallery request with a generated
 * JPEG. The child, adapter and cell helpers reach into the fragments nested in OwnProfileFragment.
 */
package com.obsatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.android.adapters.OwnPhotoAdapter;
import com.obsatro.android.api.AccountApi;
import com.obsatro.android.model.OwnImage;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ImageService;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.OwnProfilePhotoUploadActivity;
import com.obsatro.android.ui.fragments.OwnProfileFragment;
import com.obsatro.android.ui.fragments.OwnProfileLooksFragment;
import com.obsatro.android.ui.fragments.OwnProfilePageFragment;
import com.obsatro.android.ui.fragments.OwnProfilePhotosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class OwnProfileJobsTest extends JobTestBase {

    @Test
    public void ownProfileTabsShowTheAccountAndAFieldEditIsSaved() throws Exception {
        registerAndLogin("olga@example.com", "Olga", "1", "2");
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Tapping the drawer's profile picture puts OwnProfileFragment in the container. Its child
        // fragments can exist before their views do, so the wait checks getView as well.
        drawer.findViewById(R.id.navigation_profile_picture).performClick();
        // The profile tab shows the loaded account (birthday from registration); a habit tap saves the account.
        waitUntil(() -> child(drawer, OwnProfilePageFragment.class) != null && child(drawer, OwnProfilePageFragment.class).getView() != null
                && "01.01.1990".equals(((TextView) child(drawer, OwnProfilePageFragment.class).getView().findViewById(R.id.fragment_own_profile_birthday)).getText().toString()));
        // Tapping the no-smoking choice saves the account at once; the wait passes when the server
        // copy's smoking habit reads 1.
        child(drawer, OwnProfilePageFragment.class).getView().findViewById(R.id.fragment_own_profile_page_profile_smoking_none).performClick();
        waitUntil(() -> Integer.valueOf(1).equals(AccountApi.getInstance().getAccount().getProfile().getSmokingHabit()));

        // Drop-downs with nothing stored sit on the hint adapter: row 0 is the hint, a pick saves its own option.
        ProfileSelection options = ProfileDataManager.getInstance().getSelection();
        // Every height from 140 to 213 cm can be picked, 205 cm too.
        assertTrue(options.getSize().getOptions().stream().anyMatch(o -> o.getId() == 66L && "205 cm".equals(o.getText())));
        ((Spinner) child(drawer, OwnProfilePageFragment.class).getView().findViewById(R.id.fragment_own_profile_page_profile_profession_spinner)).setSelection(2);
        // setSelection(2) on the hint adapter picks option index 1, because row 0 is the hint. In
        // general, adapter position n saves option n - 1.
        waitUntil(() -> Integer.valueOf(options.getProfession().getOptions().get(1).getId().intValue()).equals(AccountApi.getInstance().getAccount().getProfile().getProfession()));
        ((ViewPager) drawer.findViewById(R.id.own_profile_pager)).setCurrentItem(2);
        // Page 2 is the looks tab. Requiring more than 2 entries guarantees that position 2 exists
        // before it is selected.
        waitUntil(() -> child(drawer, OwnProfileLooksFragment.class) != null && child(drawer, OwnProfileLooksFragment.class).getView() != null
                && hairColors(drawer).getAdapter().getCount() > 2);
        hairColors(drawer).setSelection(2);
        // This follows the same mapping as profession: position 2 saves the id of hair colour
        // option 1.
        waitUntil(() -> Integer.valueOf(options.getHairColor().getOptions().get(1).getId().intValue()).equals(AccountApi.getInstance().getAccount().getProfile().getHairColor1()));
        // Eye colour was never touched, so saving one drop-down must leave the other fields unset.
        assertNull(AccountApi.getInstance().getAccount().getProfile().getEyesColor1());
    }

    private static Spinner hairColors(DrawerActivity drawer) {
        // child does not check for a view, so this is only called after a wait has seen the looks
        // tab's view.
        return (Spinner) child(drawer, OwnProfileLooksFragment.class).getView().findViewById(R.id.fragment_own_profile_page_looks_haircolor_spinner);
    }

    @Test
    public void photosAreUploadedMadeMainAndDeletedButNeverTheLastApprovedOne() throws Exception {
        registerAndLogin("olga@example.com", "Olga", "1", "2");
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // The tab opens with zero photos, so the coins offer for a first upload is still shown.
        OwnProfilePhotosFragment photos = openPhotos(drawer, 0);
        assertEquals(View.VISIBLE, photos.getView().findViewById(R.id.fragment_own_profile_page_photos_coins_layout).getVisibility());

        // Add: the upload screen returns its file to the tab, whose UploadPhotoTask uploads it.
        photos.getView().findViewById(R.id.fragment_own_profile_page_photos_add_button).performClick();
        // The add button starts the upload screen for a result. pickPhoto runs that screen, and
        // its result is handed back to the drawer so the tab receives the file.
        ShadowActivity.IntentForResult add = shadowOf(drawer).getNextStartedActivityForResult();
        OwnProfilePhotoUploadActivity upload = pickPhoto(add.intent);
        shadowOf(drawer).receiveResult(add.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        // The tab's upload finishes in the background; one photo in the grid means it was stored.
        waitUntil(() -> adapter(photos).getCount() == 1);
        // The first upload earned its coins at once, so the tab offers them no more.
        assertEquals(View.GONE, photos.getView().findViewById(R.id.fragment_own_profile_page_photos_coins_layout).getVisibility());

        // Direct upload (as the no-approved-picture dialog starts it): PhotoUploadTask uploads at once.
        OwnProfilePhotoUploadActivity direct = pickPhoto(new Intent(drawer, OwnProfilePhotoUploadActivity.class)
                .putExtra("direct_upload", true));
        // A direct upload does not report back through the tab, so the wait checks ImageService
        // for the second image while the activity finishes itself.
        waitUntil(() -> direct.isFinishing() && ImageService.getInstance().getImages().size() == 2);
        assertEquals(Activity.RESULT_OK, shadowOf(direct).getResultCode());

        // Reopening the screen reloads the grid, which now shows both photos.
        OwnProfilePhotosFragment again = openPhotos(drawer, 2);
        ((Spinner) again.getView().findViewById(R.id.fragment_own_profile_page_photos_privacy_spinner)).setSelection(0);
        // Privacy option 0 grants global permission on the account; the wait ends when the server
        // copy says so.
        waitUntil(() -> AccountApi.getInstance().getAccount().isGlobalPermisionGranted());
        // The photo at grid position 1 is captured before the tap, so its id can be matched once
        // ImageService marks a main image.
        OwnImage second = adapter(again).getItem(1);
        cell(again, 1).findViewById(R.id.own_profile_photo_upload_pic_main_button).performClick();
        waitUntil(() -> main().getImageid().equals(second.getImageid()));

        // Deleting the second photo leaves one in the grid.
        cell(again, 1).findViewById(R.id.own_profile_photo_upload_pic_delete_button).performClick();
        waitUntil(() -> adapter(again).getCount() == 1);
        // The last remaining photo is not deleted: the tap only shows the last-picture toast, and
        // ImageService still holds one image.
        cell(again, 0).findViewById(R.id.own_profile_photo_upload_pic_delete_button).performClick();
        assertEquals(drawer.getString(R.string.own_profile_photo_upload_pic_last_pic), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ImageService.getInstance().getImages().size());
    }

    @Test
    public void theAddButtonGoesAtFivePhotos() throws Exception {
        registerAndLogin("olga@example.com", "Olga", "1", "2");
        // Five images are uploaded straight through ImageService before the screen opens, so the
        // tab loads with the limit already reached.
        for (int i = 0; i < 5; i++) ImageService.getInstance().uploadImage(new byte[]{1, 2, 3});
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        OwnProfilePhotosFragment photos = openPhotos(drawer, 5);
        // With five photos, the add button is hidden.
        assertEquals(View.GONE, photos.getView().findViewById(R.id.fragment_own_profile_page_photos_add_button).getVisibility());
    }

    /** Opens the own profile from the drawer picture and waits for its photo tab to show count photos. */
    private static OwnProfilePhotosFragment openPhotos(DrawerActivity drawer, int count) throws Exception {
        drawer.findViewById(R.id.navigation_profile_picture).performClick();
        // The wait needs the view, a progress indicator that is no longer visible, and exactly
        // count photos, so a tab that is still loading is not returned.
        waitUntil(() -> child(drawer, OwnProfilePhotosFragment.class) != null && adapter(child(drawer, OwnProfilePhotosFragment.class)) != null
                && child(drawer, OwnProfilePhotosFragment.class).getView().findViewById(R.id.fragment_own_profile_page_photos_progress).getVisibility() != View.VISIBLE
                && adapter(child(drawer, OwnProfilePhotosFragment.class)).getCount() == count);
        return child(drawer, OwnProfilePhotosFragment.class);
    }

    /** Picks a gallery picture on the upload screen and taps next. */
    private static OwnProfilePhotoUploadActivity pickPhoto(Intent intent) throws Exception {
        OwnProfilePhotoUploadActivity upload = Robolectric.buildActivity(OwnProfilePhotoUploadActivity.class, intent).setup().get();
        // Robolectric records the gallery request started by the choose button instead of opening
        // a picker.
        upload.findViewById(R.id.reg_photo_choose_button_widget).performClick();
        File jpg = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            // A 640 by 640 bitmap compressed to JPEG at quality 90 gives the screen a real image
            // file to load.
            Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The recorded gallery intent is answered with RESULT_OK and the file's Uri.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpg)));
        // A condition that is already true still idles the main looper once, which lets the screen
        // process the result before next is tapped.
        waitUntil(() -> true);
        upload.findViewById(R.id.reg_photo_next).performClick();
        // After tapping next, callers read the finished activity's result code and intent from its
        // shadow.
        waitUntil(upload::isFinishing);
        return upload;
    }

    private static OwnImage main() {
        // Returns the first image flagged as main, or null if there is none.
        for (OwnImage i : ImageService.getInstance().getImages()) if (Boolean.TRUE.equals(i.getIsMain())) return i;
        return null;
    }

    private static OwnPhotoAdapter adapter(OwnProfilePhotosFragment photos) {
        // Returns null while the tab has no view, so the wait in openPhotos can test it safely.
        return photos.getView() == null ? null
                : (OwnPhotoAdapter) ((GridView) photos.getView().findViewById(R.id.fragment_own_profile_page_photos_grid)).getAdapter();
    }

    private static View cell(OwnProfilePhotosFragment photos, int position) {
        // Builds a fresh cell view for that position, with no recycled view and no parent.
        return adapter(photos).getView(position, null, null);
    }

    private static <T extends Fragment> T child(DrawerActivity drawer, Class<T> type) {
        Fragment own = drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null unless the own profile is in the container. Unlike the coins helper, a
        // child is returned even before its view exists.
        if (!(own instanceof OwnProfileFragment)) return null;
        for (Fragment f : own.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }
}
