/*
 * Pages matches and posts read and delete markers through an eagerly created shared instance.
 * Every marker call returns the Boolean from the response unchanged.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.Match;

import java.util.HashMap;
import java.util.List;

public class MatchService extends ApiClient<MatchService> {

	private static MatchService instance = new MatchService();

	public static MatchService getInstance() {
		if (instance == null) {
			synchronized (MatchService.class) {
				if (instance == null) {
					instance = new MatchService();
				}
			}
		}
		return instance;
	}

	public List<Match> getMatches(String timestamp, String count) {
		// fullProfile=false is written straight into the URL, while dayFilter and image size go
		// through the map along with count and timestamp.
		List<Match> matchLists = get(
				"/api/v1/matching/list?count={count}&timestamp={timestamp}&dayFilter={dayFilter}&profileImgSize={profileImgSize}&fullProfile=false",
				MatchList.class,
				new HashMap<String, String>() {
					{
						put("count", count);
						put("timestamp", timestamp);
						put("dayFilter", "false");
						put("profileImgSize",
								"PROFILE_MATCH");
					}
				});
		return matchLists;
	}

	public Boolean markMatchRead(String matchId) {
		Boolean marked = post("/api/v1/matching/match/{matchId}/read",
				Boolean.class, ImmutableMap.of("matchId", matchId));
		return marked;
	}

	public Boolean markPartnerRead(String partnerId) {
		// Unlike the match-id calls, the partner id goes in the query string rather than the path.
		Boolean marked = post(
				"/api/v1/matching/partner/read?partnerId={partnerId}",
				Boolean.class, ImmutableMap.of("partnerId", partnerId));
		return marked;
	}

	public Boolean deleteMatch(String matchId) {
		// Posts with no body, as the read markers do.
		Boolean deleted = post("/api/v1/matching/match/{matchId}/delete",
				Boolean.class, ImmutableMap.of("matchId", matchId));
		return deleted;
	}

}
