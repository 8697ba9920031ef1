/*
 * Serializable summary of one chat contact: identity, display data, unread count, last message and
 * status flags. compareTo orders contacts by last-message timestamp, so sorting a list puts the
 * oldest conversation first. The unread count has no setter and changes only through
 * increaseUnread.
 */
package com.obsatro.android.model.chat.v2;

import java.io.Serializable;

public class ChatContactDTO implements Serializable, Comparable<ChatContactDTO> {
	private String id;
	private String userId;
	private String name;
	private String imageUrl;
	private int unread;
	/**
	 * Boxed Long that stays null until setLastMessageTS runs; compareTo unboxes it on both sides.
	 */
	private Long lastMessageTS;
	private String lastMessage;
	private String region;
	private int age;
	private String profileLink;
	/**
	 * Boxed, so the online state can be null as well as true or false.
	 */
	private Boolean online;
	private boolean deactivated;
	private boolean customerService;
	private boolean profileSeenToday;
	private ChatMessageDTO.Type lastMessageType;
	private boolean chatPurchased;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getUnread() {
		return unread;
	}

	/**
	 * Adds exactly one per call, so a count of 2 becomes 3.
	 */
	public void increaseUnread() {
		unread++;
	}

	public Long getLastMessageTS() {
		return lastMessageTS;
	}

	public void setLastMessageTS(long ts) {
		this.lastMessageTS = ts;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public Boolean getOnline() {
		return online;
	}

	public String getProfileLink() {
		return profileLink;
	}

	public String getRegion() {
		return region;
	}

	public int getAge() {
		return age;
	}

	public boolean isDeactivated() {
		return deactivated;
	}

	public boolean isCustomerService() {
		return customerService;
	}

	public void setProfileSeenToday(boolean profileSeenToday) {
		this.profileSeenToday = profileSeenToday;
	}

	public boolean isProfileSeenToday() {
		return profileSeenToday;
	}

	public ChatMessageDTO.Type getLastMessageType() {
		return lastMessageType;
	}

	public boolean isChatPurchased() {
		return chatPurchased;
	}

	/**
	 * Ascending by lastMessageTS, so 1000 sorts before 2000. A null timestamp on either side
	 * throws NullPointerException, from the call on this object or from unboxing the argument.
	 */
	@Override
	public int compareTo(ChatContactDTO another) {
		return getLastMessageTS().compareTo(another.getLastMessageTS());
	}

	/**
	 * Lists most fields for logging but leaves out lastMessageType and chatPurchased.
	 */
	@Override
	public String toString() {
		return "ChatContactDTO{" +
				"id='" + id + '\'' +
				", userId='" + userId + '\'' +
				", name='" + name + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", unread=" + unread +
				", lastMessageTS=" + lastMessageTS +
				", lastMessage=" + lastMessage +
				", region= " + region +
				", age= " + age +
				", online=" + online +
				", profileLink='" + profileLink + '\'' +
				", deactivated='" + deactivated + '\'' +
				", customerService='" + customerService + '\'' +
				", profileSeenToday='" + profileSeenToday + '\'' +
				'}';
	}
}
