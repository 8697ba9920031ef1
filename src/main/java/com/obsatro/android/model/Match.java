/*
 * Mutable bean for a match: its id, the matched partner account, the time it arrived, and whether
 * it was instant and has been read.
 */
package com.obsatro.android.model;

public class Match {

    private String matchId;

    /**
     * Boxed Boolean, so null differs from false, and unboxing an unset value throws
     * NullPointerException.
     */
    private Boolean instantMatch;

    private Long receivedAt;

    /**
     * Same three states as instantMatch: null, true or false.
     */
    private Boolean read;

    private PartnerAccount matchUser;

    public String getMatchId() {
        return this.matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public Boolean getInstantMatch() {
        return this.instantMatch;
    }

    public void setInstantMatch(Boolean instantMatch) {
        this.instantMatch = instantMatch;
    }

    public Long getReceivedAt() {
        return this.receivedAt;
    }

    public void setReceivedAt(Long receivedAt) {
        this.receivedAt = receivedAt;
    }

    public Boolean getRead() {
        return this.read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public PartnerAccount getMatchUser() {
        return this.matchUser;
    }

    public void setMatchUser(PartnerAccount matchUser) {
        this.matchUser = matchUser;
    }

}
