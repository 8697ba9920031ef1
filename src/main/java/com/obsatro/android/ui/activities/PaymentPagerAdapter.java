/*
 * Provides the two payment-method pages: credit card at position 0 and direct debit at every other
 * position. Their titles are read from the activity's resources.
 */
package com.obsatro.android.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsatro.android.R;
import com.obsatro.android.ui.fragments.CreditCardFragment;
import com.obsatro.android.ui.fragments.DirectDebitFragment;

class PaymentPagerAdapter extends FragmentPagerAdapter {

    final PaymentActivity activity;
    /**
     * Each fragment is created once per adapter, so getItem returns the same instance for a
     * position every time it is asked.
     */
    private CreditCardFragment creditCardFragment = new CreditCardFragment();
    private DirectDebitFragment directDebitFragment = new DirectDebitFragment();

    /**
     * The caller passes in the FragmentManager instead of it being taken from the activity.
     */
    public PaymentPagerAdapter(PaymentActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? creditCardFragment : directDebitFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ?
                activity.getResources().getString(R.string.credit_card) :
                activity.getResources().getString(R.string.direct_debit);
    }
}
