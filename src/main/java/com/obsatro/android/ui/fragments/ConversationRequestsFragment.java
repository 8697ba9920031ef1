/*
 * Builds the requests list screen of messaging on top of ChatListFragment. onCreateView inflates
 * the layout and fills the inherited listView, adapter, loadingViews and emptyText fields.
 * getContacts supplies the request contacts and getHostActivity supplies the REQUESTED tab. It
 * differs from ConversationStartedFragment only in layout ids, adapter class, empty text and data
 * source.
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
import com.obsatro.android.adapters.ChatRequestsAdapter;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.services.ChatService;
import com.obsatro.android.ui.activities.MessagingTab;
import com.obsatro.android.ui.views.ShowHideController;

import java.util.ArrayList;
import java.util.List;

public class ConversationRequestsFragment extends ChatListFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messaging_requests, container, false);
        listView = (ListView) view.findViewById(R.id.fragment_messaging_conversations_requests_list);
        // An existing contacts list is reused when the view is recreated, so the new adapter shows
        // the data the fragment already holds instead of starting from an empty list.
        if (contacts == null) {
            contacts = new ArrayList<ChatContactDTO>();
        }
        adapter = new ChatRequestsAdapter(getActivity(), android.R.id.text1, contacts, this);
        listView.setAdapter(adapter);
        loadingViews = new ShowHideController(listView, view.findViewById(R.id.fragment_messaging_conversations_requests_progress));
        emptyText = (TextView) view.findViewById(R.id.fragment_messaging_conversations_requests_empty);
        emptyText.setText(getString(R.string.messaging_conversations_no_requests));
        return view;
    }

    @Override
    protected List<ChatContactDTO> getContacts() {
        return ChatService.getInstance().getRequestContacts();
    }

    @Override
    protected MessagingTab getHostActivity() {
        return MessagingTab.REQUESTED;
    }
}
