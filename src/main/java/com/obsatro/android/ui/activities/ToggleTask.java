/*
 * Allows or denies pictures for one target through ChatService off the main thread.
 */
package com.obsatro.android.ui.activities;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.services.ChatService;

public class ToggleTask extends ExecutorTask<ToggleRequest, Void, Boolean> {
    @Override
    protected Boolean doInBackground(ToggleRequest... params) {
        // Only the first request is used: favorite true allows and false denies.
        ToggleRequest request = params[0];
        if (request.favorite) {
            ChatService.getInstance().allowPictures(request.targetId);
        } else {
            ChatService.getInstance().denyPictures(request.targetId);
        }

        return true;
    }

}
