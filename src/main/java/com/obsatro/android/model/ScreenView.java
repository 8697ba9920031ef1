/*
 * Enumerates the app's screens, each paired with a fixed display label that getName returns.
 * Labels mix spacing styles, such as "StartScreen" beside "Registration Gender", so code that
 * compares labels must use them exactly as written here.
 */
package com.obsatro.android.model;

public enum ScreenView {
	START_SCREEN("StartScreen"),
	LOGIN("Login"),
	LOGOUT("Logout"),
	REGISTRATION_PROCESS("Registration Process"),
	REGISTRATION_GENDER("Registration Gender"),
	REGISTRATION_INTENTIONS("Registration Intentions"),
	REGISTRATION_SEARCH_GENDER("Registration Search Gender"),
	REGISTRATION_WELLS("Registration Wells"),
	REGISTRATION_LOOK("Registration Look"),
	REGISTRATION_PHOTO("Registration Photo"),
	REGISTRATION_EMAIL_LOCATION("Registration Email/Location"),
	ONLINE_LIST("OnlineList"),
	MATCH_LIST("MatchList"),
	MESSAGE_REQUESTS("Message Requests"),
	CONVERSATIONS("Conversations"),
	CHAT_SINGLE("Chat Single"),
	QOD_HISTORY("QOD History"),
	QOD("QOD"),
	QOD_ANSWERS("QOD Answers"),
	HOT_OR_NOT("Hot or Not Screen"),
	HOT_OR_NOT_PROFILE("Hot or Not Profile"),
	FAVORITES("Favorites"),
	VISITORS("Visitors"),
	COMPLIMENTS("Compliments"),
	PHOTO_EVENTS("Photo Events"),
	SEARCH_PREFERENCES("Search Preferences"),
	PARTNER_PROFILE("Partner Profile"),
	PARTNER_PROFILE_ABOUT_ME("Partner Profile About me"),
	PARTNER_PROFILE_I_THINK("Partner Profile Thinking"),
	PARTNER_PROFILE_PHOTOS("Partner Profile Photos"),
	PARTNER_PROFILE_PHOTOS_DETAIL("Partner Profile Photos Detail"),
	OWN_PROFILE("Own Profile"),
	UPLOAD_PHOTO("Upload Photo"),
	DIAMONDS_BALANCE("Diamonds Balance"),
	DIAMONDS_EARN("Diamonds Earn"),
	BUY_DIAMONDS("Buy Diamonds"),
	UNLOCK_FEATURE_DIALOG("Unlock Feature Dialog"),
	GOOGLE_PAYMENT_DIALOG("Google Payment Dialog"),
	SETTINGS("Settings");
	/**
	 * Label set by the constructor; it is separate from the enum's own name(), so HOT_OR_NOT
	 * yields "Hot or Not Screen" here but "HOT_OR_NOT" from name().
	 */
	private String name;

	ScreenView(String name) {
		this.name = name;
	}

	/**
	 * Returns the label rather than the constant identifier; some labels contain spaces or a
	 * slash, as in "Registration Email/Location".
	 */
	public String getName() {
		return name;
	}
}
