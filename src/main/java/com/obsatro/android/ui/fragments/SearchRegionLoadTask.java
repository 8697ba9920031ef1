/*
 * Resolves the own profile's saved search sub-region ids into Location objects for
 * SearchRegionFragment, showing the owner's progress controller while it runs. Each id is looked
 * up as a subregion, then as its country and region, and the id is skipped when any of the three
 * lookups returns null. The task returns null when there is no account, profile or id list, and an
 * empty list when every id is skipped, which still makes the owner refresh its rows. Finishing or
 * cancelling clears the owner's loadTask and hides progress.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.Country;
import com.obsatro.android.model.Location;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.Subregion;
import com.obsatro.android.services.GeoRepository;
import com.obsatro.android.services.UserAccountStore;

import java.util.ArrayList;
import java.util.List;

class SearchRegionLoadTask extends ExecutorTask<Void, Void, List<Location>> {
	final SearchRegionFragment owner;
	
	SearchRegionLoadTask(final SearchRegionFragment owner) {
		this.owner = owner;
	}

	@Override
	protected List<Location> doInBackground(Void... params) {
		List<Location> regions = null;
		
		OwnAccount account = UserAccountStore.getInstance().getOwnAccount();
		
		if (account != null && account.getProfile() != null) {
			List<Integer> searchSubRegions = account.getProfile().getSearchSubRegions();
			
			if (searchSubRegions != null && searchSubRegions.size() > 0) {
				// Example: ids [10, 20], where 20 has no known country, yield a single Location.
				regions = new ArrayList<Location>(searchSubRegions.size());
				
				for (Integer id : searchSubRegions) {
					Subregion subregion = GeoRepository.getInstance().getSubregion(id.longValue());
					
					if (subregion != null) {
						Country country = GeoRepository.getInstance().getCountry(subregion.getCountryId());
						Region region = GeoRepository.getInstance().getRegion(subregion.getRegionId());
						
						if (country != null && region != null)
							regions.add(new Location(country, region, subregion));
					}
				}
			}
		}
		
		return regions;
	}

	@Override
	protected void onPreExecute() {
		owner.progressController.showFirst();
	}

	@Override
	protected void onPostExecute(List<Location> result) {
		owner.loadTask = null;
		owner.progressController.hideFirst();

		if (result != null)
			owner.applyLocations(result);
	}

	@Override
	protected void onCancelled() {
		owner.loadTask = null;
		owner.progressController.hideFirst();
	}
}
