/*
 * Forwards newsfeed generation, listing and event logging to the NewsfeedApi singleton, with no
 * caching.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.Newsfeed;
import com.obsatro.android.model.NewsfeedEvent;

import java.util.List;

/**
 * Singleton for newsfeed calls. Each method makes a single getInstance() call and returns
 * the result unchanged.
 */
public class NewsfeedService extends CacheHelper {

    /**
     * Eagerly created, so getInstance normally skips the lock.
     */
    private static NewsfeedService instance = new NewsfeedService();

    public static NewsfeedService getInstance() {
        if (instance == null) {
            synchronized (NewsfeedService.class) {
                if (instance == null) {
                    instance = new NewsfeedService();
                }
            }
        }
        return instance;
    }

    private NewsfeedService() {
    }

    public Boolean generateNewsfeed() {
        // Returns the API's boxed Boolean.
        return com.obsatro.android.api.NewsfeedApi.getInstance().generateNewsfeed();
    }

    public List<Newsfeed> getNewsfeed() {
        return com.obsatro.android.api.NewsfeedApi.getInstance().getNewsfeedList();
    }

    public Boolean logEvent(String userId, NewsfeedEvent event) {
        // Logging an event maps to the API's markNewsfeedRead with the user id and event.
        return com.obsatro.android.api.NewsfeedApi.getInstance().markNewsfeedRead(userId, event);
    }
}
