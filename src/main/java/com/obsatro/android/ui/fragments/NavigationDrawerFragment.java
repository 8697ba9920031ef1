package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.adapters.DrawerAdapter;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.async.OwnAccountListener;
import com.obsatro.android.async.OwnAccountNotifyTask;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.DrawerItem;
import com.obsatro.android.model.FieldError;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.NavigationDrawerCallbacks;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PasswordReset;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.UpdateResult;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.views.ArcProgress;
import com.obsatro.android.ui.views.OmitChildInterceptDrawerLayout;
import com.obsatro.android.utils.ResourceStrings;
import com.obsatro.android.utils.ToastHelper;
import com.obsatro.android.utils.Validator;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment implements OwnAccountListener,
        OnLogoutConfirmedListener, PasswordChangeListener {

    /**
     * Log tag for this fragment; the password-reset log below uses SettingsFragment's name
     * instead.
     */
    static final String TAG = NavigationDrawerFragment.class.getSimpleName();

    private ArcProgress profileArc;
    private ImageView profilePicture;
    TextView diamondsAmount;
    private View navigationThirdLayout;
    private String profileUrl;

    private NavigationFooterFragment footerFragment;
    private ListView drawerList;

    private OmitChildInterceptDrawerLayout drawerLayout;
    private View drawerView;

    DrawerActivity activity;

    private NavigationDrawerCallbacks callbacks;
    private int selectedPosition = 0;

    private ExecutorTask<Void, Void, Boolean> profileTask;
    LogoutTask diamondsTask;
    UnreadCountTask countersTask;


    /**
     * Restores the saved position and replays it. onAttach has already set callbacks, so the
     * activity is told the position, but the list and drawer do not exist yet and are skipped in
     * selectItem.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null) {
            // Key must match the one written in onSaveInstanceState.
            selectedPosition = savedState.getInt("selected_navigation_drawer_position");
        }
        selectItem(selectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        profileArc = (ArcProgress)view.findViewById(R.id.own_profile_arc);
        diamondsAmount = (TextView)view.findViewById(R.id.navigation_amount_diamonds);
        navigationThirdLayout = view.findViewById(R.id.navigation_third_layout);
        navigationThirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectItem(activity.coinsItem);
            }
        });

        profilePicture = (ImageView)view.findViewById(R.id.navigation_profile_picture);
        ImageRequest.create(profilePicture)
                .setUrl(UserAccountStore.getInstance().getProfilePictureUrl())
                .setLoadingResId(R.drawable.empty_placeholder_s).setStubResId(R.drawable.empty_placeholder_s)
                .setFailResId(R.drawable.empty_placeholder_s).addTransformation(new CircleTransform())
                .setConsiderExif(true).setCacheOnDisk(true)
                .display();
        profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectItem(activity.ownProfileItem);
            }
        });

        view.findViewById(R.id.navigation_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackScreen(ScreenView.LOGOUT);
                LogoutConfirmDialog dialog = new LogoutConfirmDialog();
                dialog.setListener(NavigationDrawerFragment.this);
                dialog.show(getFragmentManager(), LogoutConfirmDialog.class.getSimpleName());
            }
        });

        drawerList = (ListView)view.findViewById(R.id.fragment_navigation_drawer_list);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // Needs callbacks, so the fragment must be attached. List positions follow the iteration
        // order of the mapping's values, and those positions are what selectItem reports.
        drawerList.setAdapter(new DrawerAdapter(getActivity(), android.R.id.text1, new ArrayList<DrawerItem>(callbacks.getMapping().values())));
        // selectItem ran in onCreate before the list existed, so the checked row is applied here.
        drawerList.setItemChecked(selectedPosition, true);

        // The layout must hold a NavigationFooterFragment with this id, or the next line throws.
        footerFragment =
                (NavigationFooterFragment)getChildFragmentManager().findFragmentById(R.id.notification_fr);
        footerFragment.setCounterListener(new CounterTypeListener() {
            @Override
            public void onCounterTypeSelected(CountDTO.CounterType type) {
                DrawerItem item = null;

                // Counter types other than PHOTO, COMPLIMENT and VISIT leave item null, and
                // nothing opens.
                switch(type) {
                    case PHOTO:
                        item = activity.photoEventsItem;
                        break;

                    case COMPLIMENT:
                        item = activity.complimentsItem;
                        break;

                    case VISIT:
                        item = activity.visitsItem;
                }

                if (item != null) {
                    activity.selectItem(item);
                }
            }
        });

        loadOwnAccount();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered only in onDestroy; unregistering first keeps
        // a single registration.
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(diamondsReceiver);
        LocalBroadcastManager.getInstance(App.getAppContext())
                .registerReceiver(diamondsReceiver, new IntentFilter("refresh_diamonds"));

        OwnAccount account = UserAccountStore.getInstance().getOwnAccount();
        // INVISIBLE keeps the layout space. onAccountLoaded may show it again for male accounts
        // that are not Ppm.
        navigationThirdLayout.setVisibility(account != null && account.getStatus() == UserStatus.PREMIUM
                ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(diamondsReceiver);
    }

    /**
     * Logout needs a password on the account. Without one, the change-password dialog is shown
     * first, and its success or close path starts the task.
     */
    @Override
    public void onConfirmed() {
        if (!UserAccountStore.getInstance().isPasswordAvailable()) {
            ChangePasswordDialogFragment dialog = ChangePasswordDialogFragment.newInstance(this);
            dialog.show(getFragmentManager(), ChangePasswordDialogFragment.class.getSimpleName());
            return;
        }

        startDiamondsTask();
    }

    /**
     * A non-null diamondsTask blocks a second start, so repeated confirmations run one task.
     */
    final void startDiamondsTask() {
        if (diamondsTask == null) {
            diamondsTask = new LogoutTask(this);
            diamondsTask.executeTask();
        }
    }

    @Override
    public void onPasswordResetRequested(final PasswordReset reset, final ChangePasswordDialogFragment dialog) {
        if (!Validator.isValidPassword(reset.getNewPassword())) {
            ToastHelper.showShortToastRes(R.string.settings_change_password_error_invalidPassword);
            return;
        }

        if (!reset.getNewPassword().equals(reset.getRepeatedNewPassword())) {
            ToastHelper.showShortToastRes(R.string.settings_change_password_error_passwordsDontMatch);
            return;
        }

        Log.i(SettingsFragment.class.getSimpleName(), "password reset confirmed");

        new ExecutorTask<Void, Void, UpdateResult>() {
            @Override
            protected UpdateResult doInBackground(Void... params) {
                return UserAccountStore.getInstance().resetPassword(reset);
            }

            @Override
            protected void onPostExecute(UpdateResult result) {
                // The reply can arrive after the fragment is detached. getResources and
                // getActivity would then fail, so the result is dropped.
                if (isAdded()) {
                    if (result == null) {
                        ToastHelper.showShortToastRes(R.string.settings_error);
                    } else if (result.isSuccess()) {
                        dialog.dismiss();
                        ToastHelper.showShortToastRes(R.string.settings_password_changed);
                        UserAccountStore.getInstance().setPasswordAvailable(true);
                        startDiamondsTask();
                    } else if (result.getErrors() != null && !result.getErrors().isEmpty()) {
                        ToastHelper.showLines(com.google.common.collect.Iterables.transform(result.getErrors(),
                                new com.google.common.base.Function<FieldError, String>() {
                                    @Override
                                    public String apply(FieldError error) {
                                        if (error != null && error.getMessage() != null) {
                                            String detail = ResourceStrings.getStringByName(
                                                    "settings_change_password_error_" + error.getMessage(),
                                                    getActivity());
                                            if (detail != null) {
                                                return detail;
                                            }
                                        }

                                        return getResources().getString(R.string.settings_error);
                                    }
                                }));
                    }
                }
            }
        }.executeTask();
    }

    /**
     * Closing the password dialog still proceeds to the task, without a password.
     */
    @Override
    public void onCloseRequested() {
        startDiamondsTask();
    }

    private void loadOwnAccount() {
        new OwnAccountNotifyTask(this).executeTask();
    }

    @Override
    public void onAccountLoaded(OwnAccount account) {
        setProfileProgress(account.getProfile().getFillRatio());
        if (account.getProfile().getGender() == Gender.MALE && !account.isPpm()) {
            navigationThirdLayout.setVisibility(View.VISIBLE);
        }
        startCountersTask();
    }

    final void startCountersTask() {
        if (countersTask == null) {
            countersTask = new UnreadCountTask(this);
            countersTask.executeTask();
        }
    }

    public void setProfileProgress(int progress) {
        profileArc.setProgress(progress);
    }

    /**
     * False until setUpDrawer has given a drawer layout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /** Closes drawer */
    public void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    /** Opens drawer if closed and reverse */
    public void toggleDrawer() {
        if (drawerLayout == null) return;
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }

    /**
     * Needs the activity's view hierarchy to hold navViewId, so call it after the activity's
     * content is set.
     */
    public void setUpDrawer(int navViewId, OmitChildInterceptDrawerLayout drawerLayout) {
        this.drawerView = getActivity().findViewById(navViewId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setChildId(R.id.navigation_footer_layout);
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
    }


    /**
     * Ignored when called before setUpDrawer.
     */
    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerListener(listener);
        }
    }

    /**
     * Each step is null-guarded because this also runs from onCreate, before the views or drawer
     * exist, and after onDetach clears callbacks.
     */
    final void selectItem(int position) {
        selectedPosition = position;
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (DrawerActivity)activity;
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Keeps selectItem from calling back into a detached activity.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    private BroadcastReceiver diamondsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0. A positive amount is shown as is; 0 or less reloads the
            // counters instead.
            int diamonds = intent.getIntExtra("diamonds_amount", 0);
            if (diamonds > 0) {
                diamondsAmount.setText(String.valueOf(diamonds));
            } else {
                startCountersTask();
            }
        }
    };

    public void updateProfilePicture() {
        // Skips the reload only when profileUrl equals the store's current picture URL.
        if (profileUrl == null || !profileUrl.equals(UserAccountStore.getInstance().getProfilePictureUrl())) {
            ImageRequest.create(profilePicture)
               .setUrl(UserAccountStore.getInstance().getProfilePictureUrl())
               .setLoadingResId(R.drawable.empty_placeholder_s).setStubResId(R.drawable.empty_placeholder_s)
               .setFailResId(R.drawable.empty_placeholder_s).addTransformation(new CircleTransform())
               .setConsiderExif(true).setCacheOnDisk(true)
               .display();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (profileTask != null) {
            profileTask.cancelTask();
        }
        if (diamondsTask != null) {
            diamondsTask.cancelTask();
        }
        if (countersTask != null) {
            countersTask.cancelTask();
        }
    }


    /**
     * Needs onCreateView to have run, since footerFragment is set there.
     */
    public void reloadCounters() {
        footerFragment.loadCounters();
    }
}
