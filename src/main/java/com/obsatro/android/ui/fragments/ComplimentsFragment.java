/*
 * Binds the generic event list to compliments: pages are loaded and deleted through
 * ComplimentService, with the compliment counter, source strings and upgrade source supplied here.
 * The item hooks take Object and cast to Compliment, so the list must hold only compliments.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.R;
import com.obsatro.android.model.Compliment;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.ComplimentService;
import com.obsatro.android.utils.ResourceStrings;

import java.util.List;

public class ComplimentsFragment extends EventListFragment {

    @Override
    protected boolean isUnlocked(Object obj) {
        // An item counts as unlocked when its partner reports either feature 1 or feature 2 as
        // available.
        return isFeatureUnlocked((Compliment)obj);
    }

    @Override
    protected boolean canOpenItem(Object obj) {
        // Only compliments that have a partner can be opened.
        return hasPartner((Compliment)obj);
    }

    @Override
    protected String getItemName(Object obj) {
        // The item name the list uses is the partner's id.
        return getPartnerId((Compliment)obj);
    }

    @Override
    protected void removeItem(Object obj) {
        deleteCompliment((Compliment)obj);
    }

    @Override
    protected CountDTO.CounterType getCounterType() {
        return CountDTO.CounterType.COMPLIMENT;
    }

    @Override
    protected List<Compliment> loadItems(int offset, int count) {
        // Offset and count go to the service unchanged for paging.
        return ComplimentService.getInstance().getCompliments(offset, count);
    }

    protected void deleteCompliment(Compliment item) {
        ComplimentService.getInstance().deleteCompliment(item);
    }

    protected String getPartnerId(Compliment item) {
        return item.getPartner().getId();
    }

    protected boolean hasPartner(Compliment item) {
        return item.getPartner() != null;
    }

    protected boolean isFeatureUnlocked(Compliment item) {
        return item.getPartner().featureAvailable(1) ||
                item.getPartner().featureAvailable(2);
    }

    @Override
    protected SelectableAdapter createAdapter() {
        return new ComplimentsAdapter(this);
    }

    @Override
    protected String getSource() {
        return getResources().getString(R.string.drawer_title_section_compliments);
    }

    @Override
    protected String getFeatureKey() {
        // The string is looked up by name at runtime, so a resource with exactly this name must
        // exist.
        return ResourceStrings.getStringByName("coins_unlock_OPEN_PROFILE_SUFFIX_COMPLIMENTS", getActivity());
    }

    @Override
    protected String getUpgradeSource() {
        return SourceType.COMPLIMENTS.getName();
    }

    @Override
    protected void trackScreenView() {
        AnalyticsTracker.getInstance().trackScreen(ScreenView.VISITORS);
    }


}
