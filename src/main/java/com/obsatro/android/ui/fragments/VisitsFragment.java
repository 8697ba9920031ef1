/*
 * Supplies the visitor-specific parts that EventListFragment asks for: the layout, the adapter,
 * titles and keys, the VISIT counter, paging and deletion through VisitService, and screen
 * tracking. Visits without a partner can't be opened, and the unlock check reads the partner's
 * features.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.R;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.model.Visit;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.VisitService;
import com.obsatro.android.utils.ResourceStrings;

import java.util.List;

public class VisitsFragment extends EventListFragment<Visit> {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_visits;
    }

    @Override
    protected VisitsAdapter createAdapter() {
        return new VisitsAdapter(this);
    }

    @Override
    protected String getSource() {
        // Returns the localized drawer title, so the value changes with the device language.
        return getResources().getString(R.string.drawer_title_section_visitors);
    }

    @Override
    protected String getFeatureKey() {
        // Looked up by resource name through ResourceStrings, with the activity as context.
        return ResourceStrings.getStringByName("coins_unlock_OPEN_PROFILE_SUFFIX_VISITOR", getActivity());
    }

    @Override
    protected String getUpgradeSource() {
        return SourceType.VISITORS.getName();
    }

    @Override
    protected CountDTO.CounterType getCounterType() {
        return CountDTO.CounterType.VISIT;
    }

    @Override
    protected List<Visit> loadItems(int offset, int pageSize) {
        // The offset and page size go straight to VisitService unchanged.
        return VisitService.getInstance().getVisits(offset, pageSize);
    }

    @Override
    protected void removeItem(Visit item) {
        VisitService.getInstance().deleteVisit(item);
    }

    @Override
    protected void trackScreenView() {
        AnalyticsTracker.getInstance().trackScreen(ScreenView.VISITORS);
    }

    @Override
    protected String getItemName(Visit item) {
        // Uses the visitor id, which is read even when the visit has no partner.
        return item.getVisitorId();
    }

    @Override
    protected boolean canOpenItem(Visit item) {
        return item.getPartner() != null;
    }

    /**
     * Dereferences the partner without a null check, so call this only when canOpenItem is true.
     * True if feature 1 or feature 2 is available.
     */
    @Override
    protected boolean isUnlocked(Visit item) {
        return item.getPartner().featureAvailable(1) || item.getPartner().featureAvailable(2);
    }

}
