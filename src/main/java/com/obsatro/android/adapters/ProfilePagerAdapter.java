/*
 * Provides the three pages of another user's profile (about-me, questions and photos), built from
 * the user id, partner account and profile selection held by the adapter. Only the photos page
 * also receives the own account. As a FragmentStatePagerAdapter, it may destroy off-screen
 * fragments and call getItem again to recreate them from the current fields.
 */
package com.obsatro.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.ui.fragments.PartnerAboutMeFragment;
import com.obsatro.android.ui.fragments.PartnerProfilePhotosFragment;
import com.obsatro.android.ui.fragments.QuestionsFragment;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    private PartnerAccount partnerAccount;
    private String userId;
    private ProfileSelection profileSelection;
    private OwnAccount ownAccount;

    public ProfilePagerAdapter(FragmentManager fm, String userId, PartnerAccount account, ProfileSelection profileSelection, OwnAccount ownAccount) {
        super(fm);
        this.userId = userId;
        this.partnerAccount = account;
        this.profileSelection = profileSelection;
        this.ownAccount = ownAccount;
    }

    /**
     * Affects only fragments created by later getItem calls. Fragments already built keep the
     * account they were given.
     */
    public void setPartnerAccount(PartnerAccount account) {
        this.partnerAccount = account;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Null for positions other than 0 to 2, which getCount rules out.
        Fragment fragment = null;

        switch (position) {

            case 0:
                fragment = PartnerAboutMeFragment.newInstance(userId, partnerAccount, profileSelection);
                break;

            case 1:
                fragment = QuestionsFragment.newInstance(userId, partnerAccount, profileSelection);
                break;

            case 2:
                fragment = PartnerProfilePhotosFragment.newInstance(userId, partnerAccount, profileSelection, ownAccount);
                break;

        }

        return fragment;
    }

}
