package com.obsatro.android.ui.fragments;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.adapters.ChatContactAdapter;
import com.obsatro.android.adapters.PositionListener;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.async.ItemActionListener;
import com.obsatro.android.async.ItemActionTask;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.services.ChatService;
import com.obsatro.android.services.CounterService;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.activities.ChatActivity;
import com.obsatro.android.ui.activities.MessagingActivity;
import com.obsatro.android.ui.activities.MessagingTab;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.FeatureUnlocks;
import com.obsatro.android.utils.ResourceStrings;

import java.util.Comparator;
import java.util.List;

/**
 * Base for chat contact lists. Subclasses supply the contacts and the host tab. Unlocked,
 * purchased, customer-service or premium access decides whether a tap opens a chat directly.
 */
public abstract class ChatListFragment extends Fragment implements PositionListener, ItemActionListener {
    protected ListView listView;
    protected ChatContactAdapter adapter;
    protected List<ChatContactDTO> contacts;
    protected ShowHideController loadingViews;
    protected TextView emptyText;
    ChatContactsLoader loadTask;
    /**
     * At most one access check runs at a time. It is cleared on success, on failure and in
     * stopLoading.
     */
    private ItemActionTask chatTask;
    FeatureUnlockDialog dialog;
    boolean isPremium;

    /**
     * Called from ChatContactsLoader.doInBackground, so off the main thread. Returning null means
     * the list is not updated.
     */
    protected abstract List<ChatContactDTO> getContacts();

    protected abstract MessagingTab getHostActivity();

    @Override
    public void onResume() {
        super.onResume();
        startLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopLoading();
    }

    public void startLoading() {
        if (loadTask == null) {
            loadTask = new ChatContactsLoader(this);
            loadTask.executeTask();
        }
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getUnreadCount();
    }

    /**
     * Ignored once the fragment is detached. A null account keeps the previous isPremium, which is
     * what onPosition relies on. The click listener is replaced on every non-empty update. The
     * host activity is notified in both branches.
     */
    void updateContacts(final List<ChatContactDTO> dtos, OwnAccount account) {
        if (isAdded()) {
            if (account != null) {
                isPremium = account.getStatus() == UserStatus.PREMIUM;
            }
            adapter.setHighlighted(isPremium);

            Log.i(ConversationRequestsFragment.class.getSimpleName(),
                    "Refreshing dataList with " + com.google.common.collect.Iterables.toString(dtos));
            Log.i(ConversationRequestsFragment.class.getSimpleName(),
                    "Refreshing dataList with " + dtos);
            // contacts keeps the same list instance that onPosition and onNewMessage later change.
            contacts = dtos;
            if (contacts == null || contacts.isEmpty()) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(View.VISIBLE);
            } else {
                adapter.clear();
                adapter.setContacts(dtos);
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(View.GONE);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final ChatContactDTO dto = adapter.getItem(position);
                        // Purchased, customer-service and premium chats open directly. Any other
                        // chat needs an unlock or an access check.
                        if (!dto.isChatPurchased() && !dto.isCustomerService() && !isPremium) {

                            String message = ResourceStrings.getStringByName("coins_unlock_CHAT_SUFFIX_READ", getActivity());
                            // The unlock key is CHAT's name followed by the looked-up string.
                            // Wherever this unlock is recorded, the same string must be used.
                            if (!FeatureUnlocks.isFeatureUnlocked(FeatureType.CHAT.name() + message)) {

                                dialog = FeatureUnlockDialog.newInstance(FeatureType.CHAT, message, dto.getUserId(), dto.getName(), ChatListFragment.this);
                                dialog.show(getActivity().getFragmentManager(), FeatureUnlockDialog.class.getSimpleName());
                            } else {
                                startAccessCheck(FeatureType.CHAT, dto.getUserId());
                            }
                        } else {
                            ChatActivity.start(ChatListFragment.this.getActivity(), dto.getUserId(), dto.isCustomerService());
                        }
                    }
                });
            }
            ((MessagingActivity) getActivity()).onLoadStateChanged(getHostActivity());
        }
    }

    @Override
    public void onPosition(final int position) {
        // The item is captured before removal so its unread count still decides the background
        // counter reset. A null account keeps isPremium.
        final ChatContactDTO item = adapter.getItem(position);
        contacts.remove(item);
        updateContacts(contacts, null);
        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                if (item.getUnread() > 0) {
                    CounterService.getInstance().resetCounter(CountDTO.CounterType.CHAT);
                }
                ChatService.getInstance().markContactSeen(item.getUserId());
                return null;
            }

        }.executeTask((Void) null);
    }

    /**
     * chatTask is cleared so a later startAccessCheck can run. loadTask is left for the loader's
     * own callbacks to clear.
     */
    public void stopLoading() {
        if (loadTask != null)
            loadTask.cancelTask();
        if (chatTask != null) {
            chatTask.cancelTask();
            chatTask = null;
        }
    }

    /**
     * Sender ids match case-insensitively. The adapter's unread count goes up only when a contact
     * goes from 0 to 1 unread; for example, 0→1 counts and 1→2 does not. A new sender is added to
     * the adapter and to the front of contacts.
     */
    public void onNewMessage(final String senderId, final String message, final String senderImage, final String senderName) {
        if (adapter != null) {
            boolean updated = false;
            for (ChatContactDTO dto : contacts) {
                if (dto.getUserId().equalsIgnoreCase(senderId)) {
                    dto.setLastMessage(message);
                    dto.setLastMessageTS(System.currentTimeMillis());
                    dto.increaseUnread();
                    if (dto.getUnread() < 2)
                        adapter.incrementUnreadCount();
                    updated = true;
                    break;
                }
            }

            if (!updated) {
                ChatContactDTO dto = new ChatContactDTO();
                dto.setLastMessage(message);
                dto.setLastMessageTS(System.currentTimeMillis());
                dto.setName(senderName);
                dto.setImageUrl(senderImage);
                dto.setUserId(senderId);
                dto.increaseUnread();
                adapter.incrementUnreadCount();
                adapter.add(dto);
                contacts.add(0, dto);
            }
            // Reversing compareTo sorts the list in descending natural order.
            adapter.sort(new Comparator<ChatContactDTO>() {
                @Override
                public int compare(ChatContactDTO dto1, ChatContactDTO dto2) {
                    return dto2.compareTo(dto1);
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A second call while a check is running is dropped.
     */
    final void startAccessCheck(FeatureType type, String id) {
        if (chatTask == null) {
            chatTask = new ItemActionTask(type, id, this);
            chatTask.executeTask();
        }
    }

    @Override
    public void onActionSucceeded(FeatureType featureType, String userId) {
        // On success the unlock dialog closes, the task slot frees and the chat opens.
        if (dialog != null)
            dialog.dismiss();
        if (chatTask != null)
            chatTask = null;
        ChatActivity.start(ChatListFragment.this.getActivity(), userId);
    }

    @Override
    public void onActionFailed(FeatureType featureType) {
        // On failure the unlock dialog's task is cancelled and the purchase screen opens, tagged
        // with the chat-overview source.
        if (dialog != null)
            dialog.cancelTask();
        if (chatTask != null)
            chatTask = null;
        BuyDiamondsActivity.start(getActivity(), SourceType.CHAT_OVERVIEW_OPEN_CHAT.getName());
    }
}
