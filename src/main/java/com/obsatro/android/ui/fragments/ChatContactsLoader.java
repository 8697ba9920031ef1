/*
 * Loads chat contacts for a ChatListFragment in the background and hands them to its
 * updateContacts with the inherited account. The fragment's loading view at index 0 is shown first
 * and hidden on completion or cancellation.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.async.OwnAccountLoadTask;
import com.obsatro.android.model.chat.v2.ChatContactDTO;

import java.util.List;

public class ChatContactsLoader extends OwnAccountLoadTask {
    final ChatListFragment owner;
    private List<ChatContactDTO> contacts;

    public ChatContactsLoader(ChatListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        contacts = owner.getContacts();
        // When getContacts returns null, the inherited background step is skipped and the result
        // is false, so onPostExecute updates nothing.
        return contacts != null && super.doInBackground(new Void[0]);
    }

    @Override
    protected void onPreExecute() {
        owner.loadingViews.showAt(0);
    }

    @Override
    protected void onPostExecute(Boolean valid) {
        owner.loadTask = null;
        owner.loadingViews.hideAt(0);
        if (valid) {
            owner.updateContacts(contacts, account);
        }
    }

    @Override
    protected void onCancelled() {
        owner.loadTask = null;
        owner.loadingViews.hideAt(0);
    }
}
