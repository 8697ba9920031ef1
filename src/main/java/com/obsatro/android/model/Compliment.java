/*
 * Represents one compliment from a partner, either a LIKE or a FAVORITE, with its timestamp and
 * read flag. Equality covers all four fields, so two compliments that differ only in read state
 * are unequal.
 */
package com.obsatro.android.model;

public final class Compliment {

	private PartnerAccount partner;
	private Type type;
	private long timestamp;
	private boolean read;

	public PartnerAccount getPartner() {
		return partner;
	}

	public void setPartner(PartnerAccount partner) {
		this.partner = partner;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	/**
	 * Compares the type by identity, which is enough for enum constants, and compares the partner
	 * with a null-safe equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Compliment compliment = (Compliment) o;

		if (timestamp != compliment.timestamp)
			return false;
		if (read != compliment.read)
			return false;
		if (type != compliment.type)
			return false;
		if (partner != null ? !partner.equals(compliment.partner) : compliment.partner != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = type != null ? type.hashCode() : 0;
		// Folds the 64-bit timestamp into 32 bits by XOR of its high and low halves, as
		// Long.hashCode does. For example, 2^32 + 5 gives 1 XOR 5 = 4.
		result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
		result = 31 * result + (read ? 1 : 0);
		result = 31 * result + (partner != null ? partner.hashCode() : 0);
		return result;
	}

	public enum Type {

		LIKE, FAVORITE;

	}
}
