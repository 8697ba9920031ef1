package com.obsatro.android.api;

/**
 * Updates single profile settings of the logged-in user.
 */
public class ProfileUpdater extends ApiClient<ProfileUpdater> {

    private static ProfileUpdater instance;

    private ProfileUpdater() {
    }

    public static ProfileUpdater getInstance() {
        if (instance == null) {
            synchronized (ProfileUpdater.class) {
                if (instance == null) {
                    instance = new ProfileUpdater();
                }
            }
        }
        return instance;
    }

    public void updateTimeZone(String timeZone) {
        // The zone id (e.g. Europe/Berlin) holds a slash, so it goes in the body, as raw text.
        post("/api/v1/user/timezone", timeZone, Void.class);
    }
}
