/*
 * Loads a ProfileSelection for RegGenderFragment after briefly polling the activity's
 * isPhotoSkipped flag. The lifecycle matches AboutLoadTask. onPreExecute shows progress, and
 * doInBackground runs loadSelection. handleResult or onCancelled clears owner.loadTask and hides
 * progress. On success the fragment's onSelectionLoaded is called.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;

public class GenderLoadTask extends ExecutorTask
{
    final RegGenderFragment owner;
    private ProfileSelection selection;

    public GenderLoadTask(RegGenderFragment owner)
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
            // Wait at most three times 100 ms for the activity before loading.
            int wait = 0;
            // The loop ends as soon as isPhotoSkipped is true, or after the third sleep when wait
            // reaches 3 (about 300 ms). Loading proceeds either way. An interrupted sleep lands in
            // the catch and yields false.
            while (!owner.activity.isPhotoSkipped() && wait < 3)
            {
                wait++;
                Thread.sleep(100);
            }
            selection = owner.activity.profileSelection == null ? 
                ProfileDataManager.getInstance().getSelection() : owner.activity.profileSelection;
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
        if (result)
        {
            // Only reached when loadSelection found a non-null selection.
            owner.onSelectionLoaded(selection);
        }
    }

    @Override
    protected void onCancelled()
    {
        owner.loadTask = null;
        owner.progressHelper.hideFirst();
    }
}
