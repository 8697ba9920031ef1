package com.obsatro.android.ui.activities;

import android.annotation.SuppressLint;
import android.provider.ContactsContract.CommonDataKinds.Email;

/**
 * The column order is fixed. The cursor has ADDRESS at index 0 and IS_PRIMARY at index 1.
 */
interface ContactsQuery {

    /**
     * A projection containing the email address and whether it is the primary one.
     */
    @SuppressLint("InlinedApi")
    String[] projection = {
            Email.ADDRESS,
            Email.IS_PRIMARY
    };
}
