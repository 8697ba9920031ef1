package com.obsatro.android.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.R;
import com.obsatro.android.adapters.DrawerAdapter;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.Counter;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.DrawerItem;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.NavigationDrawerCallbacks;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.CounterService;
import com.obsatro.android.services.DeviceService;
import com.obsatro.android.services.FeaturePricingService;
import com.obsatro.android.services.QodService;
import com.obsatro.android.services.SyncAction;
import com.obsatro.android.services.SyncBackgroundService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.fragments.ComplimentsFragment;
import com.obsatro.android.ui.fragments.ContactNameListener;
import com.obsatro.android.ui.fragments.CoinsOverviewFragment;
import com.obsatro.android.ui.fragments.FavoritesFragment;
import com.obsatro.android.ui.fragments.HotOrNotFragment;
import com.obsatro.android.ui.fragments.MatchesFragment;
import com.obsatro.android.ui.fragments.NameEntryDialogFragment;
import com.obsatro.android.ui.fragments.NavigationDrawerFragment;
import com.obsatro.android.ui.fragments.OnlineFragment;
import com.obsatro.android.ui.fragments.OwnProfileFragment;
import com.obsatro.android.ui.fragments.PhotoEventsFragment;
import com.obsatro.android.ui.fragments.QodAnswersFragment;
import com.obsatro.android.ui.fragments.QodHistoryFragment;
import com.obsatro.android.ui.fragments.QodQuestionFragment;
import com.obsatro.android.ui.fragments.SettingsFragment;
import com.obsatro.android.ui.fragments.VisitsFragment;
import com.obsatro.android.ui.views.OmitChildInterceptDrawerLayout;
import com.obsatro.android.utils.AppRater;
import com.obsatro.android.utils.ColorFilters;
import com.obsatro.android.utils.Density;
import com.obsatro.android.utils.EventLogger;
import com.obsatro.android.utils.RemoteConfig;
import com.obsatro.android.utils.RemoteFlag;
import com.obsatro.android.utils.ToastHelper;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DrawerActivity extends AppCompatActivity implements NavigationDrawerCallbacks

