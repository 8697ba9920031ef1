/*
 * Kinds of newsfeed entry, held by Newsfeed next to the partner involved.
 */
package com.obsatro.android.model;

public enum NewsfeedEvent {
    PICTURE_APPROVED,
    MESSAGE_REPLIED,
    MESSAGE_SEND,
    BIRTHDAY,
    NEW_REGISTERED
}
