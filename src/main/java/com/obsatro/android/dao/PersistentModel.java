/*
 * Base for local table rows. It adds creation and update timestamps and a retention timeout, plus
 * static hooks that wrap ActiveAndroid's transaction calls for TransactionTask.
 */
package com.obsatro.android.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.util.Date;

public abstract class PersistentModel extends Model {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day; the product fits in an int before it
     * widens to long.
     */
    protected static final long DEFAULT_RETENTION_TIMEOUT = 24 * 60 * 60 * 1000;

    private @Column(name = "localDbCreateDate")
    Date localDbCreateDate;

    private @Column(name = "localDbUpdateDate")
    Date localDbUpdateDate;

    public PersistentModel() {
        // Both stamps are set when the object is built, not when it is saved, so stores that need
        // the save time reset the update date themselves.
        this.localDbCreateDate = new Date();
        this.localDbUpdateDate = new Date();
    }

    public Date getLocalDbCreateDate() {
        return localDbCreateDate;
    }

    public void setLocalDbCreateDate(Date localDbCreateDate) {
        this.localDbCreateDate = localDbCreateDate;
    }

    public Date getLocalDbUpdateDate() {
        return localDbUpdateDate;
    }

    public void setLocalDbUpdateDate(Date localDbUpdateDate) {
        this.localDbUpdateDate = localDbUpdateDate;
    }

    /**
     * Subclasses can override this to change how long rows stay fresh for the stores' age checks.
     */
    public long getRetentionTimeout() {
        return DEFAULT_RETENTION_TIMEOUT;
    }

    protected static void startTx() {
        ActiveAndroid.beginTransaction();
    }

    protected static void setTxSuccess() {
        ActiveAndroid.setTransactionSuccessful();
    }

    protected static void endTx() {
        ActiveAndroid.endTransaction();
    }

    /**
     * Runs the task in one transaction and returns whether it committed.
     */
    public static boolean exec(TransactionTask transactionTask) {
        return transactionTask.execute();
    }
}
