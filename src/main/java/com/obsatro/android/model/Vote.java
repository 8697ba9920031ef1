/*
 * Holds a vote from a voter to a voted user, with two separate read flags, a receipt time and the
 * related partner account.
 */
package com.obsatro.android.model;

import java.util.Date;

/**
 * Defines no equals or hashCode, so two Votes are equal only when they are the same instance.
 */
public class Vote {
	private String voterId;
	private String votedId;
	private Boolean read;
	/**
	 * Kept apart from read; both are boxed Booleans and stay null until set.
	 */
	private Boolean readByVoter;
	private Date receivedAt;

	private PartnerAccount partner;

	public String getVoterId() {
		return voterId;
	}

	public void setVoterId(String voterId) {
		this.voterId = voterId;
	}

	public String getVotedId() {
		return votedId;
	}

	public void setVotedId(String votedId) {
		this.votedId = votedId;
	}

	public Boolean getRead() {
		return read;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}

	public Boolean getReadByVoter() {
		return readByVoter;
	}

	public void setReadByVoter(Boolean readByVoter) {
		this.readByVoter = readByVoter;
	}

	public Date getReceivedAt() {
		return receivedAt;
	}

	public void setReceivedAt(Date receivedAt) {
		this.receivedAt = receivedAt;
	}

	public PartnerAccount getPartner() {
		return partner;
	}

	public void setPartner(PartnerAccount partner) {
		this.partner = partner;
	}
}
