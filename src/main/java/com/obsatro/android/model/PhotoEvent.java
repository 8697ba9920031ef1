/*
 * Photo release or request event involving a partner, with a read flag and a date. Equality and
 * hashing cover all four fields, so equal events collapse to one entry in hash sets.
 */
package com.obsatro.android.model;

public final class PhotoEvent {

    public enum Type {
        PHOTO_RELEASED,
        PHOTO_REQUESTED;
    }

    private boolean read;
    private Type type;
    private long date;
    private PartnerAccount partner;

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public Type getType() {
        return type;
    }

    public long getDate() {
        return date;
    }

    public PartnerAccount getPartner() {
        return partner;
    }

    public void setPartner(final PartnerAccount partner) {
        this.partner = partner;
    }

    /**
     * Requires exactly the same class, unlike an instanceof check, and compares read, date, type
     * and partner. Partner comparison uses PartnerAccount.equals, and two null partners count as
     * equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PhotoEvent that = (PhotoEvent) o;

        if (read != that.read) return false;
        if (date != that.date) return false;
        if (type != that.type) return false;
        return !(partner != null ? !partner.equals(that.partner) : that.partner != null);

    }

    /**
     * Combines the same four fields as equals: it starts from read as 1 or 0 and folds the long
     * date into an int. A null type or partner adds 0.
     */
    @Override
    public int hashCode() {
        int result = (read ? 1 : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (int) (date ^ (date >>> 32));
        result = 31 * result + (partner != null ? partner.hashCode() : 0);
        return result;
    }
}
