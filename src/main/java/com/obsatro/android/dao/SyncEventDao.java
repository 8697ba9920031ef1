/*
 * Reads, saves and clears SyncEvent records in the ActiveAndroid store through one shared
 * instance.
 */
package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.obsatro.android.model.SyncEvent;

public class SyncEventDao {

	private static SyncEventDao instance = new SyncEventDao();

	public static SyncEventDao getInstance() {
		if (instance == null) {
			synchronized (SyncEventDao.class) {
				if (instance == null) {
					instance = new SyncEventDao();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns the first record of the given type, or null when no record of that type exists.
	 */
	public SyncEvent findByType(final SyncEvent.SyncEventType type) {
		return new Select().from(SyncEvent.class).where("type = ?", type).executeSingle();
	}

	public void save(final SyncEvent syncEvent) {
		syncEvent.save();
	}

	/**
	 * Removes every SyncEvent row, whatever its type.
	 */
	public void deleteAll() {
		new Delete().from(SyncEvent.class).execute();
	}
}
