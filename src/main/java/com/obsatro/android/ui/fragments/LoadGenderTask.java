/*
 * Loads the profile selection for the search-gender page, with the page's loader switched through
 * showFirst before the load and hideFirst after it. It reuses the activity's cached
 * profileSelection when one is set, and otherwise asks ProfileDataManager. Finishing or cancelling
 * clears the fragment's loadTask, so the fragment's next onCreateView can start a new load.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;

public class LoadGenderTask extends ExecutorTask {
   
    final RegSearchGenderFragment owner;
    
    public LoadGenderTask(RegSearchGenderFragment owner) {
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
            // Any failure is logged and yields null, which onPostExecute passes on unchanged.
            selection = owner.activity.profileSelection == null ? ProfileDataManager.getInstance().getSelection() : owner.activity.profileSelection;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
        }
        return selection;
    }
    
    protected void onSelectionLoaded(ProfileSelection selection) {
    	owner.loadTask = null;
    	owner.loader.hideFirst();
    }
    
    @Override
	protected void onCancelled() {
		owner.loadTask = null;
		owner.loader.hideFirst();
	}
}
