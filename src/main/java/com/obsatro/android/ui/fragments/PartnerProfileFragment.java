package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.adapters.ProfilePagerAdapter;
import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.async.DelayedTask;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.async.ItemActionListener;
import com.obsatro.android.async.ItemActionTask;
import com.obsatro.android.async.PartnerPreviewListener;
import com.obsatro.android.async.PartnerPreviewTask;
import com.obsatro.android.async.ServiceCallTask;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Permission;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.model.profile.SexPreferenceAttribute;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.ChatService;
import com.obsatro.android.services.ComplimentService;
import com.obsatro.android.services.MatchService;
import com.obsatro.android.services.PhotoEventService;
import com.obsatro.android.services.VisitService;
import com.obsatro.android.services.VoteService;
import com.obsatro.android.ui.activities.AccountCallback;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.views.GestureHandler;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.ColorFilters;
import com.obsatro.android.utils.CountCallback;
import com.obsatro.android.utils.CountLimiter;
import com.obsatro.android.utils.DateUtils;
import com.obsatro.android.utils.Density;
import com.obsatro.android.utils.ExpandCollapseAnimation;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.FontManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements ItemActionListener so the ItemActionTask started by requestPermission reports back
 * through onActionSucceeded or onActionFailed. Many fields are package-private because the
 * anonymous listeners and animation callbacks below read and write them.
 */
public class PartnerProfileFragment extends Fragment implements ItemActionListener {

  /**
   * Builds a fragment for the profile at chosenIdx within profileIds. notificationCategory may be
   * null; when set it must be the exact name of a CountDTO.CounterType constant, because
   * setUserVisibleHint passes it to valueOf.
   */
  public static PartnerProfileFragment newInstance(int chosenIdx, ArrayList<String> profileIds, String notificationCategory) {
    return putArguments(new PartnerProfileFragment(), chosenIdx, profileIds, notificationCategory);
  }

  /**
   * Fills the argument bundle and copies the same values into fields, so the fragment works both
   * before onCreate and after a restart that keeps only the bundle. chosenId falls back to null
   * when the list is null or too short: chosenIdx 3 with a two-item list gives null, and a null id
   * stops setUserVisibleHint from marking anything seen.
   */
  public static PartnerProfileFragment putArguments(PartnerProfileFragment fragment, int chosenIdx,
      ArrayList<String> profileIds, String notificationCategory) {
    Bundle args = new Bundle();
    args.putInt("chosenIdx", chosenIdx);
    args.putStringArrayList("profileIds", profileIds);
    args.putString("notificationCategory", notificationCategory);
    args.putString("chosenId",
        profileIds != null && profileIds.size() > chosenIdx ? profileIds.get(chosenIdx) : null);
    fragment.setArguments(args);
    // The pager can mark the first page visible before its onCreate runs, so setUserVisibleHint
    // needs these already.
    fragment.chosenIdx = chosenIdx;
    fragment.chosenId = args.getString("chosenId");
    fragment.notificationCategory = notificationCategory;
    return fragment;
  }

  /**
   * Set by a cast in onAttach, so this fragment can only be attached to a PartnerProfileActivity;
   * any other host makes the cast throw ClassCastException. Likes, chats, favorites, shares,
   * reports and navigation all go through it.
   */
  PartnerProfileActivity activity;

  /**
   * Either null or the name of a CountDTO.CounterType constant; it chooses which seen-marking runs
   * in setUserVisibleHint and is passed on with every photo swipe to the activity's navigation.
   */
  String notificationCategory;
  /**
   * Position of this profile within profileIds, handed to navigatePrevious, navigateNext and
   * addSeenIndex.
   */
  int chosenIdx;
  private ArrayList<String> profileIds;

  /**
   * Id of the shown partner. Broadcasts are matched against it, and a null value turns
   * setUserVisibleHint into a no-op beyond its super call.
   */
  String chosenId;

  /**
   * Assigned by bindProfile only when both accounts and the partner profile are non-null, and
   * saved in onSaveInstanceState. Click handlers read these fields, so the buttons are wired only
   * in the same branch that sets them.
   */
  PartnerAccount partnerAccount;
  OwnAccount ownAccount;

  /**
   * Created by every bindProfile call but handed to detailsPager only by applyPagerAdapter, which
   * then drops it; a rebind therefore replaces the pager content on the next panel slide.
   */
  ProfilePagerAdapter pagerAdapter;

  int currentTab;
  /**
   * True once the ask-photo banner has collapsed or was hidden at once; the delayed auto-hide
   * posted in onPhotoPermissionChanged does nothing while it is true.
   */
  boolean askBannerHidden = false;

