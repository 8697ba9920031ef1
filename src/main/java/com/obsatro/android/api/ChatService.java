/*
 * Maps chat actions onto the v2 chat endpoints through the inherited get and post, filling the
 * braced URL placeholders from the map passed with each call. Overview lists come back as
 * ChatContactList and conversations as ChatConversationDTO. The void methods drop whatever the
 * server returns.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.model.chat.v2.ChatConversationDTO;

import java.util.Collections;
import java.util.List;

public class ChatService extends ApiClient<ChatService> {

	private static ChatService instance = new ChatService();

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

	public List<ChatContactDTO> getNewOverview() {
		return get("/api/v2/chat/overview/{type}",
				ChatContactList.class, ImmutableMap.of("type", "ONLINE"));
	}

	public void markRead(String partnerId) {
		get("/api/v2/chat/justread/{partnerId}?",
				Void.class, ImmutableMap.of("partnerId", partnerId));
	}

	/**
	 * The recent list is requested with before set to the string 0, while the requests list below
	 * passes the current time in milliseconds as decimal text.
	 */
	public List<ChatContactDTO> getRecentOverview() {
		return get("/api/v2/chat/overview/{type}?before={before}",
				ChatContactList.class, ImmutableMap.of("type", "RECENT", "before", "0"));
	}

	public List<ChatContactDTO> getRequestsOverview() {
		return get("/api/v2/chat/overview/{type}?before={before}",
				ChatContactList.class, ImmutableMap.of("type", "REQUESTS", "before", "" + System.currentTimeMillis()));
	}

	/**
	 * With a timestamp, older messages are paged: messageCount 20 and timestamp 12345 fill
	 * limit=20 and before=12345 in the conversation URL.
	 */
	public ChatConversationDTO getConversation(String partnerId, Long timestamp, int messageCount) {
		// without a timestamp the newest messages are loaded through the read endpoint
		if (timestamp == null) {
			return post("/api/v2/chat/read/{partnerId}?limit={limit}",
					ChatConversationDTO.class, ImmutableMap.of("partnerId", partnerId, "limit", messageCount + ""));
		}
		return get("/api/v2/chat/conversation/{partnerId}?limit={limit}&before={before}",
				ChatConversationDTO.class, ImmutableMap.of("partnerId", partnerId, "limit", messageCount + "", "before", timestamp + ""));
	}

	public void sendPlainMessage(String partnerId, String message) {
		// The partner id is concatenated onto the path instead of going through a placeholder map,
		// and the returned conversation is discarded.
		post("/api/v2/chat/plain/" + partnerId, message, ChatConversationDTO.class);
	}

	public void hideConversation(String partnerId) {
		post("/api/v2/chat/hide/{partnerId}", null, Void.class, Collections.singletonMap("partnerId", partnerId));
	}

	public void restoreConversation(String partnerId) {
		post("/api/v2/chat/restore/{partnerId}", null, Void.class, Collections.singletonMap("partnerId", partnerId));
	}

	public void sendPictureRequest(String partnerId, boolean doAllow) {
		// The boolean becomes the literal answer YES or NO, and limit is fixed at 1 in the URL.
		String answer = doAllow ? "YES" : "NO";
		post("/api/v2/chat/picrequest/{partnerId}?answer={answer}&limit=1",
				null, Void.class, ImmutableMap.of("partnerId", partnerId, "answer", answer));
	}

}
