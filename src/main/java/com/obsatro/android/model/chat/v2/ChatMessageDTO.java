/*
 * Serializable chat message with a string id, an optional numeric messageId, an ownership flag,
 * text, a timestamp, a chat id and a type. Type classifies the message. PictureRequestStatus holds
 * one of UNANSWERED, ALLOWED or DENIED, and the field stays null until it is set.
 */
package com.obsatro.android.model.chat.v2;

import java.io.Serializable;

public final class ChatMessageDTO implements Serializable {

	public enum Type {
		PLAIN,
		USER_INDIVIDUAL,
		CUSTOMER_SERVICE,
		FAVORITE_ADDED,
		USER_PREDEFINED,
		PICTURE_APPROVED,
		PICTURE_REJECTED,

		REQUEST_FOR_PIC,
		REQUEST_ANSWER_YES,
		REQUEST_ANSWER_NO,
		REQUEST_ANSWER_MAYBE,
		UPLOAD_REQUEST,
		SELF_RELEASE,
		SELF_RELEASE_MATCH_NO_PIC,
		WELLCOME_MESSAGE_ON_BEHALF,
		MESSAGE_ON_BEHALF_REG,
		MESSAGE_ON_BEHALF_QOD
		;

	}

	public enum PictureRequestStatus {
		UNANSWERED,
		ALLOWED,
		DENIED
	}

	/**
	 * Boxed, so it can be null, and it is set independently of the string id.
	 */
	private Long messageId;
	String id;

	/**
	 * Package-private like id, text, ts and type, so classes in this package can assign it
	 * directly without the setter.
	 */
	Boolean mine;

	String text;

	/**
	 * Primitive long, so an unset timestamp reads as 0 rather than null.
	 */
	long ts;

	Type type;
	private String chatId;
	private PictureRequestStatus pictureRequestStatus;

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public Boolean getMine() {
		return mine;
	}

	public String getText() {
		return text;
	}

	public String getId() {
		return id;
	}

	public long getTs() {
		return ts;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMine(Boolean mine) {
		this.mine = mine;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public PictureRequestStatus getPictureRequestStatus() {
		return pictureRequestStatus;
	}

	public void setPictureRequestStatus(PictureRequestStatus pictureRequestStatus) {
		this.pictureRequestStatus = pictureRequestStatus;
	}

	/**
	 * Leaves out type, messageId and pictureRequestStatus.
	 */
	@Override
	public String toString() {
		return "ChatMessageDTO{" +
				"id='" + id + '\'' +
				"chatId='" + chatId + '\'' +
				", mine=" + mine +
				", text='" + text + '\'' +
				", ts=" + ts +
				'}';
	}
}