{

    public DrawerItem onlineItem;
    public DrawerItem matchesItem;
    public DrawerItem hotOrNotItem;
    public DrawerItem qodItem;
    public DrawerItem messagingItem;
    public DrawerItem favoritesItem;
    public DrawerItem ownProfileItem;
    public DrawerItem photoEventsItem;
    public DrawerItem complimentsItem;
    public DrawerItem visitsItem;
    public DrawerItem settingsItem;
    public DrawerItem plusItem;
    public DrawerItem coinsItem;

    protected Map<Integer, DrawerItem> itemMapping;

    public DrawerItem currentItem;
    ViewHolder actionBar;
    ExecutorTask<Void, Void, Boolean> countersTask;
    NavigationDrawerFragment drawerFragment;
    boolean backPressedOnce = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initItems();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        setupActionBar();
        getMapping();
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels / dm.density;
        drawerFragment.getView().getLayoutParams().width = Density.dpToPx(Math.round(screenWidth - 48));
        drawerFragment.setUpDrawer(R.id.navigation_drawer, (OmitChildInterceptDrawerLayout) findViewById(R.id.drawer_layout));
        drawerFragment.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
                drawerFragment.updateProfilePicture();
                drawerFragment.reloadCounters();
                refreshActionBar();
            }

            @Override
            public void onDrawerClosed(View view) {
                refreshActionBar();
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        AppRater.promptRatingIfDue(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (com.google.common.base.Strings.isNullOrEmpty(UserAccountStore.getInstance().getNickname())) {
            NameEntryDialogFragment dialogFragment = new NameEntryDialogFragment();
            dialogFragment.setListener(new ContactNameListener() {
                @Override
                public void onNameEntered(final String name) {
                    new ExecutorTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            OwnAccount own = UserAccountStore.getInstance().getOwnAccount();
                            if (own != null) {
                                own.setContactName(name);
                                UserAccountStore.getInstance().setNickname(name);
                                UserAccountStore.getInstance().updateAccount(own);
                            }
                            return null;
                        }
                    }.executeTask();
                }
            });
            dialogFragment.show(getFragmentManager(), NameEntryDialogFragment.class.getSimpleName());
        }

        loadCounters();
    }

    private void initItems() {
        onlineItem = DrawerItem.fromFragment(OnlineFragment.class)
                .sectionTitle(getString(R.string.online_list_title))
                .actionBarTitle(true)
                .showOwnIcon(true)
                .icon(R.drawable.icon_radar)
                .build();

        matchesItem = DrawerItem.fromFragment(MatchesFragment.class)
                .sectionTitle(getString(R.string.drawer_title_section_matches))
                .showSearchSettingsIcon(RemoteConfig.getFlag(RemoteFlag.SEARCH_PREFERENCES_POSITION, true))
                .actionBarTitle(true)
                .showOnlineIcon(true)
                .icon(R.drawable.icon_match)
                .counterType(CountDTO.CounterType.MATCH)
                .eventId(AnalyticsEvent.MATCHES).build();

        hotOrNotItem = DrawerItem.fromFragment(HotOrNotFragment.class)
                .sectionTitle(getString(R.string.drawer_title_section_hotornot))
                .actionBarTitle(true)
                .showOnlineIcon(true)
                .icon(R.drawable.icon_heart)
                .eventId(AnalyticsEvent.HOT_OR_NOT).build();

        qodItem = DrawerItem.fromFragment(UserAccountStore.getInstance().getGender() == Gender.FEMALE ? QodQuestionFragment.class : QodHistoryFragment.class)
                .sectionTitle(getString(R.string.drawer_title_section_sexyquestion))
                .actionBarTitle(true)
                .showOnlineIcon(true)
                .icon(R.drawable.icon_quest)
                .counterType(CountDTO.CounterType.QOD)
                .eventId(AnalyticsEvent.QOD).build();

        messagingItem = DrawerItem.fromActivity(MessagingActivity.class)
                .sectionTitle(getString(R.string.messaging))
                .icon(R.drawable.icon_chat)
                .counterType(CountDTO.CounterType.CHAT)
                .extras(MessagingActivity.withTab(null, 0))
                .eventId(AnalyticsEvent.CHAT).build();

        favoritesItem = DrawerItem.fromFragment(FavoritesFragment.class)
                .sectionTitle(getString(R.string.drawer_title_section_favorites))
                .actionBarTitle(true)
                .showOnlineIcon(true)
                .icon(R.drawable.icon_fav)
                .eventId(AnalyticsEvent.FAVORITES).build();

        ownProfileItem = DrawerItem.fromFragment(OwnProfileFragment.class)
                .eventId(AnalyticsEvent.OWN_PROFILE)
                .showSettingsIcon(false)
                .build();

        photoEventsItem = DrawerItem.fromFragment(PhotoEventsFragment.class)
                .sectionTitle(getString(R.string.drawer_title_section_photo_events))
                .actionBarTitle(true).eventId(AnalyticsEvent.PHOTO_EVENTS).build();

        complimentsItem = DrawerItem.fromFragment(ComplimentsFragment.class)
                .sectionTitle(getString(R.string.drawer_title_section_compliments))
                .actionBarTitle(true)
                .eventId(AnalyticsEvent.COMPLIMENTS).build();

        visitsItem = DrawerItem.fromFragment(VisitsFragment.class)
                .sectionTitle(getString(R.string.drawer_title_section_visitors))
                .actionBarTitle(true).eventId(AnalyticsEvent.VISITS).build();

        settingsItem = DrawerItem.fromFragment(SettingsFragment.class)
                .sectionTitle(getString(R.string.title_activity_settings))
                .actionBarTitle(true).showOnlineIcon(true).icon(R.drawable.icon_settings)
                .eventId(AnalyticsEvent.SETTINGS).build();

        plusItem = DrawerItem.fromActivity(BuyDiamondsActivity.class)
                .sectionTitle(getString(R.string.title_activity_obsatro_plus))
                .icon(R.drawable.icon_obsatro_plus)
                .eventId(AnalyticsEvent.PLUS_MENU).build();

        coinsItem = DrawerItem.fromFragment(CoinsOverviewFragment.class)
                .sectionTitle(getString(R.string.coins_overview_label))
                .actionBarTitle(true)
                .showOnlineIcon(true).icon(R.drawable.icon_obsatro_plus).build();
    }

    public void setupActionBar() {
        actionBar = new ViewHolder();
        Toolbar toolbar = (Toolbar) findViewById(R.id.drawer_action_bar);
        setSupportActionBar(toolbar);
        actionBar.rootView = toolbar;

        actionBar.menuButton = (ImageButton) actionBar.rootView.findViewById(R.id.drawer_action_bar_menu);
        actionBar.menuButton.setColorFilter(ColorFilters.getRgbFilter(0, 0, 0));
        actionBar.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerFragment != null) drawerFragment.toggleDrawer();
            }
        });

        actionBar.imageFourth = (ImageView) actionBar.rootView.findViewById(R.id.drawer_action_bar_notification_indicator);

        actionBar.titleText = (TextView) actionBar.rootView.findViewById(R.id.drawer_action_bar_title);

        actionBar.imageFirst = (ImageView) actionBar.rootView.findViewById(R.id.drawer_action_bar_settings);
        actionBar.imageFirst.setColorFilter(ColorFilters.getRgbFilter(0, 0, 0));
        actionBar.imageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logPageViewEvent(AnalyticsEvent.SEARCH_SETTINGS);
                Intent i = new Intent(DrawerActivity.this, SearchActivity.class);
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_down, R.anim.stay);
            }
        });

        actionBar.imageSecond = (ImageView) actionBar.rootView.findViewById(R.id.drawer_action_bar_chat);
        actionBar.imageSecond.setColorFilter(ColorFilters.getRgbFilter(0, 0, 0));
        actionBar.imageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(onlineItem);
            }
        });

        actionBar.imageThird = (ImageView) actionBar.rootView.findViewById(R.id.drawer_action_bar_own_settings);
        actionBar.imageThird.setColorFilter(ColorFilters.getRgbFilter(0, 0, 0));
        actionBar.imageThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(settingsItem);
            }
        });

        actionBar.imageFifth = (ImageView) actionBar.rootView.findViewById(R.id.drawer_action_bar_own_icon);

        if (currentItem != null && currentItem.getActivityClass() == null) {
            if (currentItem.getIcon() != -1)
                actionBar.imageFifth.setImageDrawable(getResources().getDrawable(currentItem.getIcon()));
            actionBar.imageFifth.setVisibility(currentItem.showOwnIcon() ? View.VISIBLE : View.GONE);

            if (currentItem.isActionBarTitle())
                actionBar.titleText.setText(currentItem.getSectionTitle());
            else
                actionBar.titleText.setText(null);

            actionBar.imageFirst.setVisibility(currentItem.showSearchSettingsIcon() ? View.VISIBLE : View.GONE);
            actionBar.imageSecond.setVisibility(currentItem.showOnlineIcon() ? View.VISIBLE : View.INVISIBLE);
            actionBar.imageThird.setVisibility(currentItem.showSettingsIcon() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void refreshActionBar() {
        if (actionBar == null || currentItem == null || currentItem.getActivityClass() != null) return;
        if (currentItem.getIcon() != -1)
            actionBar.imageFifth.setImageDrawable(getResources().getDrawable(currentItem.getIcon()));
        actionBar.imageFifth.setVisibility(currentItem.showOwnIcon() ? View.VISIBLE : View.GONE);

        if (currentItem.isActionBarTitle())
            actionBar.titleText.setText(currentItem.getSectionTitle());
        else
            actionBar.titleText.setText(null);

        actionBar.imageFirst.setVisibility(currentItem.showSearchSettingsIcon() ? View.VISIBLE : View.GONE);
        actionBar.imageSecond.setVisibility(currentItem.showOnlineIcon() ? View.VISIBLE : View.INVISIBLE);
        actionBar.imageThird.setVisibility(currentItem.showSettingsIcon() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        } else {
            Fragment current = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            if (current != null && (current instanceof QodAnswersFragment || current instanceof QodQuestionFragment) && UserAccountStore.getInstance().getGender() != Gender.FEMALE) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                currentItem = qodItem;
                showCurrentItem();
            } else if (!currentItem.equals(onlineItem)) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                currentItem = onlineItem;
                showCurrentItem();
            } else {
                if (backPressedOnce) {
                    super.onBackPressed();
                } else {
                    backPressedOnce = true;
                    ToastHelper.showShortToastRes(R.string.toast_confirm_close);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!AuthService.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleOpenExtra();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AuthService.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            new ExecutorTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    DeviceService.getInstance().registerDevice();
                    return null;
                }
            }.executeTask();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(counterReceiver,
                new IntentFilter("counter_change"));

        SyncBackgroundService.start(getApplicationContext(), SyncAction.GET_COUNTS);

        handleOpenExtra();

        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (FeaturePricingService.getInstance().getCachedPricing() == null)
                    FeaturePricingService.getInstance().fetchPricing();
                if (CoinService.getInstance().getCachedFreeCoinsPackages() == null)
                    CoinService.getInstance().fetchFreeCoinsPackages();
                return null;
            }
        }.executeTask();
    }

    private void handleOpenExtra() {
        if (getIntent().getStringExtra("mapperToOpen") != null) {
            switch (getIntent().getStringExtra("mapperToOpen")) {
                case "photoEvents":
                    currentItem = photoEventsItem;
                    break;
                case "visits":
                    currentItem = visitsItem;
                    break;
                case "compliments":
                    currentItem = complimentsItem;
                    break;
                case "settings":
                    currentItem = settingsItem;
                    break;
                case "qod":
                    currentItem = qodItem;
                    break;
                case "matches":
                    currentItem = matchesItem;
                    break;
            }
            if ("notification".equals(getIntent().getStringExtra("source"))) {
                EventLogger.logEvent(AnalyticsEvent.NOTIFICATION_CLICKED, com.google.common.collect.ImmutableMap.of("category", getIntent().getStringExtra("mapperToOpen")));
                getIntent().removeExtra("source");
            }
            getIntent().removeExtra("mapperToOpen");
            showCurrentItem();
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(counterReceiver);
        super.onPause();
    }

    final void loadCounters() {
        ListView drawerList = (ListView) findViewById(R.id.fragment_navigation_drawer_list);
        final DrawerAdapter adapter = (DrawerAdapter) drawerList.getAdapter();
        if (countersTask == null) {
            countersTask = new ExecutorTask<Void, Void, Boolean>() {
                private List<Counter> counters;
                private boolean hasUnread = false;

                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        Gender gender = UserAccountStore.getInstance().getGender();
                        counters = CounterService.getInstance().getCounters();
                        for (Counter counter : counters) {
                            if (counter.getType() == CountDTO.CounterType.QOD && gender == Gender.FEMALE && counter.isSeen() && !QodService.isQodInfoRead()) {
                                counter.setUnread(1);
                            }
                            boolean shouldNotify = (gender == Gender.MALE || EnumSet.of(CountDTO.CounterType.CHAT, CountDTO.CounterType.QOD, CountDTO.CounterType.MATCH).contains(counter.getType()));
                            if (shouldNotify && !counter.isSeen() && counter.getUnread() > 0)
                                hasUnread = true;
                        }
                        return true;
                    } catch (Exception e) {
                        Log.e(DrawerActivity.class.getSimpleName(), "Failed to get counts:" + e.getMessage());
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    onCountsLoaded(result);
                }

                protected void onCountsLoaded(Boolean result) {
                    countersTask = null;
                    if (result) {
                        adapter.setCounters(counters);
                        if (hasUnread) {
                            actionBar.imageFourth.setVisibility(View.VISIBLE);
                            actionBar.imageFourth.startAnimation(AnimationUtils.loadAnimation(DrawerActivity.this, R.anim.pulse));
                        } else {
                            actionBar.imageFourth.clearAnimation();
                            actionBar.imageFourth.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                protected void onCancelled() {
                    countersTask = null;
                }

            };
            countersTask.executeTask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countersTask != null) countersTask.cancelTask();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skips saving instance state.
    }

    @Override
    public Map<Integer, DrawerItem> getMapping() {
        if (itemMapping == null) {
            itemMapping = new LinkedHashMap<>();
            int i = 1;
            if (UserAccountStore.getInstance().getGender() == Gender.FEMALE) {
                itemMapping.put(i++, onlineItem);
                itemMapping.put(i++, matchesItem);
                itemMapping.put(i++, hotOrNotItem);
                itemMapping.put(i++, qodItem);
                itemMapping.put(i++, messagingItem);
                itemMapping.put(i++, favoritesItem);
            } else {
                itemMapping.put(i++, onlineItem);
                itemMapping.put(i++, matchesItem);
                itemMapping.put(i++, messagingItem);
                itemMapping.put(i++, qodItem);
                itemMapping.put(i++, favoritesItem);
            }
            itemMapping.put(i++, settingsItem);
        }
        return itemMapping;
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        currentItem = getMapping().get(position + 1);
        if (currentItem != null)
            showCurrentItem();
    }

    public void selectItem(DrawerItem item) {
        currentItem = item;
        showCurrentItem();
        drawerFragment.closeDrawer();
    }

    protected void showCurrentItem() {
        refreshActionBar();

        if (currentItem.getFragmentClass() != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment nextFragment = createFragment(currentItem);
            Bundle args = getIntent().getExtras();
            if (args != null) {
                nextFragment.setArguments(args);
            }
            fragmentManager.popBackStack();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, nextFragment)
                    .commit();
        } else {
            Intent intent = new Intent(DrawerActivity.this, currentItem.getActivityClass());
            if (currentItem.getExtras() != null) {
                intent.putExtras(currentItem.getExtras());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.activity_search_save_hint_title);
                    builder.setMessage(R.string.activity_search_save_hint_message);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    private Fragment createFragment(DrawerItem item) {
        if (item != null && item.getFragmentClass() != null) {
            try {
                return item.getFragmentClass().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private BroadcastReceiver counterReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadCounters();
            drawerFragment.reloadCounters();
        }

    };

    public void setProfileProgress(int progress) {
        drawerFragment.setProfileProgress(progress);
    }
}
