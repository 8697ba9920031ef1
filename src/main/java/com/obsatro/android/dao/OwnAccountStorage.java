/*
 * Table row that caches the user's own account as JSON, keyed by its user id, together with the
 * time the row was last read; OwnAccountStore uses that time to expire the cache.
 */
package com.obsatro.android.dao;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.obsatro.android.model.OwnAccount;

@Table(name = "OwnAccountStorage")
public class OwnAccountStorage extends PersistentModel {

    /**
     * Unique column, so a second row with the same user id conflicts with the first.
     */
    @Column(unique = true)
    private String userId;

    @Column
    private OwnAccount ownAccount;

    @Column
    private long lastAccess;

    public OwnAccountStorage() {
    }

    /**
     * Takes userId from the account, so the account must not be null, and stamps lastAccess with
     * the current time in milliseconds.
     */
    public OwnAccountStorage(OwnAccount ownAccount) {
        this.ownAccount = ownAccount;
        this.userId = ownAccount.getId();
        this.lastAccess = System.currentTimeMillis();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public OwnAccount getOwnAccount() {
        return ownAccount;
    }

    public void setOwnAccount(OwnAccount ownAccount) {
        this.ownAccount = ownAccount;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }
}