  /**
   * Non-null while a permission request is running; requestPermission refuses to start a second
   * one, and both listener callbacks and onDestroyView clear it.
   */
  private ItemActionTask permissionTask;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (PartnerProfileActivity) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    chosenIdx = getArguments() != null ? getArguments().getInt("chosenIdx") : 0;
    profileIds = getArguments() != null ? getArguments().getStringArrayList("profileIds") : null;
    chosenId = profileIds != null && profileIds.size() > chosenIdx ? profileIds.get(chosenIdx) : null;
    notificationCategory = getArguments() != null ? getArguments().getString("notificationCategory") : null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (rootView == null) {
      // A null parent means the layout root's own layout parameters are not applied; the returned
      // view is attached by the caller.
      rootView = inflater.inflate(R.layout.fragment_partner_profile, null);
      profileView = rootView.findViewById(R.id.partner_profile_view);
      photoView = (ImageView) profileView.findViewById(R.id.partner_profile_photo);
      ageLocationText = (TextView) profileView.findViewById(R.id.partner_profile_age_location);
      ageLocationText.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
      nameText = (TextView) profileView.findViewById(R.id.partner_profile_name);
      onlineIndicator = (ImageView) profileView.findViewById(R.id.partner_profile_online);
      sexPreferencesText = (TextView) profileView.findViewById(R.id.partner_profile_sex_preferences);
      chooseActionButton = (ImageView) profileView.findViewById(R.id.partner_profile_choose_action_button);
      likeButton = (ImageButton) profileView.findViewById(R.id.partner_profile_like_button);
      likeText = (TextView) profileView.findViewById(R.id.partner_profile_like_text);
      likeText.setTypeface(FontManager.getTypefaceByName("Raleway-Regular.ttf"));
      unlockButton = (ImageButton) profileView.findViewById(R.id.partner_profile_unlock_button);
      unlockText = (TextView) profileView.findViewById(R.id.partner_profile_unlock_text);
      unlockText.setTypeface(FontManager.getTypefaceByName("Raleway-Regular.ttf"));
      favoriteButton = (ImageButton) profileView.findViewById(R.id.partner_profile_favorite_button);
      favoriteText = (TextView) profileView.findViewById(R.id.partner_profile_favorite_text);
      favoriteText.setTypeface(FontManager.getTypefaceByName("Raleway-Regular.ttf"));
      shareButton = (ImageButton) profileView.findViewById(R.id.partner_profile_share_button);
      shareText = (TextView) profileView.findViewById(R.id.partner_profile_share_text);
      shareText.setTypeface(FontManager.getTypefaceByName("Raleway-Regular.ttf"));
      reportButton = (ImageView) profileView.findViewById(R.id.partner_profile_report_button);
      reportText = (TextView) profileView.findViewById(R.id.partner_profile_report_text);
      reportText.setTypeface(FontManager.getTypefaceByName("Raleway-Regular.ttf"));
      closeButton = (ImageView) profileView.findViewById(R.id.partner_profile_close_button);
      waveBubble = profileView.findViewById(R.id.partner_profile_wave_bubble);
      messageButton = (ImageView) profileView.findViewById(R.id.partner_profile_message_button);
      // The message icon is tinted white through a color filter.
      messageButton.setColorFilter(ColorFilters.getFilterFromHex("#ffffff"));

      detailsPager = (ViewPager) rootView.findViewById(R.id.partner_profile_details_pager);
      // Keeps the underline and currentTab in step with swipes between pages; the change is not
      // animated, so swipes send no screen-tracking event.
      detailsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int page) {
          setActiveTab(page, false);
          currentTab = page;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });
      // With three pages, keeping two offscreen from any page means all three stay alive once
      // created.
      detailsPager.setOffscreenPageLimit(2);
      detailsView = rootView.findViewById(R.id.partner_profile_details_view);

      tabLayout = rootView.findViewById(R.id.partner_profile_tab_layout);

      aboutMeTab = rootView.findViewById(R.id.partner_profile_tab_about_me_layout);
      // Tab indexes 0, 1 and 2 match the pager positions and the three branches of setActiveTab.
      aboutMeTab.setOnTouchListener(createTabTouchListener(0));
      aboutMeUnderline = rootView.findViewById(R.id.partner_profile_tab_about_me_underline);

      iThinkTab = rootView.findViewById(R.id.partner_profile_tab_i_think_layout);
      iThinkTab.setOnTouchListener(createTabTouchListener(1));
      iThinkUnderline = rootView.findViewById(R.id.partner_profile_tab_i_think_underline);

      photosTab = rootView.findViewById(R.id.partner_profile_tab_photos_layout);
      photosTab.setOnTouchListener(createTabTouchListener(2));
      photosTitle = (TextView) rootView.findViewById(R.id.partner_profile_tab_photos_title);
      photosUnderline = rootView.findViewById(R.id.partner_profile_tab_photos_underline);

      askPhotoBanner = (LinearLayout) rootView.findViewById(R.id.partner_profile_banner_asked_photo);

      slidingLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.partner_profile_sliding_layout);
      // The panel listener drives two things: the lazy adapter attach on movement and the reset of
      // the layout when the panel settles collapsed.
      slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
        @Override
        public void onPanelSlide(View v, float slideOffset) {
          // The detail tabs are created once the panel first moves.
          applyPagerAdapter();
        }

        @Override
        public void onPanelCollapsed(View v) {
          // The collapse callback can arrive after the fragment left its activity, so the view
          // work runs only while attached. It brings back the photos tab and details view that a
          // photo double tap or the open fan hid; restoreProfileLayout itself does nothing while
          // another transition is running.
          if (getActivity() != null && isAdded()) {
            photosTab.setVisibility(View.VISIBLE);
            restoreProfileLayout();
            detailsView.setVisibility(View.VISIBLE);
          }
        }
      });

      progressBar = rootView.findViewById(R.id.partner_profile_progress);
      // ShowHideController over the sliding layout and the progress bar; hideFirst is called when
      // the profile photo finishes loading and when the fetch returns.
      progressController = new ShowHideController(slidingLayout, (ProgressBar) progressBar);

      reportOverlay = rootView.findViewById(R.id.report_profile_overlay);
      reportDismiss = (ImageView) reportOverlay.findViewById(R.id.report_profile_dismiss);
      reportDismiss.setColorFilter(ColorFilters.getFilterFromColor(getResources().getColor(R.color.grey)));

      reportConfirmation = reportOverlay.findViewById(R.id.report_profile_confirmation);
      reportReason0 = (RadioButton) reportOverlay.findViewById(R.id.report_profile_reason_0);
      reportReason1 = (RadioButton) reportOverlay.findViewById(R.id.report_profile_reason_1);
      reportReason2 = (RadioButton) reportOverlay.findViewById(R.id.report_profile_reason_2);
      reportReason3 = (RadioButton) reportOverlay.findViewById(R.id.report_profile_reason_3);

      // Listeners are created once with the root view and get their accounts per bind through the
      // chained setPartnerAccount and setOwnAccount. Each one acts only when limit.inLimit()
      // returns true.
      chooseActionListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            animateWaveOpen(partnerAccount, ownAccount);
          }
        }
      };
      closeListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            restoreProfileLayout();
          }
        }
      };
      reportListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            showReportOverlay(partnerAccount);
          }
        }
      };
      messageListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            requestChat(partnerAccount);
          }
        }
      };
      shareListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            // The share button's tag holds its drawable id, so the active icon means sharing is
            // already on; a tap then opens the upgrade dialog instead of toggling sharing off.
            if (Integer.valueOf(R.drawable.icon_prof_release_req_act).equals(shareButton.getTag())) {
              showUpgradePrompt(partnerAccount, ownAccount);
            } else {
              toggleShare(partnerAccount);
            }
          }
        }
      };
      favoriteListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            toggleFavorite(partnerAccount);
          }
        }
      };
      unlockListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            // The unlock tap asks for picture permission through requestPermission, which ignores
            // taps while an earlier request is still running.
            requestPermission(FeatureType.ASK_FOR_PICTURES_PERMISSION);
          }
        }
      };
      likeListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            markLiked(partnerAccount);
          }
        }
      };
      reportDismissListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            // Clearing the reason makes a later confirm require a fresh selection.
            selectedReason = -1;
            reportOverlay.setVisibility(View.GONE);
          }
        }
      };
      reportConfirmListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          // Confirm is ignored until a reason is picked. After the report is sent,
          // showReportedState hides the overlay and marks the report button active, which stops
          // showReportOverlay from opening it again.
          if (limit.inLimit() && selectedReason != -1) {
            activity.reportPartner(partnerAccount, selectedReason, null);
            showReportedState();
          }
        }
      };
      reasonListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            selectReason(v);
          }
        }
      };
    } else {
      // A view can have only one parent, so the reused root is detached from the container it was
      // last in before it is returned again.
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    // These resets bring the screen back to the closed-fan state on every view creation, whatever
    // state the reused views were left in.
    likeText.setVisibility(View.INVISIBLE);
    unlockButton.setVisibility(View.INVISIBLE);
    unlockText.setVisibility(View.INVISIBLE);
    favoriteButton.setVisibility(View.INVISIBLE);
    favoriteText.setVisibility(View.INVISIBLE);
    shareButton.setVisibility(View.INVISIBLE);
    shareText.setVisibility(View.INVISIBLE);
    reportButton.setVisibility(View.INVISIBLE);
    reportText.setVisibility(View.INVISIBLE);
    closeButton.setVisibility(View.INVISIBLE);
    waveBubble.setVisibility(View.INVISIBLE);
    detailsView.setVisibility(View.VISIBLE);
    aboutMeUnderline.setVisibility(View.INVISIBLE);
    iThinkUnderline.setVisibility(View.INVISIBLE);
    photosUnderline.setVisibility(View.INVISIBLE);
    setActiveTab(0, false);
    // An empty title keeps the action bar free of text over the profile.
    getActivity().setTitle("");

    if (savedInstanceState != null) {
      // Restored accounts are the Serializable values stored in onSaveInstanceState; either may be
      // null if the first fetch never succeeded.
      partnerAccount = (PartnerAccount) savedInstanceState.getSerializable("partnerAccount");
      ownAccount = (OwnAccount) savedInstanceState.getSerializable("ownAccount");
    }

    // A fetch starts only when none is running and either account is missing; otherwise
    // bindProfile runs with the held accounts. Attributes are passed as null, so the detail
    // adapter built here gets no ProfileSelection.
    if (profileFetchTask == null && (partnerAccount == null || ownAccount == null)) {
      loadPartnerAccount();
    } else {
      bindProfile(ownAccount, partnerAccount, null);
    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // One receiver is registered for three actions. The single unregisterReceiver call in
    // onDestroyView drops all three filters; unregistering first keeps a single registration.
    LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(broadcastReceiver);
    // All three actions reach the same onReceive, which acts only on ASK_FOR_PICTURES_PERMISSION
    // extras for the matching partner.
    LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(broadcastReceiver,
        new IntentFilter("ask_for_photo_upload"));
    LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(broadcastReceiver,
        new IntentFilter("reload_partner_account"));
    LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(broadcastReceiver,
        new IntentFilter("feature_purchase"));
  }

  @Override
  public void onPause() {
    super.onPause();
    // Collapsing the panel on pause leaves the profile in its default layout when the user comes
    // back.
    if (slidingLayout != null) {
      slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Both accounts go into the state bundle as Serializable values and are read back by
    // onCreateView.
    outState.putSerializable("ownAccount", ownAccount);
    outState.putSerializable("partnerAccount", partnerAccount);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregistering also happens at the start of every onResume; LocalBroadcastManager ignores a
    // receiver that is not registered, so the double call does nothing harmful.
    LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(broadcastReceiver);
    // The tasks are cleared so they can start again once a new view exists.
    if (profileFetchTask != null) {
      profileFetchTask.cancelTask();
      profileFetchTask = null;
    }
    if (permissionTask != null) {
      permissionTask.cancelTask();
      permissionTask = null;
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && chosenId != null) {
      new DelayedTask() {
        @Override
        protected void executeDelayed() {
          // The delay can outlast the fragment's attachment, so the tap runs only while it is
          // still added.
          if (getActivity() != null && isAdded()) {
            aboutMeTab.performClick();
          }
        }
      }.start(new Void[0]);
      new ServiceCallTask(chosenId).executeTask(new Void[0]);
      new ExecutorTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
          // The category names a CounterType constant; the profile is marked seen in that list.
          if (notificationCategory != null) {
            // valueOf needs an exact constant name; any other string throws
            // IllegalArgumentException inside the background task. Categories with no case here
            // mark nothing category-specific.
            switch (CountDTO.CounterType.valueOf(notificationCategory)) {
              case VISIT:
                VisitService.getInstance().markVisitSeen(chosenId);
                break;
              case COMPLIMENT:
                ComplimentService.getInstance().markComplimentsSeen(chosenId);
                break;
              case PHOTO:
                PhotoEventService.getInstance().markPhotoEventsSeen(chosenId);
                break;
              case LIKE:
                VoteService.getInstance().markVotedRead(chosenId);
                break;
              default:
                break;
            }
          }
          // These two marks run for every visible profile with an id, whatever its category.
          ChatService.getInstance().markContactSeen(chosenId);
          MatchService.getInstance().markPartnerRead(chosenId);
          return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
          // The activity returns the seen positions and ids to its caller.
          if (activity != null) {
            activity.addSeenIndex(chosenIdx);
            activity.addSeenPartnerId(chosenId);
          }
        }
      }.executeTask(new Void[0]);
    }
  }

  /**
   * Kept across onCreateView calls so the inflated hierarchy and its listeners survive the pager
   * destroying and recreating the fragment's view.
   */
  private View rootView;
  SlidingUpPanelLayout slidingLayout;
  ViewPager detailsPager;
  private View detailsView;

  /**
   * Built per bind by setupPhotoTouch; setPhotoTouchEnabled attaches or removes it, so the photo
   * ignores gestures while the fan is open.
   */
  private GestureHandler photoTouchListener;

  private View profileView;
  private View progressBar;
  private ShowHideController progressController;

  private ImageView photoView;
  private TextView ageLocationText;
  private TextView nameText;
  private ImageView onlineIndicator;
  private TextView sexPreferencesText;
  ImageView messageButton;

  private View tabLayout;
  private View aboutMeTab;
  private View aboutMeUnderline;
  private View iThinkTab;
  private View iThinkUnderline;
  private View photosTab;
  private TextView photosTitle;
  private View photosUnderline;
  LinearLayout askPhotoBanner;

  ImageView chooseActionButton;
  TextView likeText;
  ImageButton likeButton;
  TextView unlockText;
  ImageButton unlockButton;
  TextView favoriteText;
  ImageButton favoriteButton;
  TextView shareText;
  ImageButton shareButton;
  TextView reportText;
  ImageView reportButton;
  ImageView closeButton;
  View waveBubble;

  View reportOverlay;
  private View reportConfirmation;
  private RadioButton reportReason0;
  private RadioButton reportReason1;
  private RadioButton reportReason2;
  private RadioButton reportReason3;
  private ImageView reportDismiss;

  /**
   * Flags set by the setup methods and read by both animations to decide which buttons to show and
   * how many animation ends to count. They start true and this class only ever sets them to false,
   * so once a bind clears one it stays false for the fragment's life.
   */
  boolean likeable = true;
  boolean unlockAvailable = true;
  /**
   * Starting alpha of the share button's fade in restoreProfileLayout; setupSharing sets it to 0.5
   * together with shareAvailable false.
   */
  float dimAlpha = 1.0f;
  boolean shareAvailable = true;
  /**
   * Both values are in dp and recomputed at the start of each restoreProfileLayout; buttonOffset
   * grows by buttonSize before each button's slide.
   */
  int buttonSize;
  int buttonOffset;

  /**
   * Shared guard for animateWaveOpen and restoreProfileLayout: neither starts while it is true,
   * and each one's CountLimiter callback clears it. In animateWaveOpen the callback clears it only
   * while the fragment is still attached.
   */
  boolean transitionRunning = false;

  //listeners
  private PartnerPreviewTask profileFetchTask;
  private AccountClickListener chooseActionListener;
  private AccountClickListener closeListener;
  private AccountClickListener reportListener;
  private AccountClickListener messageListener;
  private AccountClickListener shareListener;
  private AccountClickListener favoriteListener;
  private AccountClickListener unlockListener;
  private AccountClickListener likeListener;
  private AccountClickListener reportDismissListener;
  private AccountClickListener reportConfirmListener;
  private AccountClickListener reasonListener;

  /**
   * -1 means no reason picked; 0 to 3 stand for the four radio buttons and are passed to
   * reportPartner.
   */
  int selectedReason = -1;

  /**
   * Handler() binds to the looper of the thread that builds the fragment, normally the main
   * thread; it runs the banner's delayed auto-hide.
   */
  Handler handler = new Handler();

  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      FeatureType featureType = (FeatureType) intent.getSerializableExtra("featureType");
      String partnerId = intent.getStringExtra("partnerId");
      if (!isAdded() || featureType == null) {
        return;
      }
      if (partnerId == null ? chosenId == null : partnerId.equals(chosenId)) {
        switch (featureType) {
          case ASK_FOR_PICTURES_PERMISSION:
            if (intent.hasExtra("myPhotoPermission")) {
              Permission permission = (Permission) intent.getSerializableExtra("myPhotoPermission");
              onPhotoPermissionChanged(permission);
            } else {
              markPhotoRequested();
            }
            break;
          default:
            break;
        }
      }
    }
  };

  /**
   * Switches the pager to the tapped tab and moves the underline at once, then posts a second
   * update for the next main-loop turn that reads the pager's actual current item, so the
   * underline matches the page the pager really settled on. tap runs for single and double taps
   * alike.
   */
  private GestureHandler createTabTouchListener(final int position) {
    return new GestureHandler(getActivity()) {
      @Override
      public void tap(boolean doubleTap) {
        if (detailsPager.getCurrentItem() != position) {
          detailsPager.setCurrentItem(position);
        }
        setActiveTab(position, false);
        currentTab = position;
        Handler h = new Handler();
        h.post(new Runnable() {
          @Override
          public void run() {
            int page = detailsPager.getCurrentItem();
            setActiveTab(page, false);
          }
        });
      }
    };
  }

  /**
   * Shows the underline for position and hides the first other one found visible, checked in a
   * fixed order; any position other than 0 or 1 is treated as photos. Only the animated path sends
   * a screen-tracking event and fades both underlines over 100 ms.
   */
  private void setActiveTab(int position, boolean animate) {
    View underlineShown = null;
    View underlineHidden = null;
    ScreenView screen;
    if (position == 0) {
      screen = ScreenView.PARTNER_PROFILE_ABOUT_ME;
      underlineShown = aboutMeUnderline;
      if (iThinkUnderline.getVisibility() == View.VISIBLE) {
        underlineHidden = iThinkUnderline;
      } else if (photosUnderline.getVisibility() == View.VISIBLE) {
        underlineHidden = photosUnderline;
      }
    } else if (position == 1) {
      screen = ScreenView.PARTNER_PROFILE_I_THINK;
      underlineShown = iThinkUnderline;
      if (aboutMeUnderline.getVisibility() == View.VISIBLE) {
        underlineHidden = aboutMeUnderline;
      } else if (photosUnderline.getVisibility() == View.VISIBLE) {
        underlineHidden = photosUnderline;
      }
    } else {
      screen = ScreenView.PARTNER_PROFILE_PHOTOS;
      underlineShown = photosUnderline;
      if (aboutMeUnderline.getVisibility() == View.VISIBLE) {
        underlineHidden = aboutMeUnderline;
      } else if (iThinkUnderline.getVisibility() == View.VISIBLE) {
        underlineHidden = iThinkUnderline;
      }
    }

    final View finalUnderlineShown = underlineShown;
    final View finalUnderlineHidden = underlineHidden;
    if (animate) {
      trackScreen(screen);

      Animation appearAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
      appearAnim.setDuration(100);
      // Fill-after keeps the final alpha once the animation ends; visibility itself is switched in
      // the listeners, because a view animation does not change it.
      appearAnim.setFillEnabled(true);
      appearAnim.setFillAfter(true);

      Animation fadeoutAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
      fadeoutAnim.setDuration(100);
      fadeoutAnim.setFillEnabled(true);
      fadeoutAnim.setFillAfter(true);

      if (finalUnderlineShown != null) {
        appearAnim.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            // The new underline must be visible when the fade starts, or the fade-in would not be
            // seen.
            finalUnderlineShown.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAnimationEnd(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
        underlineShown.startAnimation(appearAnim);
      }
      if (finalUnderlineHidden != null) {
        fadeoutAnim.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // The old underline becomes invisible only after it has faded out, so it does not
            // vanish abruptly.
            finalUnderlineHidden.setVisibility(View.INVISIBLE);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
        underlineHidden.startAnimation(fadeoutAnim);
      }
    } else {
      if (underlineShown != null) {
        underlineShown.setVisibility(View.VISIBLE);
      }
      if (underlineHidden != null) {
        underlineHidden.setVisibility(View.INVISIBLE);
      }
    }
  }

  private void trackScreen(ScreenView screen) {
    AnalyticsTracker.getInstance().trackScreen(screen);
  }

  /**
   * Called on every panel slide event; only the first one after a bind finds an adapter, which it
   * applies and then drops. For example bind, slide, slide gives one setAdapter call, and the tab
   * chosen before stays selected through currentTab.
   */
  final void applyPagerAdapter() {
    if (pagerAdapter != null) {
      detailsPager.setAdapter(pagerAdapter);
      detailsPager.setCurrentItem(currentTab);
      pagerAdapter = null;
    }
  }

  /**
   * Returns at once when detached. A new pager adapter is built even when data is missing, but the
   * header, photo gestures and action buttons are filled only when both accounts and the partner
   * profile exist, and only then are the account fields replaced.
   */
  private void bindProfile(OwnAccount account, PartnerAccount partnerAccount, ProfileSelection attrs) {
    if (!isAdded()) {
      return;
    }

    pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager(), chosenId, partnerAccount, attrs, account);

    //basic profile data
    if (account != null && partnerAccount != null && partnerAccount.getProfile() != null) {
      this.partnerAccount = partnerAccount;
      this.ownAccount = account;

      // CENTER while loading keeps the placeholder unstretched; FIT_XY is set only after a
      // successful load, so a failure leaves the placeholder centered.
      photoView.setScaleType(ImageView.ScaleType.CENTER);
      ImageRequest.create(photoView).setUrl(partnerAccount.getProfilePhotoUrl())
          .setFailResId(R.drawable.empty_placeholder_l).setStubResId(R.drawable.empty_placeholder_l)
          .setLoadingResId(R.drawable.empty_placeholder_l).setConsiderExif(true)
          .setCompleteListener(new ImageRequest.CompleteListener() {
            @Override
            public void onComplete(boolean success) {
              // The progress bar is hidden whether the photo loaded or failed.
              progressController.hideFirst();
              if (success && getActivity() != null && isAdded()) {
                photoView.setScaleType(ImageView.ScaleType.FIT_XY);
              }
            }
          }).display();

      setupPhotoTouch(partnerAccount);

      // Photo count is the gallery URLs plus one for a profile photo marked approved. For example
      // 3 gallery URLs and an approved profile photo show the label followed by (4); with none the
      // plain label is shown.
      int galleryItems = partnerAccount.getGalleryPhotoUrls() == null ? 0 : partnerAccount.getGalleryPhotoUrls().size();
      if (partnerAccount.getProfilePhotoUrl() != null && partnerAccount.isHasApprovedImage()) {
        galleryItems++;
      }
      String photoLabel = getString(R.string.partner_profile_photos);
      photosTitle.setText(galleryItems > 0 ? photoLabel + " (" + galleryItems + ")" : photoLabel);

      nameText.setText(partnerAccount.getContactNameOrId());

      // With no birthday the age part is empty, so the line starts with a comma followed by the
      // region.
      String ageStr = partnerAccount.getProfile().getBirthday1() != null
          ? "" + DateUtils.yearsBetween(partnerAccount.getProfile().getBirthday1(), new Date()) : "";
      ageLocationText.setText(ageStr + ", " + partnerAccount.getCommonSearchRegion(account));

      StringBuilder prefBuf = new StringBuilder("");
      if (partnerAccount.getProfile().getTransientSearchSexPreferences() != null) {
        List<SexPreferenceAttribute> prefs = partnerAccount.getProfile().getTransientSearchSexPreferences();
        // The preference order is shuffled on each bind, so it can differ between visits.
        Collections.shuffle(prefs);
        // Joins the texts with a comma and space, with none after the last; an empty list leaves
        // the text empty.
        for (int idx = 0; idx < prefs.size(); idx++) {
          SexPreferenceAttribute p = prefs.get(idx);
          prefBuf.append(p.getText());
          if (idx < prefs.size() - 1) {
            prefBuf.append(", ");
          }
        }
      }
      sexPreferencesText.setText(prefBuf.toString());

      // Preview accounts get no action listeners, so the fan cannot be opened from the button.
      if (!partnerAccount.isPreview()) {
        chooseActionButton.setOnClickListener(chooseActionListener.setPartnerAccount(partnerAccount)
            .setOwnAccount(account));
        closeButton.setOnClickListener(closeListener.setPartnerAccount(partnerAccount));

        setupLike(partnerAccount);
        setupUnlock(partnerAccount, account);
        setupFavorite(partnerAccount);
        setupSharing(partnerAccount, account);
        setupReportButtons(partnerAccount, account);
      } else {
        //no action buttons for previews
        chooseActionButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        likeButton.setVisibility(View.INVISIBLE);
        messageButton.setVisibility(View.INVISIBLE);
      }

      // GONE rather than INVISIBLE lets the layout close the gap when the partner is offline.
      onlineIndicator.setVisibility(partnerAccount.isOnline() ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Gestures on the profile photo: a double tap opens the photos page full screen by hiding the
   * panel, horizontal swipes move to the neighbouring profile through the activity, an upward
   * swipe opens the fan, and a downward swipe leaves the activity.
   */
  private void setupPhotoTouch(final PartnerAccount partnerAccount) {
    photoTouchListener = new GestureHandler(getActivity()) {
      @Override
      public void tap(boolean doubleTap) {
        if (doubleTap) {
          // Leaving the photo hides the ask-photo banner first so it does not stay over the next
          // screen.
          hideAskBanner();
          photosTab.setVisibility(View.GONE);
          setActiveTab(2, false);
          detailsView.setVisibility(View.GONE);
          detailsPager.setCurrentItem(2); //photos
          trackScreen(ScreenView.PARTNER_PROFILE_PHOTOS);
          slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
      }

      @Override
      public void swipeToRight() {
        hideAskBanner();
        activity.navigatePrevious(notificationCategory, chosenIdx, SourceType.PROFILE_PHOTO_SWIPE);
      }

      @Override
      public void swipeToLeft() {
        hideAskBanner();
        activity.navigateNext(notificationCategory, chosenIdx, SourceType.PROFILE_PHOTO_SWIPE);
      }

      @Override
      public void swipeToTop() {
        boolean changed = false;
        // When the touch-start and touch-end flags match and the panel is hidden, the swipe only
        // collapses the panel; in every other case it opens the fan.
        if (caughtTouchStart && !caughtTouchEnd) {
          changed = slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN; //already open details
          if (changed) slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        if (!changed) {
          animateWaveOpen(partnerAccount, ownAccount);
        }
      }

      @Override
      public void swipeToBottom() {
        boolean changed = false;
        // The same check as the upward swipe but with the flags reversed; when it does not
        // collapse the panel, the activity finishes and slides out to the right.
        if (!caughtTouchStart && caughtTouchEnd) {
          changed = slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN; //already open details
          if (changed) slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        if (!changed) {
          if (getActivity() != null && isAdded()) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, android.R.anim.slide_out_right);
          }
        }
      }
    };

    // Touch is turned on as soon as the listener exists, replacing any listener from an earlier
    // bind.
    setPhotoTouchEnabled(true);
  }

  /**
   * The message button is wired on every non-preview bind. An account already reported shows the
   * active report state and gets no report listener, so the overlay cannot be opened for it.
   */
  private void setupReportButtons(final PartnerAccount partnerAccount, OwnAccount ownAccount) {
    messageButton.setOnClickListener(messageListener.setPartnerAccount(partnerAccount).setOwnAccount(ownAccount));

    if (partnerAccount.isReported()) {
      showReportedState();
    } else {
      reportButton.setOnClickListener(reportListener.setPartnerAccount(partnerAccount));
      reportText.setOnClickListener(reportListener.setPartnerAccount(partnerAccount));
      reportText.setTextColor(getResources().getColor(R.color.black));
    }
  }

  /**
   * Sets the tag to the active drawable id, which showReportOverlay checks before opening; the
   * grey text marks the button as used.
   */
  final void showReportedState() {
    reportButton.setImageResource(R.drawable.icon_report_act);
    reportButton.setTag(R.drawable.icon_report_act);
    reportButton.setSelected(true);
    reportText.setText(R.string.partner_profile_menu_report_active);
    reportText.setTextColor(getResources().getColor(R.color.black_25));
    reportOverlay.setVisibility(View.GONE);
  }

  /**
   * Three cases: sharing granted globally dims and disables the button, no approved own photo
   * turns taps into a photo-upload dialog, and otherwise the button shows the current per-partner
   * share state and toggles it.
   */
  private void setupSharing(final PartnerAccount partnerAccount, OwnAccount ownAccount) {
    shareText.setTextColor(getResources().getColor(R.color.black));
    if (ownAccount.isGlobalPermisionGranted()) {
      shareButton.setEnabled(false);
      dimAlpha = 0.5f;
      shareAvailable = false;
      shareText.setTextColor(getResources().getColor(R.color.black_25));
      shareText.setText(R.string.partner_profile_menu_shared_globally);
    } else if (!ownAccount.isHasApprovedImage()) {
      // The upload dialog is told whether the own account has an uploaded image so it can choose
      // its message.
      final AccountClickListener clickListener = new AccountClickListener() {
        @Override
        public void onClick(View v) {
          if (limit.inLimit()) {
            PhotoUploadDialog.newInstance(ownAccount.isHasUploadedImage())
                .show(getFragmentManager(), NoApprovedPictureDialog.class.getSimpleName());
          }
        }
      }.setOwnAccount(ownAccount);
      shareButton.setOnClickListener(clickListener);
      shareText.setOnClickListener(clickListener);
    } else {
      // Any permission other than ALLOWED, including null, shows the inactive share state. The
      // tags store resource ids that toggleShare and shareListener read back.
      if (partnerAccount.getPartnerPhotoPermission() == null
          || partnerAccount.getPartnerPhotoPermission() != Permission.ALLOWED) {
        shareButton.setImageResource(R.drawable.icon_prof_release_req);
        shareButton.setTag(R.drawable.icon_prof_release_req);
        shareButton.setSelected(false);
        shareText.setText(R.string.partner_profile_menu_share);
        shareText.setTag(R.string.partner_profile_menu_share);
      } else {
        shareButton.setImageResource(R.drawable.icon_prof_release_req_act);
        shareButton.setTag(R.drawable.icon_prof_release_req_act);
        shareButton.setSelected(true);
        shareText.setText(R.string.partner_profile_menu_share_active);
        shareText.setTag(R.string.partner_profile_menu_share_active);
      }
      shareButton.setOnClickListener(shareListener.setPartnerAccount(partnerAccount).setOwnAccount(ownAccount));
      shareText.setOnClickListener(shareListener.setPartnerAccount(partnerAccount));
    }
  }

  /**
   * A null favorite counts as not favorite. The icon and text tags hold resource ids that
   * updateFavoriteView parses to decide which way to flip.
   */
  private void setupFavorite(PartnerAccount partnerAccount) {
    favoriteButton.setOnClickListener(favoriteListener.setPartnerAccount(partnerAccount));
    favoriteText.setOnClickListener(favoriteListener.setPartnerAccount(partnerAccount));
    favoriteText.setTextColor(getResources().getColor(R.color.black));
    if (partnerAccount.getFavorite() != null && partnerAccount.getFavorite()) {
      favoriteButton.setImageResource(R.drawable.icon_prof_fav_act);
      favoriteButton.setTag(R.drawable.icon_prof_fav_act);
      favoriteButton.setSelected(true);
      favoriteText.setText(R.string.partner_profile_menu_favorite_active);
      favoriteText.setTag(R.string.partner_profile_menu_favorite_active);
    } else {
      favoriteButton.setImageResource(R.drawable.icon_prof_fav);
      favoriteButton.setTag(R.drawable.icon_prof_fav);
      favoriteButton.setSelected(false);
      favoriteText.setText(R.string.partner_profile_menu_favorite);
      favoriteText.setTag(R.string.partner_profile_menu_favorite);
    }
  }

  /**
   * A partner with global permission and an approved image needs no unlock, so the button is left
   * out of the fan. Otherwise the label says unlock or upload depending on the partner's approved
   * image, and the tap target depends on the user's own photo and status.
   */
  private void setupUnlock(PartnerAccount partnerAccount, OwnAccount ownAccount) {
    if (partnerAccount.isGlobalPermisionGranted() && partnerAccount.isHasApprovedImage()) {
      unlockAvailable = false;
    } else {
      final AccountClickListener clickListener;
      if (partnerAccount.isHasApprovedImage()) {
        unlockText.setText(R.string.partner_profile_menu_unlock);
      } else {
        unlockText.setText(R.string.partner_profile_menu_upload);
      }

      // Without an approved own photo, taps open the unlock menu with whether an image was
      // uploaded, rather than sending a request.
      if (!ownAccount.isHasApprovedImage()) {
        clickListener = new AccountClickListener() {
          @Override
          public void onClick(View v) {
            if (limit.inLimit()) {
              UnlockPartnerMenuFragment.newInstance(ownAccount.isHasUploadedImage())
                  .show(getFragmentManager(), NoApprovedPictureDialog.class.getSimpleName());
            }
          }
        }.setOwnAccount(ownAccount);
        unlockButton.setOnClickListener(clickListener);
        unlockText.setOnClickListener(clickListener);
      } else if (ownAccount.getStatus() != UserStatus.PREMIUM
          && !partnerAccount.featureAvailable(2)
          && !partnerAccount.featureAvailable(8)) {
        clickListener = new AccountClickListener() {
          @Override
          public void onClick(View v) {
            if (limit.inLimit()) {
              showUpgradePrompt(partnerAccount, ownAccount);
            }
          }
        }.setPartnerAccount(partnerAccount).setOwnAccount(ownAccount);
        unlockButton.setOnClickListener(clickListener);
        unlockText.setOnClickListener(clickListener);
      } else {
        // No permission yet, null or NONE, keeps the button enabled for a request; any other value
        // disables it and shows a label for that state.
        if (partnerAccount.getMyPhotoPermission() == null || partnerAccount.getMyPhotoPermission() == Permission.NONE) {
          unlockButton.setImageResource(R.drawable.icon_prof_release);
          unlockText.setTextColor(getResources().getColor(R.color.black));
        } else {
          unlockButton.setImageResource(R.drawable.icon_prof_release_act);
          unlockButton.setSelected(true);
          unlockButton.setEnabled(false);
          unlockText.setTextColor(getResources().getColor(R.color.black_25));
          switch (partnerAccount.getMyPhotoPermission()) {
            case ALLOWED:
              unlockText.setText(R.string.partner_profile_menu_unlock_active);
              break;
            case DENIED:
              unlockText.setText(R.string.partner_profile_menu_unlock_denied);
              break;
            case REQUESTED:
              unlockText.setText(R.string.partner_profile_menu_unlock_requested);
              unlockText.setText(R.string.partner_profile_menu_unlock_requested);
              break;
            case UPLOAD:
              unlockText.setText(R.string.partner_profile_menu_unlock_requested);
              break;

          }
        }
        // The request path through unlockListener is wired in both sub-cases, but a disabled
        // button does not deliver clicks; the label stays clickable.
        unlockButton.setOnClickListener(unlockListener.setPartnerAccount(partnerAccount));
        unlockText.setOnClickListener(unlockListener.setPartnerAccount(partnerAccount));
      }
    }
  }

  /**
   * Partners that cannot be liked have the like pair removed from layout, and likeable false tells
   * both animations to skip it.
   */
  private void setupLike(final PartnerAccount partnerAccount) {
    if (partnerAccount.isLikeable()) {
      if (partnerAccount.getLike() != null && partnerAccount.getLike()) {
        likeButton.setImageResource(R.drawable.icon_prof_like_act);
        likeButton.setSelected(true);
        likeText.setText(R.string.partner_profile_menu_like_active);
        likeText.setTextColor(getResources().getColor(R.color.black_25));
      } else {
        likeButton.setImageResource(R.drawable.icon_prof_like);
        likeText.setText(R.string.partner_profile_menu_like);
        likeText.setTextColor(getResources().getColor(R.color.black));
      }

      likeButton.setOnClickListener(likeListener.setPartnerAccount(partnerAccount));
      likeText.setOnClickListener(likeListener.setPartnerAccount(partnerAccount));
    } else {
      likeable = false;
      likeButton.setVisibility(View.GONE);
      likeText.setVisibility(View.GONE);
    }
  }

  /**
   * The like goes to the activity with no callback, and the active look is set right away without
   * waiting for a result.
   */
  final void markLiked(PartnerAccount partnerAccount) {
    activity.likePartner(partnerAccount, (AccountCallback) null);
    likeButton.setImageResource(R.drawable.icon_prof_like_act);
    likeButton.setSelected(true);
    likeText.setText(R.string.partner_profile_menu_like_active);
    likeText.setTextColor(getResources().getColor(R.color.black_25));
  }

  final void requestChat(PartnerAccount partnerAccount) {
    // Chat opening needs ownAccount, so it works only after a successful bind.
    activity.openChat(partnerAccount, ownAccount.getStatus());
  }

  /**
   * Shared by the broadcast receiver, onPhotoPermissionChanged and onActionSucceeded to show a
   * pending request and stop further taps.
   */
  final void markPhotoRequested() {
    unlockButton.setImageResource(R.drawable.icon_prof_release_act);
    unlockButton.setSelected(true);
    unlockButton.setEnabled(false);
    unlockText.setText(R.string.partner_profile_menu_unlock_requested);
    unlockText.setTextColor(getResources().getColor(R.color.black_25));
  }

  final void toggleFavorite(final PartnerAccount partnerAccount) {
    // The activity performs the toggle; the view flips at once without add-only or remove-only
    // limits.
    activity.toggleFavorite(partnerAccount, null);
    updateFavoriteView(false, false);
  }

  /**
   * Flips icon, selection and label using the resource-id tags. addOnly returns when already
   * selected, removeOnly when not. A missing tag counts as inactive, so the first flip goes to
   * active: tag icon_prof_fav becomes icon_prof_fav_act and the text tag moves to the active
   * string. Tags must hold numbers, since they are parsed with Integer.parseInt.
   */
  private void updateFavoriteView(boolean addOnly, boolean removeOnly) {
    if ((addOnly && favoriteButton.isSelected()) || (removeOnly && !favoriteButton.isSelected())) {
      return;
    }
    Object tag = favoriteButton.getTag();
    int currentType = tag == null ? -1 : Integer.parseInt(tag.toString());
    int type = currentType == -1 || currentType == R.drawable.icon_prof_fav
        ? R.drawable.icon_prof_fav_act : R.drawable.icon_prof_fav;
    favoriteButton.setImageResource(type);
    favoriteButton.setSelected(!favoriteButton.isSelected());
    favoriteButton.setTag(type);
    tag = favoriteText.getTag();
    currentType = tag == null ? -1 : Integer.parseInt(tag.toString());
    type = currentType == -1 || currentType == R.string.partner_profile_menu_favorite
        ? R.string.partner_profile_menu_favorite_active : R.string.partner_profile_menu_favorite;
    favoriteText.setText(type);
    favoriteText.setTag(type);
  }

  final void toggleShare(final PartnerAccount partnerAccount) {
    // Asks the activity to flip photo sharing, then flips the icon and label the same way as
    // updateFavoriteView; a missing tag counts as inactive.
    activity.togglePhotoPermission(partnerAccount, null);
    Object tag = shareButton.getTag();
    int currentType = tag == null ? -1 : Integer.parseInt(tag.toString());
    int type = currentType == -1 || currentType == R.drawable.icon_prof_release_req
        ? R.drawable.icon_prof_release_req_act : R.drawable.icon_prof_release_req;
    shareButton.setImageResource(type);
    shareButton.setTag(type);
    shareButton.setSelected(!shareButton.isSelected());
    tag = shareText.getTag();
    currentType = tag == null ? -1 : Integer.parseInt(tag.toString());
    type = currentType == -1 || currentType == R.string.partner_profile_menu_share
        ? R.string.partner_profile_menu_share_active : R.string.partner_profile_menu_share;
    shareText.setText(type);
    shareText.setTag(type);
    // Turning sharing on also marks the partner as favorite, using addOnly so an existing favorite
    // is not flipped off.
    if (type == R.string.partner_profile_menu_share_active) {
      partnerAccount.setFavorite(Boolean.valueOf(true));
      updateFavoriteView(true, false);
    }
  }

  final void showUpgradePrompt(final PartnerAccount partnerAccount, final OwnAccount ownAccount) {
    ((PartnerProfileActivity) getActivity()).showUpgradeDialog(partnerAccount, ownAccount.getStatus());
  }

  final void showReportOverlay(PartnerAccount partnerAccount) {
    // The overlay opens only while the report button is not tagged as reported. Listeners are
    // rebound with the current account on each opening.
    Object tag = reportButton.getTag();
    if (tag == null || !Integer.valueOf(R.drawable.icon_report_act).equals(tag)) {
      reportDismiss.setOnClickListener(reportDismissListener.setPartnerAccount(partnerAccount));
      reportConfirmation.setOnClickListener(reportConfirmListener.setPartnerAccount(partnerAccount));
      reportReason0.setOnClickListener(reasonListener.setPartnerAccount(partnerAccount));
      reportReason1.setOnClickListener(reasonListener.setPartnerAccount(partnerAccount));
      reportReason2.setOnClickListener(reasonListener.setPartnerAccount(partnerAccount));
      reportReason3.setOnClickListener(reasonListener.setPartnerAccount(partnerAccount));
      reportOverlay.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Clears all four buttons, checks the tapped one, and derives the index from which is now
   * checked, so the view must be one of the four radio buttons; any other view leaves
   * selectedReason unchanged.
   */
  private void selectReason(View view) {
    reportReason0.setChecked(false);
    reportReason1.setChecked(false);
    reportReason2.setChecked(false);
    reportReason3.setChecked(false);
    ((RadioButton) view).setChecked(true);
    if (reportReason0.isChecked()) {
      selectedReason = 0;
    } else if (reportReason1.isChecked()) {
      selectedReason = 1;
    } else if (reportReason2.isChecked()) {
      selectedReason = 2;
    } else if (reportReason3.isChecked()) {
      selectedReason = 3;
    }
  }

  final void animateWaveOpen(final PartnerAccount partnerAccount, final OwnAccount ownAccount) {
    // Does nothing while a transition runs. Otherwise it removes the banner, turns off photo
    // gestures, hides the panel and action bar, and grows the bubble; the buttons appear when the
    // bubble's animation ends.
    if (!transitionRunning) {
      hideAskBannerImmediately();
      setPhotoTouchEnabled(false);
      transitionRunning = true;
      // number of animation callbacks to wait for: only the bubble's end counts, whichever
      // buttons are shown
      int numButtons = 1;

      // The callback hides the photos tab and details view once the bubble has counted, leaving
      // the fan alone on screen.
      final CountLimiter limiter = new CountLimiter(numButtons, new CountCallback() {
        @Override
        public void onLimitReached() {
          if (getActivity() != null && isAdded()) {
            photosTab.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);
            transitionRunning = false;
          }
        }
      });

      // Hiding the panel also moves the details out of the way of the fan.
      slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

      if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
      }

      // The bubble scales by 26 times while fading in over 150 ms, covering the photo before the
      // buttons are shown.
      AnimatorBuilder.animate(waveBubble)
          .duration(150)
          .scaleX(26)
          .scaleY(26)
          .alpha(0, 1)
          .listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              super.onAnimationStart(animation);
              waveBubble.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              // A collapse faded these out, so they are shown at full opacity again.
              for (View faded : new View[] {closeButton, likeText, unlockButton, unlockText, favoriteButton,
                  favoriteText, shareButton, shareText, reportButton, reportText}) {
                faded.setAlpha(1f);
              }
              // The fan's close button replaces the choose-action button; like and unlock appear
              // only when their flags allow.
              chooseActionButton.setVisibility(View.INVISIBLE);
              closeButton.setVisibility(View.VISIBLE);
              if (likeable) {
                likeButton.setVisibility(View.VISIBLE);
                likeText.setVisibility(View.VISIBLE);
              }
              if (unlockAvailable) {
                unlockButton.setVisibility(View.VISIBLE);
                unlockText.setVisibility(View.VISIBLE);
              }
              favoriteButton.setVisibility(View.VISIBLE);
              favoriteText.setVisibility(View.VISIBLE);
              shareButton.setVisibility(View.VISIBLE);
              shareText.setVisibility(View.VISIBLE);
              reportButton.setVisibility(View.VISIBLE);
              reportText.setVisibility(View.VISIBLE);
              limiter.increment();
            }
          })
          .start();
    }
  }

  /**
   * Does nothing while a transition runs. Otherwise it turns photo gestures back on, collapses the
   * panel, shows the action bar, fades out the close button and fades in the choose-action button,
   * and slides every fan button with its label back while fading them. The CountLimiter callback
   * then restores the photo, tabs and details.
   */
  public void restoreProfileLayout() {
    if (!transitionRunning) {
      setPhotoTouchEnabled(true);
      transitionRunning = true;
      // Limiter target for the collapse. All optional buttons shown gives 7. With like, unlock
      // and share all absent it is 6 - 1 - 1 = 4. Keep these numbers in step with the buttons
      // animated below.
      int numButtons = likeable ? 7 : 6;
      if (!unlockAvailable) {
        numButtons = numButtons - 1;
      }
      if (!shareAvailable) {
        numButtons = numButtons - 1;
      }

      final CountLimiter limiter = new CountLimiter(numButtons, new CountCallback() {
        @Override
        public void onLimitReached() {
          photoView.setVisibility(View.VISIBLE);
          tabLayout.setVisibility(View.VISIBLE);
          detailsPager.setCurrentItem(0); //about me
          detailsView.setVisibility(View.VISIBLE);
          chooseActionButton.setVisibility(View.VISIBLE);
          transitionRunning = false;
        }
      });

      slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      
      if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
      }

      // Each absent optional button (like, unlock, share) pushes the starting offset down one 64
      // dp slot. With all present: -384, and like slides from -320, unlock -256, favorite -192,
      // share -128, report -64. With only like absent: -320, then unlock -256, favorite -192,
      // share -128, report -64. Report always ends at -64 dp.
      int totalOffset = likeable ? 0 : 1;
      totalOffset = unlockAvailable ? totalOffset : totalOffset + 1;
      totalOffset = shareAvailable ? totalOffset : totalOffset + 1;
      buttonSize = 64;
      buttonOffset = totalOffset * buttonSize - 384;

      // The close fade also hides the report overlay and the bubble, and counts as one of the
      // expected ends.
      AnimatorBuilder.animate(closeButton)
          .duration(100)
          .alpha(1, 0)
          .listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              closeButton.setVisibility(View.INVISIBLE);
              reportOverlay.setVisibility(View.GONE);
              waveBubble.setVisibility(View.INVISIBLE);
              limiter.increment();
            }
          })
          .start();

      // The choose-action fade-in counts one end; the button is made visible only in the limiter
      // callback.
      AnimatorBuilder.animate(chooseActionButton)
          .duration(100)
          .alpha(0, 1)
          .listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              limiter.increment();
            }
          })
          .start();

      if (likeable) {
        // The running offset is captured before the slide so the like button and its label share
        // the same path.
        buttonOffset = buttonOffset + buttonSize;
        int path = buttonOffset;

        // The button backgrounds must be TransitionDrawable instances or the cast throws;
        // reversing over 250 ms keeps the background change in step with the slide.
        TransitionDrawable transition = (TransitionDrawable) likeButton.getBackground();
        transition.reverseTransition(250);

        // The like button has no listener; only its label's end is counted, and that listener
        // hides both views.
        AnimatorBuilder.animate(likeButton)
            .duration(250)
            .path(0, Density.dpToPx(path),
                0, 0)
            .start();

        AnimatorBuilder.animate(likeText)
            .duration(250)
            .path(0, Density.dpToPx(path),
                0, 0)
            .alpha(1, 0)
            .listener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                likeText.setVisibility(View.INVISIBLE);
                likeButton.setVisibility(View.INVISIBLE);
                limiter.increment();
              }
            })
            .start();
      }

      if (unlockAvailable) {

        TransitionDrawable transition = (TransitionDrawable) unlockButton.getBackground();
        transition.reverseTransition(250);

        buttonOffset = buttonOffset + buttonSize;

        // For unlock, favorite, share and report, only the label's animation end is counted; each
        // button's own listener just hides the button.
        AnimatorBuilder.animate(unlockButton)
            .duration(250)
            .path(0, Density.dpToPx(buttonOffset),
                0, 0)
            .alpha(1, 0)
            .listener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                unlockButton.setVisibility(View.INVISIBLE);
              }
            })
            .start();

        AnimatorBuilder.animate(unlockText)
            .duration(250)
            .path(0, Density.dpToPx(buttonOffset),
                0, 0)
            .alpha(1, 0)
            .listener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                unlockText.setVisibility(View.INVISIBLE);
                limiter.increment();
              }
            })
            .start();
      }

      // Favorite is always part of the fan, so its slide and count are unconditional.
      TransitionDrawable transition = (TransitionDrawable) favoriteButton.getBackground();
      transition.reverseTransition(250);

      buttonOffset = buttonOffset + buttonSize;

      AnimatorBuilder.animate(favoriteButton)
          .duration(250)
          .path(0, Density.dpToPx(buttonOffset),
              0, 0)
          .alpha(1, 0)
          .listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              favoriteButton.setVisibility(View.INVISIBLE);

            }
          })
          .start();

      AnimatorBuilder.animate(favoriteText)
          .duration(250)
          .path(0, Density.dpToPx(buttonOffset),
              0, 0)
          .alpha(1, 0)
          .listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              favoriteText.setVisibility(View.INVISIBLE);
              limiter.increment();
            }
          })
          .start();

      if (shareAvailable) {

        transition = (TransitionDrawable) shareButton.getBackground();
        transition.reverseTransition(250);

        buttonOffset = buttonOffset + buttonSize;

        // The share button fades from dimAlpha instead of 1.
        AnimatorBuilder.animate(shareButton)
            .duration(250)
            .path(0, Density.dpToPx(buttonOffset),
                0, 0)
            .alpha(dimAlpha, 0)
            .listener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shareButton.setVisibility(View.INVISIBLE);
              }
            })
            .start();

        AnimatorBuilder.animate(shareText)
            .duration(250)
            .path(0, Density.dpToPx(buttonOffset),
                0, 0)
            .alpha(1, 0)
            .listener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shareText.setVisibility(View.INVISIBLE);
                limiter.increment();
              }
            })
            .start();
      } else {
        // Without sharing, the share views are hidden at once and nothing is counted, matching the
        // reduced limiter target.
        shareButton.setVisibility(View.INVISIBLE);
        shareText.setVisibility(View.INVISIBLE);
      }

      transition = (TransitionDrawable) reportButton.getBackground();
      transition.reverseTransition(250);

      // Report always moves last, so with the offsets above it ends at -64 dp.
      buttonOffset = buttonOffset + buttonSize;

      AnimatorBuilder.animate(reportButton)
          .duration(250)
          .path(0, Density.dpToPx(buttonOffset),
              0, 0)
          .alpha(1, 0)
          .listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              reportButton.setVisibility(View.INVISIBLE);
            }
          })
          .start();

      AnimatorBuilder.animate(reportText)
          .duration(250)
          .path(0, Density.dpToPx(buttonOffset),
              0, 0)
          .alpha(1, 0)
          .listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              reportText.setVisibility(View.INVISIBLE);
              limiter.increment();
            }
          })
          .start();
    }
  }

  /**
   * Passing null removes the listener, so the photo ignores gestures while the fan is open.
   */
  private void setPhotoTouchEnabled(boolean enabled) {
    photoView.setOnTouchListener(enabled ? photoTouchListener : null);
  }

  /**
   * A running fetch is not restarted. The result comes back through onPartnerAccountLoaded, which
   * clears the task reference so later loads can run.
   */
  private void loadPartnerAccount() {
    if (profileFetchTask == null) {
      profileFetchTask = new PartnerPreviewTask(chosenId, new PartnerPreviewListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(boolean success, OwnAccount account, PartnerAccount partnerAccount,
            ProfileSelection attrs) {
          onPartnerAccountLoaded(success, account, partnerAccount, attrs);
        }

        @Override
        public void onCancel() {
        }
      });
      profileFetchTask.executeTask(new Void[0]);
    }
  }

  /**
   * The null check covers calls before onCreateView has built the controller.
   */
  final void showProgress() {
    if (progressController != null) {
      progressController.showFirst();
    }
  }

  /**
   * Clears the task and hides progress whatever the outcome; a failed fetch leaves the current
   * view and accounts unchanged.
   */
  private void onPartnerAccountLoaded(boolean success, OwnAccount account, PartnerAccount partnerAccount,
      ProfileSelection attrs) {
    profileFetchTask = null;
    if (progressController != null) {
      progressController.hideFirst();
    }
    if (success) {
      bindProfile(account, partnerAccount, attrs);
    }
  }

  /**
   * Also drops the fetch task reference without cancelling the task, so a later loadPartnerAccount
   * can start a new one.
   */
  final void hideProgress() {
    profileFetchTask = null;
    if (progressController != null) {
      progressController.hideFirst();
    }
  }

  /**
   * True between the start of the open animation and the end of the close button's fade.
   */
  public boolean isWaveBubbleVisible() {
    return waveBubble.getVisibility() == View.VISIBLE;
  }

  /**
   * Counts entries in the activity's support fragment manager, not this fragment's child manager.
   */
  public boolean isSingleBackStackEntry() {
    return getActivity().getSupportFragmentManager().getBackStackEntryCount() == 1;
  }

  /**
   * Reads the panel directly, so it needs the view to be created.
   */
  public boolean isPanelExpanded() {
    return slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
  }

  public void collapsePanel() {
    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For 102, a successful result is rebroadcast under feature_purchase with all its extras and
    // its myPhotoPermission is applied here; for 103, success reloads the partner. Other codes and
    // results are ignored.
    switch (requestCode) {
      case 102:
        if (resultCode == Activity.RESULT_OK) {
          Intent featureBroadcast = new Intent("feature_purchase");
          featureBroadcast.putExtras(data.getExtras());
          LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(featureBroadcast);
          onPhotoPermissionChanged((Permission) data.getSerializableExtra("myPhotoPermission"));
        }
        break;
      case 103:
        if (resultCode == Activity.RESULT_OK) {
          loadPartnerAccount();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Stores the new permission on the account, shows the requested state, and expands the ask-photo
   * banner over 750 ms with the partner's name and a pronoun chosen by gender. Six seconds after
   * the banner is shown it collapses if the panel is hidden, or is only marked hidden otherwise; a
   * tap hides it at any time.
   */
  private void onPhotoPermissionChanged(Permission permission) {
    if (partnerAccount != null) partnerAccount.setMyPhotoPermission(permission);
    markPhotoRequested();
    TextView text = (TextView) askPhotoBanner.findViewById(R.id.partner_profile_asekd_photo_text);
    if (partnerAccount != null) {
      text.setText(String.format(getResources()
              .getString(R.string.partner_profile_asked_to_upload_picture), partnerAccount.getContactNameOrId(),
          getResources().getString(partnerAccount.getProfile().getGender() == Gender.FEMALE
              ? R.string.partner_profile_asked_to_upload_picture_female_pronoun
              : R.string.partner_profile_asked_to_upload_picture_male_pronoun)));
    }
    askPhotoBanner.setVisibility(View.VISIBLE);
    // Resetting the flag lets the delayed auto-hide of this showing act.
    askBannerHidden = false;
    Animation a = ExpandCollapseAnimation.createExpandAnimation(askPhotoBanner, true, 750L);
    a.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (getActivity() != null && isAdded() && !askBannerHidden) {
              if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                hideAskBanner();
              } else {
                askBannerHidden = true;
              }
            }
          }
        }, 6000L);
        askPhotoBanner.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            hideAskBanner();
          }
        });
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    askPhotoBanner.startAnimation(a);
  }

  /**
   * Collapses the banner over 500 ms and sets askBannerHidden when done, so a pending auto-hide
   * will not run again.
   */
  final void hideAskBanner() {
    Animation a = ExpandCollapseAnimation.createExpandAnimation(askPhotoBanner, false, 500L);
    a.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        askBannerHidden = true;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    askPhotoBanner.startAnimation(a);
  }

  /**
   * clearAnimation stops any running expand, and the flag makes the pending auto-hide skip, so the
   * banner stays gone.
   */
  final void hideAskBannerImmediately() {
    askPhotoBanner.clearAnimation();
    askBannerHidden = true;
    askPhotoBanner.setVisibility(View.GONE);
  }

  /**
   * Marks the request done. The broadcast carries the partner id without myPhotoPermission, so
   * every registered receiver, this fragment's included, only switches to the requested look.
   */
  @Override
  public void onActionSucceeded(FeatureType type, String partnerId) {
    permissionTask = null;
    switch (type) {
      case ASK_FOR_PICTURES_PERMISSION:
        markPhotoRequested();
        Intent featureBroadcast = new Intent("feature_purchase");
        featureBroadcast.putExtra("featureType", type);
        featureBroadcast.putExtra("partnerId", partnerId);
        featureBroadcast.putExtra("showBanner", false);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(featureBroadcast);
        break;
      default:
        break;
    }
  }

  /**
   * Every failure opens the diamond purchase screen; picture permission passes its own source name
   * and any other feature passes unknown.
   */
  @Override
  public void onActionFailed(FeatureType type) {
    permissionTask = null;
    String sourceName;
    switch (type) {
      case ASK_FOR_PICTURES_PERMISSION:
        sourceName = SourceType.PARTNER_PROFILE_ASK_PHOTO_PERMISSION.getName();
        break;
      default:
        sourceName = "unknown";
    }
    BuyDiamondsActivity.start(getActivity(), sourceName);
  }

  /**
   * Needs a bound partnerAccount for the id. A second tap while the task runs is ignored.
   */
  private void requestPermission(FeatureType featureType) {
    if (permissionTask == null) {
      permissionTask = new ItemActionTask(featureType, partnerAccount.getId(), PartnerProfileFragment.this);
      permissionTask.executeTask(new Void[0]);
    }
  }

  /**
   * Adds the bits to the bound partner account, so it needs a successful bind first.
   */
  public void applyFeatureMask(int mask) {
    partnerAccount.addFeatureMask(mask);
  }
}
