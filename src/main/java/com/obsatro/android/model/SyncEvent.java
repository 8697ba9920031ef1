/*
 * Stores, through ActiveAndroid, a version number for each sync category in the sync_events table.
 */
package com.obsatro.android.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.obsatro.android.dao.PersistentModel;

import java.util.Locale;

@Table(name = "sync_events")
public class SyncEvent extends PersistentModel {

	/**
	 * Unique with REPLACE on conflict, so saving a second row of the same type replaces the first,
	 * which leaves one stored version per type.
	 */
	@Column(notNull = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	private SyncEventType type;

    @Column
    private long version = 0;

    public SyncEventType getType() {
		return type;
	}

    public long getVersion() {
        return version;
    }

    public SyncEvent() {
	}

	public SyncEvent(SyncEventType type, long version) {
		this.type = type;
        this.version = version;
	}

	public enum SyncEventType {
		COUNTS, MATCHES, CONVERSATIONS, COMPLIMENTS;
		/**
		 * Uses Locale.ROOT so that COMPLIMENTS always becomes "compliments", whatever the device
		 * locale's case rules.
		 */
		public String getName() {
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
