/*
 * Loads a chat conversation and the user's own account on a background thread, then hands both to
 * the owning ChatActivity. doInBackground delegates to the overridden loadAccount, which fetches
 * the conversation first and then runs the inherited account load. On the main thread,
 * onPostExecute or onCancelled then clears the activity's conversationLoader field and hides its
 * progress list.
 */
package com.obsatro.android.ui.activities;

import android.util.Log;

import com.obsatro.android.async.OwnAccountLoadTask;
import com.obsatro.android.model.chat.v2.ChatConversationDTO;
import com.obsatro.android.services.ChatService;
import com.obsatro.android.services.MessageQueue;

public class ChatConversationLoadTask extends OwnAccountLoadTask {

    final ChatActivity activity;
    private Long conversationId;
    private ChatConversationDTO conversation;

    ChatConversationLoadTask(ChatActivity activity, Long conversationId) {
        super();
        this.activity = activity;
        this.conversationId = conversationId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadAccount(params);
    }

    @Override
    protected Boolean loadAccount(Void... params) {
        Boolean result;
        try {
            ChatService service = ChatService.getInstance();
            conversation = service.getConversation(activity.partnerId, conversationId, 5);
            // The messages stored in MessageQueue are appended to the fetched conversation only
            // when no conversation id was given.
            if (conversationId == null) {
                // Add stored messages to conversation
                MessageQueue queue = MessageQueue.getInstance();
                conversation.getMessages().addAll(queue.getStoredChatMessages());
            }

            // Success needs both a non-null conversation and a true result from the inherited
            // account load; any exception in either step yields false.
            result = conversation != null && super.loadAccount((Void) null);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            result = false;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        activity.progressList.showFirst();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onConversationLoaded(success);
    }

    protected void onConversationLoaded(Boolean success) {
        // Cleared on success and failure alike, as in onCancelled, so the activity no longer holds
        // a finished task.
        activity.conversationLoader = null;
        activity.progressList.hideFirst();

        if (success) {
            activity.ownAccount = account;
            // A customer-service partner is marked hidden before the conversation is passed on.
            activity.partnerHidden = conversation.getPartner().isCustomerService();
            activity.loadConversation(conversation);
        }
    }

    @Override
    protected void onCancelled() {
        activity.conversationLoader = null;
        activity.progressList.hideFirst();
    }
}
