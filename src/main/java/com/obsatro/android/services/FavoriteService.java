/*
 * Forwards favorite reads, saves and deletes to the API favorites singleton. That class shares
 * this one's simple name, so the code must name it by its full package.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.Favorite;

import java.util.List;

/**
 * Singleton over the favorites API. Each call goes through getInstance() and returns the
 * API result unchanged, so nulls and exceptions reach the caller.
 */
public class FavoriteService extends CacheHelper {

    /**
     * Eagerly created when the class loads, so getInstance normally returns it without taking the
     * lock.
     */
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

    private FavoriteService() {
    }

    public List<Favorite> getFavorites(String userId, String favoriteType) {
        return com.obsatro.android.api.FavoriteService.getInstance().getFavorites(userId, favoriteType);
    }

    /**
     * Saving takes the current user's id, while deleting takes only the target user's id.
     */
    public Favorite saveFavorite(String currentUserId, Favorite favoriteToSave) {
        return com.obsatro.android.api.FavoriteService.getInstance().addFavorite(currentUserId, favoriteToSave);
    }

    /**
     * Returns a boxed Boolean straight from the API.
     */
    public Boolean deleteFavorite(String targetUserId) {
        return com.obsatro.android.api.FavoriteService.getInstance().removeFavorite(targetUserId);
    }

}
