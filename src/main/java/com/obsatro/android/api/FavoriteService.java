/*
 * Eagerly created shared instance for the favorites endpoints. It pages the list by count and
 * timestamp, creates a favorite from a posted body and deletes one by partner id.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.Favorite;

import java.util.HashMap;
import java.util.List;

public class FavoriteService extends ApiClient<FavoriteService> {

	private static FavoriteService instance = new FavoriteService();

	public static FavoriteService getInstance() {
		if (instance == null) {
			synchronized (FavoriteService.class) {
				if (instance == null) {
					instance = new FavoriteService();
				}
			}
		}
		return instance;
	}

	public List<Favorite> getFavorites(String timestamp, String count) {
		// The double-brace initializer is an anonymous HashMap subclass whose instance block reads
		// count and timestamp, so both must stay effectively final.
		List<Favorite> favorites = get(
				"/api/v1/favorites/list?count={count}&timestamp={timestamp}&profileImgSize={profileImgSize}&fullProfile={fullProfile}",
				FavoriteList.class,
				new HashMap<String, String>() {{
					put("count", count);
					put("timestamp", timestamp);
					put("fullProfile", "false");
					put("profileImgSize", "PROFILE_MATCH");
				}});
		return favorites;
	}

	public Favorite addFavorite(final String partnerId, Favorite favorite) {
		// The favorite argument goes out as the request body, and fullProfile is fixed to false.
		Favorite body = post(
				"/api/v1/favorites/partner/{partnerId}/create?fullProfile={fullProfile}",
				favorite, Favorite.class,
				new HashMap<String, String>() {{
					put("partnerId", partnerId);
					put("fullProfile", "false");
				}});
		return body;
	}

	public Boolean removeFavorite(final String partnerId) {
		// Uses the post form with no body, and the Boolean comes straight from the response.
		Boolean deleted = post("/api/v1/favorites/partner/{partnerId}/delete",
				Boolean.class, new HashMap<String, String>() {{
					put("partnerId", partnerId);
				}});
		return deleted;
	}
}
