/*
 * Calls the visit service's canViewProfile for a name in the background and discards what it
 * returns. The result is true when the call did not throw; errors are logged and give false.
 */
package com.obsatro.android.async;

import android.util.Log;

import com.obsatro.android.services.VisitService;

public class ServiceCallTask extends ExecutorTask<Void, Void, Boolean> {

    private String name;

    public ServiceCallTask(String name) {
        this.name = name;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return recordVisit(params);
    }

    protected Boolean recordVisit(Void... params) {
        try {
            VisitService.getInstance().canViewProfile(name);
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return false;
        }
    }
}
