/*
 * Shows a one-to-one chat with the partner whose id arrives in the launch intent, loading history
 * through a ChatConversationLoadTask that hands results back via loadConversation. Messages live
 * in a ChatAdapter: history pages are prepended on header taps, live incoming messages arrive
 * through a local broadcast filtered by partner id, and sent messages are added locally and queued
 * on MessageQueue. A second broadcast clears the id of a queued message once it is reported.
 * Broadcast receivers are registered in onResume and removed in onPause, and the input bar stays
 * hidden until a loaded conversation reports the chat as purchased.
 */
package com.obsatro.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.common.collect.ImmutableMap;
import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.R;
import com.obsatro.android.adapters.ChatAdapter;
import com.obsatro.android.model.Notification;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.chat.v2.ChatConversationDTO;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.ChatService;
import com.obsatro.android.services.MessageQueue;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.EventLogger;

/**
 * The activity must be launched with a "partnerId" extra, which start() supplies; without it
 * messages from any sender fail the partner check in messageReceiver.
 */
public class ChatActivity extends FragmentActivity {

    ChatAdapter messageAdapter;
    ListView messageList;
    EditText messageInput;
    TextView sendButton;
    ShowHideController progressList;
    private TextView titleView;

    /**
     * Tracked by the global layout listener and reset by hideKeyboard, so a keyboard callback
     * fires only on a change of state.
     */
    boolean keyboardVisible = false;

    ProgressIndicator keyboardListener;

    /**
     * Non-null while a loader exists; onCreate, onResume and the header click each create a loader
     * only when this is null.
     */
    ChatConversationLoadTask conversationLoader;
    String partnerId;

    private View headerView;

    private boolean finishOnBack = true;
    OwnAccount ownAccount;

    /**
     * When true, the title does not open the profile and the input bar is never shown.
     */
    boolean partnerHidden = false;
    private View inputLayout;
    private View inputLayoutShadow;

    /**
     * The two extras set here are read back in onCreate; forceClearHistory becomes clearOnNextLoad
     * and drops any messages already in the adapter when the first conversation arrives.
     */
    public static void start(Context context, String partnerId, boolean forceClearHistory) {
        Intent intent = new Intent(
                context,
                ChatActivity.class
        );
        intent.putExtra("partnerId", partnerId);
        intent.putExtra("forceClearHistory", forceClearHistory);

        context.startActivity(intent);
    }

