/*
 * Lists, deletes and marks as seen photo events through PhotoEventApi. Marking events seen also
 * clears the local PHOTO counter.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.PhotoEventApi;
import com.obsatro.android.model.CountDTO.CounterType;
import com.obsatro.android.model.PhotoEvent;

import java.util.Collections;
import java.util.List;

public class PhotoEventService {

    private static PhotoEventService instance;

    public static PhotoEventService getInstance() {
        if (instance == null) {
            synchronized (PhotoEventService.class) {
                if (instance == null) instance = new PhotoEventService();
            }
        }
        return instance;
    }

    public List<PhotoEvent> getPhotoEvents(int offset, int max) {
        List<PhotoEvent> photoEvents = PhotoEventApi.getInstance().getPhotoEvents(offset, max);
        // A null API result becomes an immutable empty list, so callers can iterate without a null
        // check but must not add to it.
        return photoEvents == null ? Collections.<PhotoEvent>emptyList() : photoEvents;
    }

    public void deletePhotoEvent(PhotoEvent photoRequest) {
        // An event is addressed by its partner's id together with the event type.
        PhotoEventApi.getInstance().deletePhotoEvent(photoRequest.getPartner().getId(), photoRequest.getType());
    }

    public void markPhotoEventsSeen(String partnerId) {
        // The local counter is reset before the server call, so it is cleared even if marking read
        // then fails.
        CounterService.getInstance().resetCounter(CounterType.PHOTO);
        PhotoEventApi.getInstance().markRead(partnerId);
    }
}
