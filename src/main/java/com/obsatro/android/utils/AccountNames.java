package com.obsatro.android.utils;

import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.UserStatus;

public final class AccountNames {

    private AccountNames() {
    }

    /**
     * Non-premium accounts see at most the first two characters and an ellipsis, e.g. "Anna"
     * becomes "An…". Without an own account the name is shown in full.
     */
    public static String maskAccountName(String name, OwnAccount ownAccount) {
        if (name == null || ownAccount == null || ownAccount.getStatus() == UserStatus.PREMIUM) {
            return name;
        }
        return name.substring(0, Math.min(2, name.length())) + "\u2026";
    }
}
