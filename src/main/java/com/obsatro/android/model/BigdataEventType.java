/*
 * Lists the event names that can be reported, among them entry picture steps, in-app payment
 * outcomes, notification clicks and receipts, profile views and logout.
 */
package com.obsatro.android.model;

/**
 * Enum for bigdata event types.
 */
public enum BigdataEventType {

	ENTRY_PICTURE_DELETE, ENTRY_PICTURE_FINISH, ENTRY_PICTURE_SKIP, GLOBAL_RIGHTS, LOGOUT, PP1_VISIT, PP2_VISIT, PAY_METHOD, PROFILE_VIEW, PVOTE_SHOWN, UPLOAD_OVERLAY_CLOSE, UPLOAD_OVERLAY_NEXT, PAYMENT_IN_APP_SUCCESS, PAYMENT_IN_APP_ALREADY_PROCESSED, PAYMENT_IN_APP_FAILED, NOTIFICATION_CLICKED, NOTIFICATION_RECEIVED;

}
