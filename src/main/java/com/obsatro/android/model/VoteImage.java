/*
 * Holds a vote candidate that is only read. The ids and url come back through getters, and the
 * partner field carries the full PartnerAccount of the photo's owner.
 */
package com.obsatro.android.model;

import java.io.Serializable;

/**
 * A partner's photo offered for a hot-or-not vote.
 */
public class VoteImage implements Serializable {

    private String votedId;

    private String imageId;

    private String url;

    private PartnerAccount partner;

    public String getVotedId() {
        return votedId;
    }

    public String getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }

    public PartnerAccount getPartner() {
        return partner;
    }
}
