/*
 * Photo permission states, held by PartnerAccount for the partner's photos and for the user's own.
 */
package com.obsatro.android.model;

public enum Permission {
    UPLOAD,
    ALLOWED,
    REQUESTED,
    DENIED,
    NONE;
}
