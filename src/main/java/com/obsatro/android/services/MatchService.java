/*
 * Forwards match listing and state changes to the API match singleton, named by its full package
 * because it shares this class's simple name. Several methods map to API calls with different
 * names.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.Match;

import java.util.List;

public class MatchService extends CacheHelper {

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

    private MatchService() {
    }

    public List<Match> getMatches(String currentUserId, String filterQuery) {
        // filterQuery is passed to the API unchanged.
        return com.obsatro.android.api.MatchService.getInstance().getMatches(currentUserId, filterQuery);
    }

    public Boolean archiveMatch(String targetUserId) {
        // Archiving maps to the API's markMatchRead.
        return com.obsatro.android.api.MatchService.getInstance().markMatchRead(targetUserId);

    }

    public Boolean markPartnerRead(String targetUserId) {
        // Returns the API's boxed Boolean unchanged.
        return com.obsatro.android.api.MatchService.getInstance().markPartnerRead(targetUserId);
    }

    public Boolean declineMatch(String targetUserId) {
        // Declining maps to the API's deleteMatch.
        return com.obsatro.android.api.MatchService.getInstance().deleteMatch(targetUserId);
    }

}
