/*
 * Holds a counter value like CountDTO, with the type and the seen flag fixed at construction and
 * only the unread count changeable.
 */
package com.obsatro.android.model;

public final class Counter {

	private final CountDTO.CounterType type;
	private int unread;
	private final boolean seen;

	public Counter(final CountDTO.CounterType type, final int unread, final boolean seen) {
		this.type = type;
		this.unread = unread;
		this.seen = seen;
	}

	public CountDTO.CounterType getType() {
		return type;
	}

	public int getUnread() {
		return unread;
	}

	/**
	 * Changing unread alters equals and hashCode, so a Counter must not be changed while it is a
	 * key in a hash map or set.
	 */
	public void setUnread(int unread) {
		this.unread = unread;
	}

	public boolean isSeen() {
		return seen;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Counter counter = (Counter) o;

		if (unread != counter.unread)
			return false;
		if (seen != counter.seen)
			return false;
		return type == counter.type;

	}

	@Override
	public int hashCode() {
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + unread;
		result = 31 * result + (seen ? 1 : 0);
		return result;
	}
}
