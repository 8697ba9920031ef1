/*
 * Mutable bean linking one partner account to the kind of newsfeed event recorded for it; both
 * fields start null.
 */
package com.obsatro.android.model;

public class Newsfeed {

    private PartnerAccount partner;

    private NewsfeedEvent newsFeedEvent;

    public NewsfeedEvent getNewsFeedEvent() {
        return newsFeedEvent;
    }

    public void setNewsFeedEvent(NewsfeedEvent newsFeedEvent) {
        this.newsFeedEvent = newsFeedEvent;
    }

    public PartnerAccount getPartner() {
        return partner;
    }

    public void setPartner(PartnerAccount partner) {
        this.partner = partner;
    }
}
