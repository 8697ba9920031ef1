/*
 * Hosts a two-tab pager of message requests (tab 0) and started conversations (tab 1), with a
 * sliding tab strip that shows a count badge on each tab. While resumed, it listens for local
 * "new-chat-message" broadcasts, routes each message to the fragment for its type and refreshes
 * the tabs. The fragments report their loads through onLoadStateChanged; once both have reported,
 * the pager jumps to the tab with the larger count unless a live message came first. The main view
 * starts invisible and slides in on the first resume.
 */
package com.obsatro.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Notification;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.SyncAction;
import com.obsatro.android.services.SyncBackgroundService;
import com.obsatro.android.ui.fragments.ChatListFragment;
import com.obsatro.android.ui.fragments.ConversationRequestsFragment;
import com.obsatro.android.ui.fragments.ConversationStartedFragment;
import com.obsatro.android.ui.views.PositionCallback;
import com.obsatro.android.ui.views.SlidingTabLayout;
import com.obsatro.android.utils.ColorFilters;

public class MessagingActivity extends FragmentActivity {

    private ImageView closeButton;
    MessagingPagerAdapter pagerAdapter;
    ViewPager conversationsPager;
    SlidingTabLayout tabLayout;
    ConversationStartedFragment conversationsFragment;
    ConversationRequestsFragment messageRequestsFragment;
    /**
     * Set when each tab's fragment reports a load; both flags are cleared together once the pair
     * is handled in onLoadStateChanged.
     */
    private boolean startedReceived;
    private boolean requestReceived;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Set by the receiver when a live message arrives; while true, onLoadStateChanged skips the
     * automatic tab jump.
     */
    boolean pendingRefresh = false;

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // extract the new message's data
            final String messageText = intent.getStringExtra("text");
            final String senderUsername = intent.getStringExtra("from");
            // A missing photo URL or display name becomes an empty string, while the text and
            // sender stay null if absent.
            final String senderPhotoUrl = intent.getStringExtra("partnerUrl") != null ? intent.getStringExtra
                    ("partnerUrl") : "";
            final String senderDisplayName = intent.getStringExtra("partnerName") != null ? intent.getStringExtra
                    ("partnerName") : "";
            final Notification.Type type = (Notification.Type)intent.getSerializableExtra("type");
            ChatListFragment fragmentToUpdate = null;
            // Any type other than CHAT_MESSAGE, including a missing type, goes to the requests
            // tab.
            if(type != null && type == Notification.Type.CHAT_MESSAGE) {
                fragmentToUpdate = conversationsFragment;
            }
            else {
                fragmentToUpdate = messageRequestsFragment;
            }
            if (fragmentToUpdate != null) {
                fragmentToUpdate.onNewMessage(senderUsername, messageText, senderPhotoUrl, senderDisplayName);
            }

