/*
 * Loads the profile selection for the intentions page, with the page's loader switched through
 * showFirst before the load and hideFirst after it. It uses the activity's cached profileSelection
 * when set, and ProfileDataManager otherwise. A non-null result goes to the fragment's
 * applySelection to pre-select the stored choices. Finishing or cancelling clears the fragment's
 * loadTask, so a later onCreateView can start again.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;

public class LoadIntentionsTask extends ExecutorTask {
   
    final RegIntentionsFragment owner;
    
    public LoadIntentionsTask(RegIntentionsFragment owner) {
        this.owner = owner;
    }

    @Override
	protected void onPreExecute() {  	
    	owner.loader.showFirst();
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return loadSelection();
    }
    
    @Override
	protected void onPostExecute(Object result) {
		onSelectionLoaded((ProfileSelection) result);
	}

    protected ProfileSelection loadSelection(Void... params) {
        ProfileSelection selection = null;
        try {
            // A thrown exception is logged and leaves the result null.
            selection = owner.activity.profileSelection == null ? ProfileDataManager.getInstance().getSelection() : owner.activity.profileSelection;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
        }
        return selection;
    }
    
    protected void onSelectionLoaded(ProfileSelection selection) {
    	owner.loadTask = null;
    	owner.loader.hideFirst();
    	// A null result leaves the choices and activity.intentions as they are.
    	if (selection != null) {
    		owner.applySelection(selection);
    	}
    }
    
    @Override
	protected void onCancelled() {
		owner.loadTask = null;
		owner.loader.hideFirst();
	}
}
