/*
 * Builds the started-conversations list of messaging on top of ChatListFragment. onCreateView
 * inflates its layout and fills the inherited listView, adapter, loadingViews and emptyText
 * fields. getContacts and getHostActivity name ChatService's chat contacts as the source and
 * STARTED as the tab. Apart from ids, adapter class and texts, it mirrors
 * ConversationRequestsFragment.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.StartedChatsAdapter;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.services.ChatService;
import com.obsatro.android.ui.activities.MessagingTab;
import com.obsatro.android.ui.views.ShowHideController;

import java.util.ArrayList;
import java.util.List;

public class ConversationStartedFragment extends ChatListFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messaging_started, container, false);
        listView = (ListView) view.findViewById(R.id.fragment_messaging_conversations_started_list);
        // A list kept from an earlier view survives onCreateView, so the new StartedChatsAdapter
        // is built over the same contacts rather than over an empty list.
        if (contacts == null) {
            contacts = new ArrayList<ChatContactDTO>();
        }
        adapter = new StartedChatsAdapter(getActivity(), android.R.id.text1, contacts, this);
        listView.setAdapter(adapter);
        loadingViews = new ShowHideController(listView, view.findViewById(R.id.fragment_messaging_conversations_started_progress));
        emptyText = (TextView) view.findViewById(R.id.fragment_messaging_conversations_started_empty);
        emptyText.setText(getString(R.string.messaging_conversations_no_started));
        return view;
    }

    @Override
    protected List<ChatContactDTO> getContacts() {
        return ChatService.getInstance().getChatContacts();
    }

    @Override
    protected MessagingTab getHostActivity() {
        return MessagingTab.STARTED;
    }
}