            if (tabLayout != null && pagerAdapter != null) {
                // Marks that a live message changed the lists, then refreshes the adapter so the
                // tabs are rebuilt.
                pendingRefresh = true;
                pagerAdapter.notifyDataSetChanged();
            }
        }
    };

    public static Intent createIntent(Context context, int startingTabIndex) {
        Intent intent = new Intent(context, MessagingActivity.class);
        // The extra key must match the one read in onCreate and written by withTab.
        intent.putExtra("com.obsatro.messages.tab", startingTabIndex);
        return intent;
    }

    public static Bundle withTab(Bundle extras, int startingTabIndex) {
        // When a bundle is given, it is written into directly, so the caller's extras change; a
        // new bundle is made only for null.
        Bundle result = extras != null ? extras : new Bundle();
        result.putInt("com.obsatro.messages.tab", startingTabIndex);
        return result;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging);
        // Kept invisible until onResume reveals it with the slide-in animation.
        findViewById(R.id.messaging_main_view).setVisibility(View.INVISIBLE);

        closeButton = (ImageView)findViewById(R.id.messaging_pager_close);
        closeButton.setColorFilter(ColorFilters.getFilterFromColor(
                getResources().getColor(R.color.white)));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the close button gets the same slide-out
                // transition as the back key.
                onBackPressed();
            }
        });

        // Both fragments are created before the adapter, the page listener and the tab enhancer,
        // all of which read them.
        messageRequestsFragment = new ConversationRequestsFragment();
        conversationsFragment = new ConversationStartedFragment();

        conversationsPager = (ViewPager)findViewById(R.id.messaging_conversations_pager);
        pagerAdapter = new MessagingPagerAdapter(MessagingActivity.this);
        conversationsPager.setAdapter(pagerAdapter);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {}

            @Override
            public void onPageSelected(int i) {
                ScreenView screenView = null;
                // Position 0 is the requests tab and 1 the conversations tab; any other position
                // leaves screenView null and passes null to trackScreen.
                switch(i) {
                    case 0:
                        screenView = ScreenView.MESSAGE_REQUESTS;
                        break;
                    case 1:
                        screenView = ScreenView.CONVERSATIONS;
                        break;
                }
                AnalyticsTracker.getInstance().trackScreen(screenView);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        };
        conversationsPager.addOnPageChangeListener(pageChangeListener);

        tabLayout = (SlidingTabLayout)findViewById(R.id.messaging_conversations_tabs);
        tabLayout.setTabViewIds(R.layout.conversation_tab, R.id.conversation_tab_label);
        tabLayout.setTabViewEnhancer(new PositionCallback() {
            @Override
            public void onItemSelected(View view, int position) {
                // Example: with 3 requests, tab 0 shows "3"; a count of 0 or less hides the label.
                TextView countLabel = (TextView)view.findViewById(R.id.conversation_tab_count);
                int count;
                if(position == 0) {
                    count = messageRequestsFragment.getCount();
                } else {
                    count = conversationsFragment.getCount();
                }
                if(count > 0) {
                    countLabel.setVisibility(View.VISIBLE);
                    countLabel.setText(""+count);
                } else {
                    countLabel.setVisibility(View.GONE);
                }
            }
        });
        tabLayout.setViewPagerInternal(conversationsPager, true);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.main_action_color));

        int initialTabIndex;

        Bundle initialData = getIntent().getExtras();
        if(initialData != null) {
            // A missing extra defaults to tab 0, as does an intent with no extras at all.
            initialTabIndex = initialData.getInt("com.obsatro.messages.tab", 0);
        } else {
            initialTabIndex = 0;
        }
        conversationsPager.setCurrentItem(initialTabIndex);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default transition: this screen slides down while the one beneath stays
        // put.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered only between onResume and onPause, so broadcasts sent while the screen is
        // hidden are not delivered here.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                messageReceiver, new IntentFilter("new-chat-message"));

        View content = findViewById(R.id.messaging_main_view);
        // Only the first resume finds the view invisible, so the slide-in runs once per activity
        // instance.
        if(content.getVisibility() == View.INVISIBLE) {
            content.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
            findViewById(R.id.messaging_main_view).startAnimation(anim);
        }

        // Each resume asks the sync service to mark the chat counter as seen.
        SyncBackgroundService.start(getApplicationContext(), SyncAction.SET_COUNT_SEEN,
                CountDTO.CounterType.CHAT);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls see its extras; onCreate does not run
        // again for it.
        setIntent(intent);
    }

    public void onLoadStateChanged(MessagingTab tab) {
        // The tab strip is refreshed on every report, before the both-loaded check.
        pagerAdapter.notifyDataSetChanged();

        switch(tab) {
            case STARTED:
                startedReceived = true;
                break;
            case REQUESTED:
                requestReceived = true;
                break;
        }
        // Example: if requests report first, only requestReceived is set and nothing else happens;
        // when the started tab reports, both flags are cleared and the counts compared.
        if(startedReceived && requestReceived && !pendingRefresh) {
            startedReceived = false;
            requestReceived = false;

            if(conversationsFragment.getCount() != messageRequestsFragment.getCount()) {
                // Picks the tab with more items: 3 conversations against 1 request selects tab 1,
                // and 0 against 2 selects tab 0; equal counts leave the pager where it is.
                int indexToJumpTo = conversationsFragment.getCount() > messageRequestsFragment.getCount() ? 1 : 0;
                boolean alreadyOnTarget = conversationsPager.getCurrentItem() == indexToJumpTo;
                conversationsPager.setCurrentItem(indexToJumpTo);

                // setCurrentItem() does not fire onPageSelected() when the pager is
                // already on tab 0, so report the selection manually
                if(indexToJumpTo == 0 && alreadyOnTarget) {
                    // Posting defers the manual report until the pager has finished its current
                    // work.
                    conversationsPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if(pageChangeListener != null) {
                                pageChangeListener.onPageSelected(conversationsPager.getCurrentItem());
                            }
                        }
                    });
                }
            }
        }
    }
}
