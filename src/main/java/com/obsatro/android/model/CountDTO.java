/*
 * Carries one unread counter as transferred: its counter type, how many items are unread and
 * whether it has been seen. Equality and the hash code use all three fields.
 */
package com.obsatro.android.model;

import java.io.Serializable;

public final class CountDTO {

	private CounterType type;
	private int unread;
	private boolean seen;

	public CounterType getType() {
		return type;
	}

	public void setType(CounterType type) {
		this.type = type;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public boolean isSeen() {
		return seen;
	}

	public void setSeen(boolean seen) {
		this.seen = seen;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		final CountDTO countDTO = (CountDTO) o;

		if (unread != countDTO.unread)
			return false;
		if (seen != countDTO.seen)
			return false;
		return type == countDTO.type;

	}

	@Override
	public int hashCode() {
		// Combines the fields with the usual multiply-by-31 scheme. For example, a null type,
		// unread 2 and seen true give (0*31+2)*31+1 = 63.
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + unread;
		result = 31 * result + (seen ? 1 : 0);
		return result;
	}

	/**
	 * The counter categories, also used by Counter and DrawerItem.
	 */
	public enum CounterType implements Serializable {
		VISIT, COMPLIMENT, PHOTO, CHAT, MATCH, QOD, LIKE;
	}
}
