/*
 * Supplies the two pages of CoinsOverviewFragment from its child fragment manager. The balance
 * page goes at the position named by a remote flag, and the earn page takes the other position.
 */
package com.obsatro.android.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsatro.android.R;
import com.obsatro.android.utils.RemoteConfig;
import com.obsatro.android.utils.RemoteFlag;

class CoinsPagerAdapter extends FragmentPagerAdapter {
    private CoinsBalanceFragment balanceFragment;
    private CoinsEarnFragment earnFragment;
    final CoinsOverviewFragment fragment;

    public CoinsPagerAdapter(CoinsOverviewFragment fragment) {
        super(fragment.getChildFragmentManager());
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Both fragments are created on the first call and kept, so each position maps to the same
        // instance on later calls.
        if (balanceFragment == null) {
            balanceFragment = new CoinsBalanceFragment();
        }
        if (earnFragment == null) {
            earnFragment = new CoinsEarnFragment();
        }
        // The position is compared as a double, so a flag of 1.0 puts the balance page second.
        return position == RemoteConfig.getDoubleFlag(RemoteFlag.BALANCE_POSITION, 0.0) ? balanceFragment: earnFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.getString(position == RemoteConfig.getDoubleFlag(RemoteFlag.BALANCE_POSITION, 0.0) ? R.string.coins_overview_balance : R.string.coins_overview_earn);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
