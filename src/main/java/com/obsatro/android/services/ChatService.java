/*
 * Wraps the API-layer chat service for contact lists and conversations and adds local state on
 * top. New contacts are checked against a per-user SeenChatContactStore, so a contact saved by
 * markContactSeen reads as seen until the day ends, after which its record is deleted.
 * Conversations get a non-null message list and a flag when a full page came back, and each
 * picture request gets a status taken from PermissionService for the partner. The remaining
 * methods pass straight through to API calls.
 */
package com.obsatro.android.services;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.obsatro.android.dao.SeenChatContact;
import com.obsatro.android.dao.SeenChatContactStore;
import com.obsatro.android.model.Permission;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.model.chat.v2.ChatConversationDTO;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;
import com.obsatro.android.utils.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class ChatService extends Analytics {
    private static ChatService instance = new ChatService();

    /**
     * Rejects only picture requests the current user sent; every other message passes.
     */
    private static Predicate<ChatMessageDTO> keepFilter = new Predicate<ChatMessageDTO>() {
        @Override
        public boolean apply(ChatMessageDTO pDto) {
            return pDto.getType() != ChatMessageDTO.Type.REQUEST_FOR_PIC || !pDto.getMine();
        }
    };

    /**
     * Matches picture requests in either direction, for the status pass in getConversation.
     */
    private static Predicate<ChatMessageDTO> picRequestFilter = new Predicate<ChatMessageDTO>() {
        @Override
        public boolean apply(ChatMessageDTO pDto) {
            return pDto.getType() == ChatMessageDTO.Type.REQUEST_FOR_PIC;
        }
    };

    public static ChatService getInstance() {
        if (instance == null) {
            synchronized (ChatService.class) {
                if (instance == null) {
                    instance = new ChatService();
                }
            }
        }
        return instance;
    }

    private ChatService() {
    }

    public List<ChatContactDTO> getChatContacts() {
        return com.obsatro.android.api.ChatService.getInstance().getRecentOverview();
    }

    public List<ChatContactDTO> getRequestContacts() {
        return com.obsatro.android.api.ChatService.getInstance().getRequestsOverview();
    }

    /**
     * Returns null when either the API list or the current user id is missing, so callers must
     * handle null, not just an empty list.
     */
    public List<ChatContactDTO> getNewChatContacts() {
        List<ChatContactDTO> chatContactDTOs = com.obsatro.android.api.ChatService.getInstance().getNewOverview();
        String userId = UserAccountStore.getInstance().getUserId();
        if (chatContactDTOs != null && userId != null) {
            for (ChatContactDTO profile : chatContactDTOs) {
                SeenChatContact seenChatContact = SeenChatContactStore.getInstance().getContact(userId, profile.getUserId());
                if (seenChatContact != null) {
                    org.joda.time.LocalDateTime seenChatTs = new org.joda.time.LocalDateTime(seenChatContact.ts);
                    // withMillisOfDay(0) is local midnight today: a record from 23:50 yesterday is
                    // before it and gets deleted, while one from 08:00 today is not, so that
                    // profile is flagged seen today.
                    org.joda.time.LocalDateTime today = org.joda.time.LocalDateTime.now().withMillisOfDay(0);
                    if (today.isAfter(seenChatTs)) {
                        SeenChatContactStore.getInstance().delete(userId, profile.getUserId());
                    } else {
                        profile.setProfileSeenToday(true);
                    }
                }
            }
        } else {
            chatContactDTOs = null;
        }
        return chatContactDTOs;
    }

    public void markContactSeen(String pUserId) {
        // Keyed by the current user id too, so seen marks from one account are not read back for
        // another.
        SeenChatContactStore.getInstance().save(UserAccountStore.getInstance().getUserId(), pUserId);
    }

    public void removeContact(String pUserId) {
        com.obsatro.android.api.ChatService.getInstance().hideConversation(pUserId);
    }

    /**
     * timeTo and limit go to the API unchanged; limit also decides the older-messages flag below.
     */
    public ChatConversationDTO getConversation(String pConversationId, java.lang.Long timeTo, int limit) {
        ChatConversationDTO conversationDTO = com.obsatro.android.api.ChatService.getInstance().getConversation(pConversationId, timeTo, limit);
        if (conversationDTO != null) {
            if (conversationDTO.getMessages() == null) {
                conversationDTO.setMessages(new ArrayList<ChatMessageDTO>());
            }
            // A page exactly as long as limit may have more behind it: with limit 20, twenty
            // messages set the flag and nineteen do not. Limit 0 with no messages also sets it.
            if (conversationDTO.getMessages().size() == limit) {
                conversationDTO.setOlderMessagesPossiblyExist(true);
            }
            Iterable<ChatMessageDTO> picRequests = Iterables.filter(conversationDTO.getMessages(), picRequestFilter);
            for (ChatMessageDTO pictureRequest : picRequests) {
                // Looked up by the partner, so every request in one conversation ends with the
                // same status; the lookup repeats for each message.
                Permission permission = PermissionService.getInstance().getPermission(conversationDTO.getPartner().getUserId());
                if (permission == Permission.ALLOWED) {
                    pictureRequest.setPictureRequestStatus(ChatMessageDTO.PictureRequestStatus.ALLOWED);
                } else if (permission == Permission.DENIED) {
                    pictureRequest.setPictureRequestStatus(ChatMessageDTO.PictureRequestStatus.DENIED);
                } else {
                    // Reached for any permission other than ALLOWED or DENIED, null included.
                    pictureRequest.setPictureRequestStatus(ChatMessageDTO.PictureRequestStatus.UNANSWERED);
                }
            }
        }
        return conversationDTO;
    }

    public void restoreContact(String pUserId) {
        com.obsatro.android.api.ChatService.getInstance().restoreConversation(pUserId);
    }

    public void updateChatStatus(String pUserId, String pText) {
        // Sends pText to pUserId as a plain chat message.
        com.obsatro.android.api.ChatService.getInstance().sendPlainMessage(pUserId, pText);
    }

    /**
     * allowPictures and denyPictures make the same picture-request call and differ only in the
     * boolean answer.
     */
    public void allowPictures(String pUserId) {
        com.obsatro.android.api.ChatService.getInstance().sendPictureRequest(pUserId, true);
    }

    public void denyPictures(String pUserId) {
        com.obsatro.android.api.ChatService.getInstance().sendPictureRequest(pUserId, false);
    }
}
