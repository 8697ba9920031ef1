/*
 * Runs a paged sign-up flow. A non-swipeable ViewPager shows the question pages, and the title,
 * subtitle, arc progress and back button follow the selected page. Public fields hold the answers
 * (gender, search gender, birth date, size, shape, selections, location, password) until
 * submission. On creation it resolves the device position to a country/region/subregion triple
 * through the geocoder and a bundled properties asset, then starts a ProfileLoadTask, while
 * setupPager installs the page adapter for a given ProfileSelection. submitRegistration validates
 * the answers, builds one RegistrationRequest and starts a single RegistrationTask, and
 * handleRegistrationResponse turns an outcome into navigation or error display.
 */
package com.obsatro.android.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.ImmutableList;
import com.obsatro.android.R;
import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.model.BigdataEventType;
import com.obsatro.android.model.Country;
import com.obsatro.android.model.FieldError;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.Location;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.RegistrationRequest;
import com.obsatro.android.model.RegistrationResponse;
import com.obsatro.android.model.RegistrationStatus;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.Subregion;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.EventTracker;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.pager.ZoomOutPageTransformer;
import com.obsatro.android.ui.fragments.PhotoFragmentCallback;
import com.obsatro.android.ui.fragments.PhotoUriCallback;
import com.obsatro.android.ui.views.ArcProgress;
import com.obsatro.android.ui.views.NonSwipeableViewPager;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.LocationProvider;
import com.obsatro.android.utils.ResourceStrings;
import com.obsatro.android.utils.ToastHelper;
import com.obsatro.android.utils.ViewPagerScroller;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;

/**
 * Implements PhotoFragmentCallback so a photo fragment can register a PhotoUriCallback, launch the
 * system image picker and read or set the skip flag through this activity.
 */
public class RegActivity extends FragmentActivity implements PhotoFragmentCallback {

    // general
    protected View frame;
    /**
     * Every change of the selected page re-runs updateProgress through the page-change listener
     * installed in onCreate.
     */
    public NonSwipeableViewPager pager;
    private RegPagerAdapter pagerAdapter;
    protected ArcProgress progressArc;
    protected ImageView backButton;
    protected TextView title;
    protected TextView subtitle;
    private View progressView;
    private View layout;
    /**
     * Built over the main layout and the progress view so the two can be switched with one call.
     */
    ShowHideController progressOverlay;

    // bigdata
    public BigdataEventType eventType;

    // location
    ProfileLoadTask locationTask;

    // registration
    RegistrationTask registrationTask;
    /**
     * Both set by submitRegistration; handleRegistrationResponse uses them to reset or show the
     * email error styling, and skips that when errorView is still null.
     */
    public TextView errorView;
    public EditText currentField;
    /**
     * Stay 0.0 when no location fix was found, and are sent in the request unchanged.
     */
    private double latitude;
    private double longitude;
    private String email;

    // registration data
    public Gender gender;
    public Gender searchGender;
    /**
     * Null means the question was not answered, which blocks submission along with the other null
     * checks.
     */
    public Long birthTimeMillis;
    public Long size;
    public Long shape;

    /**
     * Maps an option id to its selected flag; only ids mapped to true count as chosen, and the
     * wells entries are sent via getSelectedIds.
     */
    public final Map<Long, Boolean> intentions = new HashMap();
    public final Map<Long, Boolean> wells = new HashMap();
    /**
     * Assigned in setupPager before the adapter is built from this activity.
     */
    public ProfileSelection profileSelection;
    /**
     * Filled by detectLocation; submission needs it non-null and fully defined.
     */
    public Location location;
    public String password;
    /**
     * One shared generator for the appearance attributes that submitRegistration picks at random.
     */
    private static final Random random = new Random();

    // photo fragment
    protected PhotoUriCallback photoFragment;
    /**
     * Handed over through showPhoto and deleted from disk in onDestroy.
     */
    protected File photoFile;
    /**
     * Set through setCaptureEnabled and read through isPhotoSkipped.
     */
    protected boolean photoSkipped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen(ScreenView.REGISTRATION_PROCESS);

        setContentView(R.layout.activity_reg);

        frame = findViewById(R.id.reg_frame);
        progressView = findViewById(R.id.reg_progress);
        layout = findViewById(R.id.reg_layout);
        progressOverlay = new ShowHideController(layout, progressView);

