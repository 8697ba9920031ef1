/*
 * Holds one profile visit: who visited whom, when it arrived, whether it was read, and the related
 * partner account. Equality and hashing use visitorId, visitedId, receivedAt and read but leave
 * partner out. Two visits that differ only in the attached account therefore compare equal and
 * hash alike.
 */
package com.obsatro.android.model;

import java.util.Date;

public final class Visit {
    private String visitorId;
    private String visitedId;
    private Date receivedAt;
    /**
     * Boxed Boolean, so read may be null as well as true or false.
     */
    private Boolean read;

    private PartnerAccount partner;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitedId() {
        return visitedId;
    }

    public void setVisitedId(String visitedId) {
        this.visitedId = visitedId;
    }

    public Date getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(Date receivedAt) {
        this.receivedAt = receivedAt;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public PartnerAccount getPartner() {
        return partner;
    }

    public void setPartner(PartnerAccount partner) {
        this.partner = partner;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Visit visit = (Visit) o;

        // Each field check handles null: two null values count as equal, and null against a
        // non-null value does not.
        if (visitorId != null ? !visitorId.equals(visit.visitorId) : visit.visitorId != null)
            return false;
        if (visitedId != null ? !visitedId.equals(visit.visitedId) : visit.visitedId != null)
            return false;
        if (receivedAt != null ? !receivedAt.equals(visit.receivedAt) : visit.receivedAt != null)
            return false;
        // The double negation yields true when read matches, including when both are null.
        return !(read != null ? !read.equals(visit.read) : visit.read != null);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, using the multiplier 31; a null
        // field adds 0.
        int result = visitorId != null ? visitorId.hashCode() : 0;
        result = 31 * result + (visitedId != null ? visitedId.hashCode() : 0);
        result = 31 * result + (receivedAt != null ? receivedAt.hashCode() : 0);
        result = 31 * result + (read != null ? read.hashCode() : 0);
        return result;
    }
}
