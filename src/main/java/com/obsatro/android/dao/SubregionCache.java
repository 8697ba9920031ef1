/*
 * Caches subregions per region in a local database through ActiveAndroid, one SubregionStorage row
 * per subregion, keyed by region id and subregion id. saveSubregions replaces all rows of a region
 * at once and stamps each row with the save time. getSubregionsByRegionId treats the whole region
 * as missing once any row has outlived its retention timeout, so callers fetch the data again and
 * save it.
 */
package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.obsatro.android.model.Subregion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubregionCache {

	/**
	 * The instance is created when the class loads, so getInstance returns this object.
	 */
	private static SubregionCache instance = new SubregionCache();

	public static SubregionCache getInstance() {
		if (instance == null) {
			synchronized (SubregionCache.class) {
				if (instance == null) {
					instance = new SubregionCache();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null both when nothing is stored for the region and when any row is stale, so null
	 * means the region must be reloaded. Example: a row saved two hours ago with a retention
	 * timeout of 3,600,000 ms is before now minus one hour, so the call returns null.
	 */
	public List<Subregion> getSubregionsByRegionId(final Long regionId) {
		final List<SubregionStorage> storages = new Select().from(SubregionStorage.class).where("regionId = ?", regionId).execute();
		if (storages != null && storages.size() > 0) {
			final List<Subregion> subregions = new ArrayList<>();
			for (SubregionStorage storage : storages) {
				if (storage.getLocalDbUpdateDate().before(new Date(System.currentTimeMillis() - storage.getRetentionTimeout()))) {
					subregions.clear();
					return null;
				}
				subregions.add(storage.getSubregion());
			}
			return subregions;
		}
		return null;
	}

	public Subregion getSubregion(final Long subregionId) {
		// executeSingle yields the first matching row or null, and a null row gives a null result.
		SubregionStorage storage = new Select().from(SubregionStorage.class).where("subregionId = ?", subregionId).executeSingle();
		return storage != null ? storage.getSubregion() : null;
	}

	public void deleteByRegionId(final Long regionId) {
		new Delete().from(SubregionStorage.class).where("regionId = ?", regionId).execute();
	}

	public void saveSubregions(final Long regionId, final List<Subregion> subregions) {
		// With a null region id or a null or empty list nothing is written, and the rows already
		// stored for the region stay.
		if (regionId != null && subregions != null && subregions.size() > 0) {
			final List<SubregionStorage> storages = new ArrayList<>();
			for (Subregion subregion : subregions) {
				final SubregionStorage storage = new SubregionStorage();
				storage.setCountryId(subregion.getCountryId());
				storage.setRegionId(regionId);
				storage.setSubregionId(subregion.getId());
				storage.setSubregion(subregion);
				storages.add(storage);
			}
			// Deleting the old rows and saving the new ones are handed to PersistentModel.exec as
			// one task, and the update date is set inside it, at the time the task runs.
			PersistentModel.exec(new TransactionTask() {
				@Override
				public void run() {
					deleteByRegionId(regionId);
					for (SubregionStorage storage : storages) {
						storage.setLocalDbUpdateDate(new Date());
						storage.save();
					}
				}
			});
		}
	}
}
