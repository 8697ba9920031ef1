/*
 * Deferred step of the feature-purchase handling, posted through the fragment's handler. It reads
 * the myPhotoPermission extra from the received intent and passes it to the fragment's
 * access$4900.
 */
package com.obsatro.android.ui.fragments;

import android.content.Intent;

import com.obsatro.android.model.Permission;

class PartnerProfileFragment$36$1 implements Runnable {

    PartnerProfileFragment$36$1(final PartnerProfileFragment$36 receiver, final Intent intent) {
        this.outer = receiver;
        this.intent = intent;
    }

    final PartnerProfileFragment$36 outer;
    final Intent intent;

    @Override
    public void run() {
        PartnerProfileFragment.access$4900(this.outer.outer, (Permission) this.intent
                .getSerializableExtra("myPhotoPermission"));

    }
}