    public static void start(FragmentActivity context, String partnerId) {
        ChatActivity.start(
                context,
                partnerId,
                false
        );
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen(ScreenView.CHAT_SINGLE);
        // Keeps the keyboard closed on entry; it opens only when the user focuses the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final Intent intent = getIntent();
        partnerId = intent.getStringExtra("partnerId");
        clearOnNextLoad = intent.getBooleanExtra("forceClearHistory", false);
        // A notification tap is logged once, and the extra is removed so a later read of the same
        // intent does not log it again.
        if ("notification".equals(intent.getStringExtra("source"))) {
            EventLogger.logEvent(AnalyticsEvent.NOTIFICATION_CLICKED,
                    ImmutableMap.of("category", Notification.Category.CHAT.name())
            );
            intent.removeExtra("source");
        }
        setContentView(R.layout.activity_chat);
        setupLayoutListener();

        ImageView back = (ImageView) findViewById(R.id.chat_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleView = (TextView) findViewById(R.id.chat_with);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ownAccount != null && !partnerHidden) {
                    startActivity(PartnerProfileActivity.createIntent(partnerId, getResources().getString(R.string.partner_profile_back_to_chat), ChatActivity.this));
                }
            }
        });

        inputLayout = findViewById(R.id.chat_message_input_layout);
        inputLayoutShadow = findViewById(R.id.chat_message_input_layout_shadow);
        // Hidden until loadConversation learns whether the chat is purchased.
        inputLayout.setVisibility(View.GONE);
        inputLayoutShadow.setVisibility(View.GONE);

        sendButton = (TextView) findViewById(R.id.chat_message_input_button);
        messageList = (ListView) findViewById(R.id.chat_message_list);
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);


        // Tapping this list header requests the page of messages older than the first one shown.
        headerView = getLayoutInflater().inflate(R.layout.chat_message_header, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // load older messages, starting before the oldest one shown
                if (messageAdapter.getCount() > 0 && conversationLoader == null) {
                    ChatMessageDTO date = (ChatMessageDTO) messageAdapter.getItem(0);
                    conversationLoader = new ChatConversationLoadTask(ChatActivity.this, date.getTs());
                    conversationLoader.executeTask();
                }
            }
        });

        messageList.addHeaderView(headerView);

        progressList = new ShowHideController(messageList, findViewById(R.id.chat_message_progress_bar));

        messageAdapter = new ChatAdapter(this, R.layout.chat_message_item);

        messageList.setAdapter(messageAdapter);

        messageInput = (EditText) findViewById(R.id.chat_message_input_text);
        // On a key-down for this key code the message is sent, and sendMessage's result decides
        // whether the event is consumed; an empty input returns false and lets the key through.
        messageInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == 66) ? sendMessage() : false;
            }
        });


        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sendButton.setVisibility(View.VISIBLE);
                    messageInput.setCursorVisible(true);
                }
            }
        });

        messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendButton.setVisibility(View.VISIBLE);
                messageInput.setCursorVisible(true);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden and the keyboard closed after every click, even when
                // sendMessage rejected blank input.
                sendMessage();
                sendButton.setVisibility(View.GONE);
                messageInput.setCursorVisible(false);
                hideKeyboard();
            }
        });

        messageList.setAdapter(messageAdapter);

        // After any adapter change the selection jumps to the last message, so loaded pages and
        // new messages land the view at the bottom.
        messageAdapter.registerDataSetObserver(
                new DataSetObserver() {

                    @Override
                    public void onChanged() {
                        super.onChanged();
                        if (messageAdapter.getCount() > 0) {
                            messageList.setSelection(messageAdapter.getCount() - 1);
                        }
                    }

                }
        );

        // Starts the first load with a null timestamp, which the header handler replaces with the
        // oldest shown timestamp to fetch earlier pages.
        if (conversationLoader == null) {
            conversationLoader = new ChatConversationLoadTask(this, null);
            conversationLoader.executeTask();
        }
    }

    /**
     * Only acts when some view holds focus, since the window token comes from that view;
     * keyboardVisible is reset here so the layout listener sees the next opening as a change.
     */
    final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            keyboardVisible = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so keyboard show/hide callbacks are skipped until a listener is
        // set again.
        keyboardListener = null;
        LocalBroadcastManager.getInstance(this).registerReceiver(
                messageReceiver,
                new IntentFilter("new-chat-message")
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
                pendingReceiver,
                new IntentFilter("PENDING_BROADCAST")
        );

        // When onCreate has just started a loader this finds it non-null and starts nothing,
        // avoiding a duplicate load on first launch.
        if (conversationLoader == null) {
            conversationLoader = new ChatConversationLoadTask(this, null);
            conversationLoader.executeTask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conversationLoader != null) {
            conversationLoader.cancelTask();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is emptied on pause and the receivers are removed, so no messages are added
        // while the activity is in the background.
        messageAdapter.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pendingReceiver);
    }

    /**
     * Detects the soft keyboard from layout height rather than from an input-method callback.
     */
    private void setupLayoutListener() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The gap between the window root and the content view is treated as keyboard
                // height; for example a root of 1920 px and content of 1100 px gives 820, which
                // passes the 100 px threshold and counts as visible.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    // The callback fires only on the hidden-to-shown transition, not on every
                    // layout pass while the keyboard stays open.
                    if (!keyboardVisible) {
                        if (keyboardListener != null) {
                            keyboardListener.showProgress();
                        }
                    }
                    keyboardVisible = true;

                }
                else if (keyboardVisible) {
                    if (keyboardListener != null) {
                        keyboardListener.hideProgress();
                    }
                    keyboardVisible = false;
                }
            }
        });
    }

    /**
     * Receives "new-chat-message" broadcasts; only ones whose "from" extra equals partnerId are
     * shown, and a null sender is ignored.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("text");
            String sender = intent.getStringExtra("from");
            if (sender != null && sender.equals(partnerId)) {
                ChatMessageDTO messageDTO = new ChatMessageDTO();
                messageDTO.setMine(false);
                messageDTO.setText(message);
                messageDTO.setType(ChatMessageDTO.Type.PLAIN);
                // The incoming message is timestamped with the local receive time, as the
                // broadcast carries only text and sender.
                messageDTO.setTs(System.currentTimeMillis());
                addMessage(messageDTO);
                // Once the partner's message is shown here, the partner is passed to
                // ChatService.removeContact.
                ChatService.getInstance().removeContact(partnerId);
            }
        }
    };

    private BroadcastReceiver pendingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "messageId" extra reads as 0 and is ignored; any other id is cleared from
            // the matching message in the adapter.
            long id = intent.getLongExtra("messageId", 0);
            if (id != 0) {
                messageAdapter.clearMessageId(id);
            }
        }
    };

    private boolean addMessage(ChatMessageDTO chatMessage) {
        messageAdapter.addMessage(chatMessage);
        scrollToBottom();
        return true;
    }

    /**
     * Returns true when a message was queued, false for empty or whitespace-only text, in which
     * case the input is left unchanged.
     */
    final boolean sendMessage() {
        String message = messageInput.getText().toString();
        if (message == null || message.trim().length() < 1) {
            return false;
        }
        ChatMessageDTO messageDTO = new ChatMessageDTO();
        messageDTO.setMine(true);
        messageDTO.setType(ChatMessageDTO.Type.PLAIN);
        messageDTO.setText(message);
        // One millisecond clock value serves as timestamp, local message id and queue key, which
        // is what lets a later pending broadcast with the same id find this message in the
        // adapter.
        long now = System.currentTimeMillis();
        messageDTO.setTs(now);
        messageDTO.setMessageId(now);
        messageAdapter.addMessage(messageDTO);
        // The input is cleared only after the text has been captured into the message object.
        messageInput.setText("");
        MessageQueue.getInstance().enqueueMessage(now, partnerId, messageDTO);
        Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
        scrollToBottom();
        return true;
    }

    private void scrollToBottom() {
        messageList.smoothScrollToPosition(messageAdapter.getCount());
    }

    /**
     * Applies one loaded page: sets the contact, title and read-only flag from the partner, then
     * adds the page's messages.
     */
    protected void loadConversation(ChatConversationDTO conversationDTO) {
        boolean chatPurchased;
        chatPurchased = conversationDTO.getPartner().isChatPurchased();

        // Once the server reports no older messages, the header is detached so it can no longer
        // request another page.
        if (!conversationDTO.olderMessagesPossiblyExist()) {
            messageList.removeHeaderView(headerView);
        }
        messageAdapter.setContact(conversationDTO.getPartner());
        messageAdapter.setReadOnly(chatPurchased);
        titleView.setText(getResources().getString(R.string.chat_with) + " " + conversationDTO.getPartner().getName());


        // One-shot: only the first conversation loaded after a forceClearHistory launch clears the
        // adapter, and later pages are added normally.
        if (clearOnNextLoad) {
            clearOnNextLoad = false;
            messageAdapter.clear();
        }

        messageAdapter.addMessages(conversationDTO.getMessages());

        setInputVisible(chatPurchased);

    }

    /**
     * The input bar is only ever made visible here, never hidden again, so a later load cannot
     * remove it.
     */
    private void setInputVisible(boolean chatPurchased) {
        if (chatPurchased && !partnerHidden) {
            inputLayout.setVisibility(View.VISIBLE);
            inputLayoutShadow.setVisibility(View.VISIBLE);
        }

    }

    private boolean clearOnNextLoad = false;

    @Override
    public void onBackPressed() {
        // While finishOnBack holds, back and the header arrow just finish this screen; otherwise
        // the default back handling runs.
        if (finishOnBack) {
            finish();
        }
        else {
            super.onBackPressed();
        }
    }
}
