/*
 * Builds the intents a chat notification opens. With a full notification it targets ChatActivity
 * for that notification's partner; with only a category it opens the messaging screen.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.content.Intent;

import com.obsatro.android.model.Notification;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.ui.activities.ChatActivity;
import com.obsatro.android.ui.activities.MessagingActivity;

final class ChatIntentFactory implements IntentFactory {
    @Override public Intent createForAccount(OwnAccount ownAccount, Notification notification, Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("partnerId", notification.getPartnerId());
        return intent;
    }

    /**
     * The category argument is ignored and a fixed 0 is passed to MessagingActivity.createIntent.
     */
    @Override public Intent createForCategory(Notification.Category category, Context context) {
        return MessagingActivity.createIntent(context, 0);
    }
}
