/*
 * Feeds a pager of notification categories, one page per CounterGroup, each a
 * NotificationsFragment listing that category's entries as PartnerItems. Callers build it with
 * create and then push groups and the account through setData. setData replaces the groups only
 * when they differ by CounterGroup.equals, and it forces every page to be rebuilt. getItem looks
 * up the page's type and turns that type's raw Visit, Compliment or PhotoEvent list into
 * PartnerItems.
 */
package com.obsatro.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableList;
import com.obsatro.android.App;
import com.obsatro.android.model.Compliment;
import com.obsatro.android.model.CountDTO.CounterType;
import com.obsatro.android.model.Counter;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PhotoEvent;
import com.obsatro.android.model.Visit;
import com.obsatro.android.ui.fragments.NavigationFooterFragment;
import com.obsatro.android.ui.fragments.NotificationsFragment;
import com.obsatro.android.ui.fragments.PartnerItem;
import com.obsatro.android.utils.ResourceStrings;

import java.util.Collections;
import java.util.List;

public class CounterPagerAdapter extends FragmentStatePagerAdapter {
    
    private List<CounterGroup<?>> groups;
    
    private OwnAccount account;
    
    private NavigationFooterFragment footer;
    
    private CounterPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    /**
     * Starts with an empty immutable list, so groups is non-null and getCount returns 0 before the
     * first setData call.
     */
    public static CounterPagerAdapter create(FragmentManager fm, NavigationFooterFragment footer) {
        CounterPagerAdapter adapter = new CounterPagerAdapter(fm);
        adapter.groups = ImmutableList.of();
        adapter.footer = footer;
        return adapter;
    }
    
    public void setData(List<CounterGroup<?>> groups, OwnAccount account) {
        // Equal groups leave the adapter untouched, including the account, so passing only a new
        // account does not refresh the pages.
        if (this.groups == null || !this.groups.equals(groups)) {
            // Copies into an ImmutableList, so later changes to the caller's list do not alter the
            // pages; a null element in groups makes this copy throw.
            this.groups = ImmutableList.copyOf(groups);
            this.account = account;
            notifyDataSetChanged();
        }
    }
    
    @Override
    public Fragment getItem(int position) {
        NotificationsFragment fr = NotificationsFragment.newInstance(getItemsForType(groups.get(position).type),
            groups.get(position).type, this.account, footer);
        return fr;
    }
    
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    
    /**
     * Types other than VISIT, COMPLIMENT and PHOTO get an empty list, so their pages open with no
     * entries.
     */
    private List<PartnerItem> getItemsForType(CounterType counterType) {
        switch (counterType) {
            case VISIT:
                return getVisitItems();
            case COMPLIMENT:
                return getComplimentItems();
            case PHOTO:
                return getPhotoItems();
            default:
                return Collections.emptyList();
        }
    }
    
    /**
     * The cast assumes the VISIT group holds Visit objects; any other element type fails with
     * ClassCastException inside apply. ImmutableList.copyOf runs the lazy Iterables.transform
     * once, so the result is a fixed snapshot.
     */
    @SuppressWarnings("unchecked")
    private List<PartnerItem> getVisitItems() {
        return ImmutableList.copyOf(Iterables.transform((List<Visit>) getRawItems(CounterType.VISIT), new Function<Visit, PartnerItem>() {
            
            @Override
            public PartnerItem apply(Visit visit) {
                // A visit without a partner becomes a placeholder item with empty name and photo
                // and feature mask 0, so the list keeps one entry per visit.
                return visit.getPartner() != null
                    ? new PartnerItem(visit.getPartner().getContactNameOrId(), visit.getPartner()
                        .getProfilePhotoUrl(), visit.getPartner().getFeatureMask()) : new PartnerItem("", "", 0);
            }
        }));
    }
    
    @SuppressWarnings("unchecked")
    private List<PartnerItem> getComplimentItems() {
        return ImmutableList.copyOf(Iterables.transform((List<Compliment>) getRawItems(CounterType.COMPLIMENT), new Function<Compliment, PartnerItem>() {
            
            @Override
            public PartnerItem apply(Compliment compl) {
                return compl.getPartner() != null ? new PartnerItem(compl.getPartner().getContactNameOrId(), compl
                    .getPartner().getProfilePhotoUrl(), compl.getPartner().getFeatureMask()) : new PartnerItem("", "",
                    0);
            }
        }));
    }
    
    @SuppressWarnings("unchecked")
    private List<PartnerItem> getPhotoItems() {
        return ImmutableList.copyOf(Iterables.transform((List<PhotoEvent>) getRawItems(CounterType.PHOTO), new Function<PhotoEvent, PartnerItem>() {
            
            @Override
            public PartnerItem apply(PhotoEvent photo) {
                return photo.getPartner() != null ? new PartnerItem(photo.getPartner().getContactNameOrId(), photo
                    .getPartner().getProfilePhotoUrl(), photo.getPartner().getFeatureMask()) : new PartnerItem("", "",
                    0);
            }
        }));
    }
    
    /**
     * Returns the items of the first group with the given type. If no group matches it returns an
     * empty list, which gives an empty page.
     */
    private List<?> getRawItems(CounterType type) {
        for (CounterGroup<?> group : groups) {
            if (group.type == type) {
                return group.items;
            }
        }
        return Collections.emptyList();
    }
    
    /**
     * Returns the Counter of the page at position; position must be below getCount.
     */
    public Counter getCounter(int position) {
        return groups == null ? null : groups.get(position).counter;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return ResourceStrings.getStringByName("notification_category_" + groups.get(position).type.name(),
            App.getAppContext());
    }
    
    @Override
    public int getCount() {
        return groups.size();
    }
    
}
