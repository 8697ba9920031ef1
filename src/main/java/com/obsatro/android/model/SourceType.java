/*
 * Pairs each screen or control that can start an action with a fixed snake_case string, which
 * getName returns.
 */
package com.obsatro.android.model;

public enum SourceType {
	PARTNER_PROFILE_OPEN_CHAT("partner_profile_chat_button"),
	DIAMOND_EARN("diamond_earn"),
	SETTINGS_MANAGE_ACCOUNT("settings_manage_account"),
	/**
	 * The string here is "messages_chat_pressed", which does not follow the constant name
	 * CHAT_OVERVIEW_OPEN_CHAT.
	 */
	CHAT_OVERVIEW_OPEN_CHAT("messages_chat_pressed"),
	VISITORS("notification_list_visitors"),
	COMPLIMENTS("notification_list_compliments"),
	PHOTO_EVENTS("notification_list_photo_events"),
	PARTNER_PROFILE_DETAIL_PHOTOS_ASK_UPLOAD("partner_profile_detail_photos_ask_upload"),
	PARTNER_PROFILE_DETAIL_PHOTOS_ASK_PHOTO_PERMISSION("partner_profile_detail_photos_ask_photo_permission"),
	PARTNER_PROFILE_DETAIL_PHOTOS_VIEW_PROFILE("partner_profile_detail_photos_view_profile"),
	/**
	 * The string here does not mirror the constant name as most others do:
	 * PARTNER_PROFILE_ASK_PHOTO_PERMISSION yields "partner_profile_unlock".
	 */
	PARTNER_PROFILE_ASK_PHOTO_PERMISSION("partner_profile_unlock"),
	PARTNER_PROFILE_GALLERY_ASK_UPLOAD("partner_profile_gallery_ask_upload"),
	PARTNER_PROFILE_GALLERY_ASK_PHOTO_PERMISSION("partner_profile_gallery_ask_photo_permission"),
	PARTNER_PROFILE_GALLERY_VIEW_PROFILE("partner_profile_gallery_view_profile"),
	PROFILE_PHOTO_SWIPE("profile_photo_swipe");
	private String name;
	SourceType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
