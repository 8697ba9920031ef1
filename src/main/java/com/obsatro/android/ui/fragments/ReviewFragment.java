/*
 * The fragment keeps no registration data of its own: the region and the password live on the
 * attached RegActivity, and showLocation reads the region back from there. The screen redraws that
 * text when the view is built, when the page becomes visible and after a pick in
 * RegionSelectionDialog. onAttach must therefore run before any of these paths, because each one
 * dereferences the activity field.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.model.Location;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.activities.RegActivity;

/**
 * Last registration page. It shows the detected region, which a tap lets the user choose, and
 * takes the email and password; Register hands them to RegActivity.submitRegistration, which
 * checks every page's input and shows its errors.
 */
public class ReviewFragment extends Fragment {

    private static final String TAG = ReviewFragment.class.getSimpleName();

    RegActivity activity;
    private TextView locationText;

    public static ReviewFragment newInstance() {
        ReviewFragment fragment = new ReviewFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast fails if the host is not a RegActivity. showLocation and the Register listener
        // both depend on this field.
        this.activity = (RegActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This screen event is sent each time the view is built, not once per registration.
        AnalyticsTracker.getInstance().trackScreen(ScreenView.REGISTRATION_EMAIL_LOCATION);
        View rootView = inflater.inflate(R.layout.fragment_reg_review, container, false);

        locationText = (TextView) rootView.findViewById(R.id.reg_review_location);
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLocation();
            }
        });
        // The label shows either the current region or the choose prompt before the user touches
        // anything.
        showLocation();

        final EditText emailField = (EditText) rootView.findViewById(R.id.reg_review_email);
        final EditText passwordField = (EditText) rootView.findViewById(R.id.reg_review_password);
        final TextView errorView = (TextView) rootView.findViewById(R.id.reg_review_email_error);

        rootView.findViewById(R.id.reg_review_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is copied only at the moment of the click. The email field and
                // error view are passed as views, so reading and flagging them is left to the
                // activity.
                activity.password = passwordField.getText().toString();
                activity.submitRegistration(emailField, errorView);
                // The category of this event is the class's simple name, unlike the screen event
                // above.
                AnalyticsTracker.getInstance().trackEvent(TAG, "Click", "Register");
            }
        });

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The location may have been detected after this page was built.
        if (isVisibleToUser && locationText != null) {
            showLocation();
        }
    }

    private void showLocation() {
        // A missing region and a region whose full string is null both fall back to the choose
        // prompt.
        String text = activity.location != null ? activity.location.toFullString() : null;
        if (text != null) {
            locationText.setText(text);
        } else {
            locationText.setText(R.string.reg_review_location_choose);
        }
    }

    private void chooseLocation() {
        RegionSelectionDialog dialog = new RegionSelectionDialog();
        dialog.setListener(new OnLocationSelectedListener() {
            @Override
            public void onLocationSelected(Location location) {
                // The pick replaces the activity's region, so both this label and the Register
                // step read the new value.
                activity.location = location;
                showLocation();
            }
        });
        dialog.show(getFragmentManager(), "LocationDialog");
    }
}
