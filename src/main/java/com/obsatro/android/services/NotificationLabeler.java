/*
 * Turns a notification into the partner label used in a grouped tray entry, and implements Guava's
 * raw Function so it can drive Iterables.transform. It reads the partner from UserAccountStore and
 * masks the name through NotificationService.formatPartnerName.
 */
package com.obsatro.android.services;

import com.google.common.base.Function;
import com.obsatro.android.model.Notification;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;

class NotificationLabeler implements Function {
    private OwnAccount account;
    @Override public Object apply(Object notification) {
        return getPartnerLabel((Notification) notification);
    }
    public NotificationLabeler(OwnAccount ownAccount) {
        this.account = ownAccount;
    }
    public String getPartnerLabel(Notification notification) {
        PartnerAccount partnerAccount = UserAccountStore.getInstance().getPartnerAccount(notification.getPartnerId(), false);
        // A partner missing from the store yields an empty label, not null, so joining labels
        // never meets null.
        return partnerAccount == null ? "" : NotificationService.formatPartnerName(notification, partnerAccount.getContactNameOrId(), account);
    }
}
