/*
 * Unit of database work that runs inside one ActiveAndroid transaction.
 */
package com.obsatro.android.dao;

import android.util.Log;

public abstract class TransactionTask {

    public abstract void run();

    /**
     * run's changes commit only if it returns normally; on an exception the success mark is
     * skipped, so endTx rolls the work back, the error is logged and false is returned.
     */
    protected boolean execute() {
        boolean success = true;
        PersistentModel.startTx();
        try {
            run();
            PersistentModel.setTxSuccess();
        } catch (Exception e) {
            success = false;
            Log.e(PersistentModel.class.getSimpleName(), "" + e.getMessage(), e);
        } finally {
            PersistentModel.endTx();
        }
        return success;
    }
}