        progressArc = (ArcProgress) findViewById(R.id.reg_arc);
        pager = (NonSwipeableViewPager) findViewById(R.id.reg_pager);

        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        ViewPagerScroller.setScrollDuration(pager, 6);
        // Keeps the header, progress arc and back button in step with whichever page is selected.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i2) {}
            public void onPageSelected(int i) {
                updateProgress(i);
            }
            public void onPageScrollStateChanged(int i) {}
        });

        title = (TextView) findViewById(R.id.reg_title);
        subtitle = (TextView) findViewById(R.id.reg_subtitle);
        // Starts with the page-0 title so the header is right before the adapter exists.
        title.setText(getString(R.string.activity_reg_gender_title));

        backButton = (ImageView) findViewById(R.id.reg_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                goBack();
                AnalyticsTracker.getInstance().trackEvent(RegActivity.class.getSimpleName(), "Click", "Back");
            }
        });

        // Puts the overlay into its first state before the synchronous location lookup and the
        // profile load start.
        progressOverlay.showFirst();
        detectLocation();
        if (locationTask == null) {
            locationTask = new ProfileLoadTask(this);
            locationTask.executeTask(new Void[]{null});
        }
    }

	/**
	 * Reads the last location from LocationProvider, stores its coordinates, reverse-geocodes it
	 * and maps the locality name to numeric ids through the subregions.properties asset, building
	 * a Location only when an entry with three parts exists.
	 */
	public void detectLocation() {
		LocationProvider locationProvider = new LocationProvider(this);
		android.location.Location l = locationProvider.getLocation();
		// Without a fix nothing changes: location keeps its prior value and the coordinates stay
		// as they were.
		if (l != null) {
			latitude = l.getLatitude();
			longitude = l.getLongitude();
			// Address names come back in the geocoder's locale, and the locality below is the
			// lookup key, so the asset keys must use the names this locale yields.
			Geocoder gcd = new Geocoder(this, Locale.GERMANY);
			try {
				List<Address> addresses = gcd.getFromLocation(
						l.getLatitude(), l.getLongitude(), 1);
				// An empty result list throws IndexOutOfBoundsException here, which the catch
				// below absorbs, leaving location unset.
				String region = addresses.get(0).getLocality();
				String country = addresses.get(0).getCountryName();
				String currentCity = addresses.get(0).getAdminArea();
				Properties prop = new Properties();
				InputStream inputStream = getResources().getAssets().open(
						"subregions.properties");
				try {
					// Reading through a UTF-8 reader lets non-ASCII locality keys match;
					// Properties.load on a raw stream would decode ISO-8859-1.
					Reader reader = new InputStreamReader(inputStream, "UTF-8");
					prop.load(reader);
				} finally {
					// Runs even if loading fails, so the asset stream is always closed.
					inputStream.close();
				}
				// entry format: subregionId;regionId;countryId
				String s = prop.getProperty(region);
				// A locality with no entry, or an empty one, leaves location untouched.
				if (!com.google.api.client.repackaged.com.google.common.base.Strings.isNullOrEmpty(s)) {
					String sa[] = s.split(";");
					// Only an entry with exactly three parts builds a location; for example
					// "12;3;1" gives subregion 12, region 3 and country 1.
					if (sa != null & sa.length == 3) {
						Country c = new Country();
						c.setId(Long.valueOf(sa[2]));
						c.setText(country);
						Region r = new Region();
						r.setId(Long.valueOf(sa[1]));
						Subregion esr = new Subregion();
						esr.setId(Long.valueOf(sa[0]));
						esr.setText(region);
						location = new Location(c, r, esr);
						location.toFullString();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

    @Override
    public void onBackPressed() {
    	AnalyticsTracker.getInstance().trackEvent(RegActivity.class.getSimpleName(), "Click", "NativeBack");
    	
        // From any page after the first, back steps one page back; on the first page the default
        // behaviour applies.
        if (pager.getCurrentItem() >= 1) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showPhoto(File file) {
        photoFile = file;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the photo file from disk when the activity is destroyed and clears the
        // reference.
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
            photoFile = null;
        }
    }

    @Override
    public void setListener(PhotoUriCallback callback) {
        // Stored before launching the picker so onActivityResult has a target for the picked URI.
        photoFragment = callback;

        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setType("image/*");
        // Request code 201 is the one onActivityResult matches to deliver the image.
        startActivityForResult(pickPhotoIntent, 201);
    }

    @Override
    public CharSequence getSkipText() {
        SpannableString skipText = new SpannableString(getString(R.string.activity_reg_photo_skip));
        // The underline covers the whole skip label, from index 0 to its length.
        skipText.setSpan(new UnderlineSpan(), 0, skipText.length(),0);
        return skipText;
    }

    @Override
    public void setFlashVisible(boolean recording) { pager.setCurrentItem(6); }

    @Override
    public void setCaptureEnabled(boolean skipped) { photoSkipped = skipped; }

    public boolean isPhotoSkipped() { return photoSkipped; }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        switch (requestCode) {
            case 201: {
                // A cancelled pick delivers nothing, so the callback is not called; a missing
                // callback also drops the URI.
                if (resultCode == Activity.RESULT_OK) {
                    Uri photo = data.getData();
                    if (photoFragment != null) photoFragment.onPhotoUri(photo);
                }
                break;
            }
            default:
                handled = false;
        }
        // Only request codes other than 201 reach the default handling.
        if (!handled) super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Captures the email field and error view for later error display, then collects validation
     * messages before building and sending the request.
     */
    public void submitRegistration(EditText emailField, TextView errorField) {
        currentField = emailField;
        errorView = errorField;
        email = emailField.getText().toString();

        List<Integer> errorMessages = new ArrayList();
        boolean valid = true;
        // The &= operator does not short-circuit, so every validator below runs and adds its
        // message even after an earlier failure; the first five null checks add no message of
        // their own.
        valid &= (birthTimeMillis != null);
        valid &= (gender != null);
        valid &= (searchGender != null);
        valid &= (size != null);
        valid &= (shape != null);
        valid &= validateEmail(errorMessages);
        valid &= validatePassword(errorMessages);
        valid &= validateLocation(errorMessages);


        if (valid) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(birthTimeMillis);
			// The submitted birth date is one day before the stored one: for 1 March 1990 the
			// request carries day 28, month 2, year 1990.
			cal.add(Calendar.DAY_OF_MONTH, -1);

			// appearance attributes that are not asked for are picked at random
			int[] hairLengths = new int[] { 1, 2, 4 };
			// Female users get hair length 2 or 3; everyone else gets 1, 2 or 4.
			int[] femaleHairLengths = new int[] { 2, 3 };
			int hairLength = gender == Gender.FEMALE ? femaleHairLengths[random
					.nextInt(2)] : hairLengths[random.nextInt(3)];
			// nextInt(6) + 1 gives 1 to 6, and the eye colour below gives 1 to 9.
			int hairColor = random.nextInt(6) + 1;
			int eyeColor = random.nextInt(9) + 1;

			RegistrationRequest registrationRequest = new RegistrationRequest();
			registrationRequest.setGender(String.valueOf(gender.getId()));
			registrationRequest
					.setSearchGender(String.valueOf(searchGender.getId()));
			// location is non-null here because validateLocation passed.
			registrationRequest.setCountry(String
					.valueOf(location.country.getId()));
			registrationRequest
					.setRegion(String.valueOf(location.region.getId()));
			registrationRequest.setDayOfBirth1(String.valueOf(cal
					.get(Calendar.DAY_OF_MONTH)));
			// Calendar.MONTH counts from 0, so one is added: March is 2 and is sent as "3".
			registrationRequest.setMonthOfBirth1(String.valueOf(cal
					.get(Calendar.MONTH) + 1));
			registrationRequest.setYearOfBirth1(String.valueOf(cal
					.get(Calendar.YEAR)));
			registrationRequest.setFamilyStatus1("1");
			registrationRequest.setSize1(String.valueOf(size));
			registrationRequest.setShape1(String.valueOf(shape));
			registrationRequest.setHairColor1(String.valueOf(hairColor));
			registrationRequest.setHairLength1(String.valueOf(hairLength));
			registrationRequest.setEyesColor1(String.valueOf(eyeColor));
			registrationRequest.setEmail(email);
			registrationRequest.setPassword(password);
			registrationRequest.setEmailConfirmed(true);
			// Only wells mapped to true are sent, as their ids in string form.
			registrationRequest.setWells(getSelectedIds(wells));
			// True only for a female user who is looking for men.
			registrationRequest.setMsgOnBehalf(gender == Gender.FEMALE
					&& searchGender == Gender.MALE);
			String version = Build.VERSION.RELEASE;
			String device = Build.MODEL;
			registrationRequest.setRegistrationOS(version);
			registrationRequest.setRegistrationDevice(device);
			// The user agent comes from a format resource filled with a fixed app version string,
			// the OS release, the device model and a second resource string.
			registrationRequest.setRegistrationUA(String.format(getResources()
					.getString(R.string.user_agent), "2.3.6", version, device, this
					.getResources().getString(R.string.user_agent_id)));
			// Sends the device's default time zone id, for example "Europe/Berlin".
			registrationRequest.setTimeZoneId(TimeZone.getDefault().getID());
			registrationRequest.setLongitude(longitude);
			registrationRequest.setLatitude(latitude);
			if (registrationTask == null) {
				registrationTask = new RegistrationTask(this,
						registrationRequest);
				registrationTask.executeTask(new Void[]{null});
			}
			// Switches the overlay while the task runs; this happens even when no new task was
			// started.
			progressOverlay.showFirst();
		} else {
			// Shows the collected message resources; a failure in only the first five checks adds
			// nothing to this list.
			ToastHelper.showResources(errorMessages);
		}
    }

    private boolean validateLocation(List<Integer> errorMessages) {
        // Null and not fully defined are treated alike and share one message.
        boolean valid = (location != null && location.isFullyDefined());
        if (!valid) errorMessages.add(R.string.activity_reg_complete_error_location_missing);
        return valid;
    }

    private boolean validateEmail(List<Integer> errorMessages) {
        // Only null or empty text fails; an address of only spaces passes.
        boolean valid = !com.google.common.base.Strings.isNullOrEmpty(email);
        if (!valid) errorMessages.add(R.string.activity_reg_complete_error_email_missing);
        return valid;
    }

    private boolean validatePassword(List<Integer> errorMessages) {
        boolean valid = !com.google.common.base.Strings.isNullOrEmpty(password);
        if (!valid) errorMessages.add(R.string.activity_reg_complete_error_password_missing);
        return valid;
    }

    /**
     * Keeps the keys whose flag is true and returns them as strings in an immutable list: {3=true,
     * 5=false, 8=true} gives "3" and "8", in the map's iteration order.
     */
    private List<String> getSelectedIds(Map<Long, Boolean> map) {
        return ImmutableList.copyOf(Iterables.transform(Maps.filterValues(map, new com.google.common.base.Predicate<Boolean>() {
            public boolean apply(Boolean aBoolean) { return aBoolean; }}).keySet(), com.google.common.base.Functions.toStringFunction()));
    }

    private void updateProgress(int item) {
        float pages = pager.getAdapter().getCount();
        // Guards the division below when the adapter reports no pages.
        if (pages < 1) pages = 1;

        // With 7 pages, item 0 gives 100/7*1-1 ≈ 13.3, so the arc goes to 13; item 6 gives 99,
        // which the clamp to 5..95 turns into 95.
        float progress = (100f / pages * (item + 1f)) - 1f;
        progressArc.animateProgressTo(Math.min(Math.max(5, (int)progress), 95));

        // Hidden on the first page because goBack has nothing to do there.
        if (item < 1) backButton.setVisibility(View.INVISIBLE);
        else backButton.setVisibility(View.VISIBLE);

        // The subtitle is hidden first and shown again only for page 3.
        subtitle.setVisibility(View.GONE);
        final String newTitle;
        if (item == 0) newTitle = getString(R.string.activity_reg_gender_title);
        else if (item == 1) newTitle = getString(R.string.activity_reg_intentions_title);
        else if (item == 2) newTitle = getString(R.string.activity_reg_searchgender_title);
        else if (item == 3) {
            newTitle = getString(R.string.activity_reg_wells_title);
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(getString(R.string.activity_reg_wells_subtitle));
        }
        else if (item == 4) newTitle = getString(R.string.activity_reg_about1_title);
        else if (item == 5) newTitle = getString(R.string.activity_reg_photo_title);
        else if (item == 6) newTitle = getString(R.string.activity_reg_about2_title);
        else newTitle = getString(R.string.activity_reg_gender_title);
        // Two-phase swap: over 200 ms the title rises 100 px, fades out and doubles in scale, then
        // the second phase brings the new text back down.
        AnimatorBuilder.animate(title).duration(200).path(0, 0, 0, -100).alpha(1f, 0f)
                .scaleX(2f).scaleY(2f).interpolator(new DecelerateInterpolator()).listener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // The text changes only once the old title is fully faded, and the start values of
                // the second phase are set explicitly first.
                title.setText(newTitle);
                title.setTranslationY(-100);
                title.setScaleX(2f);
                title.setScaleY(2f);
                title.setAlpha(0f);
                AnimatorBuilder.animate(title).duration(200).path(0, -100f, 0, 0).alpha(0f, 1f)
                        .scaleX(1f).scaleY(1f).interpolator(new AccelerateInterpolator())
                        .listener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        // Sets the exact resting values once the second phase ends.
                        title.setTranslationY(0);
                        title.setScaleX(1);
                        title.setScaleY(1);
                        title.setAlpha(1f);
                    }
                }).start();
            }
        }).start();
    }

    final void goBack() {
        // Does nothing on the first page.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /**
     * Resets the email error styling, then either opens DrawerActivity on success, shows field
     * errors mapped to localized strings, marks the email as taken, or shows a general error
     * toast.
     */
    final void handleRegistrationResponse(boolean valid, boolean emailExists, RegistrationResponse response) {
        // Clears any earlier email error before the new outcome is shown.
        if (errorView != null) {
            currentField.setBackgroundResource(R.drawable.shape_edit_text);
            errorView.setVisibility(View.INVISIBLE);
        }
        // An invalid result or a null response goes to the else branch, which only checks
        // emailExists.
        if (valid && response != null) {
            if (response.getRegistrationStatus() == RegistrationStatus.SUCCESS) {
                Intent i = new Intent(this, DrawerActivity.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// On API 11 and above, CLEAR_TASK together with NEW_TASK clears the existing
					// task, so the new screen starts a fresh task; older versions only get
					// NEW_TASK and CLEAR_TOP.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                AnalyticsTracker.getInstance().trackEvent(RegActivity.class.getSimpleName(), "RegComplete", "GoToDrawer");
                // Tracks at most one picture event, chosen by eventType; other values and null
                // track none.
                if (eventType != null) {
                    switch (eventType) {
                        case ENTRY_PICTURE_DELETE:
                            EventTracker.getInstance().trackPictureDelete();
                            break;
                        case ENTRY_PICTURE_SKIP:
                            EventTracker.getInstance().trackPictureSkip();
                            break;
                        case ENTRY_PICTURE_FINISH:
                            EventTracker.getInstance().trackPictureFinish();
                            break;
                        default:
                            break;
                    }
                }
                // Sends a registration event carrying the own account's id, so UserAccountStore
                // must already hold an account at this point.
                com.adjust.sdk.AdjustEvent regEvent = new com.adjust.sdk.AdjustEvent("ADJUST_EVENT_TOKEN");
				regEvent.addCallbackParameter("userId", UserAccountStore.getInstance().getOwnAccount().getId());
				com.adjust.sdk.Adjust.trackEvent(regEvent);
                startActivity(i);
            } else if (response.getErrors() != null && response.getErrors().size() > 0) {
                List<String> message = new ArrayList();
                StringBuilder logBuilder = new StringBuilder();
                for (FieldError e : response.getErrors()) {
                    logBuilder.append(e.getMessage()).append(",").append(e.getPropertyPath())
                            .append("\n");
                    String resource = e.getPropertyPath();
                    // A property path like "email" is looked up as the string resource named
                    // activity_reg_complete_error_email.
                    String propertyResource = "activity_reg_complete_error_" + resource;
                    String localized = ResourceStrings.getStringByName(propertyResource, this);
                    if (localized != null) {
                        message.add(localized);
                    } else {
                        message.add(e.getMessage());
                    }
                }
                // All field errors are logged as "message,path" lines, one per error.
                Log.e(RegActivity.class.getSimpleName(), logBuilder.toString());
                ToastHelper.showLines(message);
            } else {
                ToastHelper.showShortToast(getString(R.string.activity_reg_complete_error_general));
            }
        } else {
            if (emailExists) {
                if (errorView != null) {
                    // Marks the email field and shows the email-exists text under it, if
                    // submitRegistration supplied the views.
                    currentField.setBackgroundResource(R.drawable.shape_edit_text_error);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(getResources().getText(R.string.activity_reg_complete_error_email_exists));
                }
            } else {
                ToastHelper.showShortToast(getString(R.string.activity_reg_complete_error_general));
            }
        }
    }

    void setupPager(ProfileSelection selection) {
        // Assigned before the adapter is created from this activity, so it is already set while
        // the adapter is being built.
        profileSelection = selection;
        pagerAdapter = new RegPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // A limit of count - 1 keeps every page alive, so answers on pages already left are not
        // discarded.
        pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        // The pager sends no page-selected event for the first page, so the header is set up here.
        updateProgress(0);
    }

}
