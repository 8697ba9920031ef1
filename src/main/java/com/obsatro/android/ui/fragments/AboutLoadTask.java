/*
 * Looks up a ProfileSelection for RegAboutSpinnerFragment and reports back to it, reusing the one
 * its RegActivity already holds. onPreExecute shows the owner's progress state. doInBackground
 * runs loadSelection, and onPostExecute passes the Boolean to handleResult. handleResult and
 * onCancelled both clear owner.loadTask and hide progress, so the fragment can start a fresh load
 * later.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;

/**
 * Loads the profile selection for RegAboutSpinnerFragment and hands it to applySelection on success.
 */
public class AboutLoadTask extends ExecutorTask
{
    /**
     * Set by loadSelection and forwarded by handleResult only when the load returned true.
     */
    ProfileSelection selection;
    final RegAboutSpinnerFragment owner;

    AboutLoadTask(RegAboutSpinnerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return loadSelection();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((Boolean) result);
    }

    protected Boolean loadSelection(Void... params)
    {
        try
        {
            // Reuse the selection the activity already holds, otherwise fetch it.
            selection = owner.activity.profileSelection == null ? 
                ProfileDataManager.getInstance().getSelection() : owner.activity.profileSelection;
            // True only for a non-null selection; a null result is a quiet failure and
            // applySelection is not called.
            return selection != null;
        }
        catch (Exception e)
        {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return false;
        }
    }

    @Override
    protected void onPreExecute()
    {
        owner.progressHelper.showFirst();
    }

    protected void handleResult(Boolean result)
    {
        owner.loadTask = null;
        owner.progressHelper.hideFirst();
        // loadSelection never returns null, so unboxing the cast result here cannot fail.
        if (result)
        {
            owner.applySelection(selection);
        }
    }

    @Override
    protected void onCancelled()
    {
        owner.loadTask = null;
        owner.progressHelper.hideFirst();
    }
}
