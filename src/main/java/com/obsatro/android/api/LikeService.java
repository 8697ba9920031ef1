/*
 * Records votes on partners and reads who voted, through an eagerly created shared instance. like
 * is vote with true, and both end in one create call that carries the vote as a voteType query
 * value.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.Vote;
import com.obsatro.android.model.VoteImage;

import java.util.HashMap;
import java.util.List;

import org.springframework.core.ParameterizedTypeReference;

public class LikeService extends ApiClient<LikeService> {

	private static LikeService instance = new LikeService();

	public static LikeService getInstance() {
		if (instance == null) {
			synchronized (LikeService.class) {
				if (instance == null) {
					instance = new LikeService();
				}
			}
		}
		return instance;
	}

	public void like(final String partnerId) {
		vote(partnerId, true);
	}

	public void vote(final String partnerId, final Boolean vote) {
		// A null vote counts as false, so voteType is always the text true or false.
		boolean b = vote == null ? false : vote;
		post("/api/v1/likes/{partnerId}/create?voteType={voteType}", null, Void.class,
				new HashMap<String, String>() {
					{
						put("partnerId", partnerId);
						put("voteType", Boolean.valueOf(b).toString());
					}
				});
	}

	/**
	 * The voter's id fills the partnerId placeholder of the read marker.
	 */
	public void markVotedRead(final String voterId) {
		post("/api/v1/likes/voted/{partnerId}/read", null, Void.class, new HashMap<String, String>() {
			{
				put("partnerId", voterId);
			}
		});
	}

	public List<Vote> getVotes() {
		// The count is fixed at 100, with overview-size images and no full profile.
		List<Vote> body = get("/api/v1/likes/voted/list?count={count}&profileImgSize={profileImgSize}&fullProfile={fullProfile}",
				new ParameterizedTypeReference<List<Vote>>() {
				},
				new HashMap<String, String>() {
					{
						put("count", "100");
						put("profileImgSize", "PROFILE_OVERVIEW");
						put("fullProfile", "false");
					}
				});
		return body;
	}

	public List<VoteImage> getVotingImages() {

		// Voting images come back as a generic list decoded through a ParameterizedTypeReference,
		// with fullProfile fixed to false.
		List<VoteImage> body = get("/api/v1/likes/voting/images?fullProfile={fullProfile}",
				new ParameterizedTypeReference<List<VoteImage>>() {
				}, ImmutableMap.of("fullProfile", "false"));
		return body;
	}

}
