/*
 * Lists photo events page by page from PhotoEventService under the photo counter, using a
 * PhotoEventAdapter for the rows.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.R;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.PhotoEvent;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.PhotoEventService;
import com.obsatro.android.utils.ResourceStrings;

import java.util.List;

/**
 * Photo-event list on top of EventListFragment. The base class hands items over as Object, and
 * each override casts them to PhotoEvent.
 */
public class PhotoEventsFragment extends EventListFragment {

    @Override
    protected boolean isUnlocked(Object o) {
        // An event counts as unlocked when its partner has feature 1 or feature 2 available.
        PhotoEvent event = (PhotoEvent) o;
        return isEventUnlockable(event);
    }

    @Override
    protected boolean canOpenItem(Object o) {
        // Events without a partner are not opened.
        PhotoEvent event = (PhotoEvent) o;
        return hasPartner(event);
    }

    @Override
    protected String getItemName(Object o) {
        PhotoEvent event = (PhotoEvent) o;
        return getPartnerId(event);
    }

    @Override
    protected void removeItem(Object o) {
        // Removing an item deletes the photo event through PhotoEventService.
        PhotoEvent photoEvent = (PhotoEvent) o;
        markSeen(photoEvent);
    }

    @Override
    protected CountDTO.CounterType getCounterType() {
        return CountDTO.CounterType.PHOTO;
    }

    @Override
    protected List<PhotoEvent> loadItems(int offset, int pageSize) {
        return PhotoEventService.getInstance().getPhotoEvents(offset, pageSize);
    }

    protected void markSeen(PhotoEvent photoEvent) {
        PhotoEventService.getInstance().deletePhotoEvent(photoEvent);
    }

    protected String getPartnerId(PhotoEvent photoEvent) {
        return photoEvent.getPartner().getId();
    }

    protected boolean hasPartner(PhotoEvent item) {
        return item.getPartner() != null;
    }

    protected boolean isEventUnlockable(PhotoEvent photoEvent) {
        return photoEvent.getPartner().featureAvailable(1)
                || photoEvent.getPartner().featureAvailable(2);
    }

    @Override
    protected SelectableAdapter createAdapter() {
        return new PhotoEventAdapter(this);
    }

    /**
     * The source label is the drawer title of the photo events section.
     */
    @Override
    protected String getSource() {
        return getResources().getString(R.string.drawer_title_section_photo_events);
    }

    /**
     * The unlock feature key is read from a string resource by name when called, so it needs the
     * fragment to be attached to an activity.
     */
    @Override
    protected String getFeatureKey() {
        return ResourceStrings.getStringByName("coins_unlock_OPEN_PROFILE_SUFFIX_PHOTOS", this.getActivity());
    }

    @Override
    protected String getUpgradeSource() {
        return SourceType.PHOTO_EVENTS.getName();
    }

    @Override
    protected void trackScreenView() {
        AnalyticsTracker.getInstance().trackScreen(ScreenView.VISITORS);
    }
}
