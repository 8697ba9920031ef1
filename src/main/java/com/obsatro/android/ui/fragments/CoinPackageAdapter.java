/*
 * Shows free-coin packages for CoinsEarnFragment, one row per package with its amount and a label
 * chosen by transaction type.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.utils.FontManager;
import com.obsatro.android.utils.ResourceStrings;

class CoinPackageAdapter extends ArrayAdapter<FreeCoinsPackage> {

    final CoinsEarnFragment fragment;

    public CoinPackageAdapter(CoinsEarnFragment fragment) {
        // The built-in row layout only satisfies the ArrayAdapter constructor, because getView
        // inflates its own layouts.
        super(fragment.getActivity(), android.R.layout.simple_list_item_1);
        this.fragment = fragment;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreeCoinsPackage item = getItem(position);
        // This is the same test the fragment's click listener uses, so only packages that react to
        // a tap get the clickable layout. Registration rows are shown but never clickable.
        boolean clickable = item.isAvailable() && item.getType() != CoinTransactionType.REGISTRATION;
        View v = App.getLayoutInflater().inflate(clickable ?  R.layout.coins_earn_item_clickable: R.layout.coins_earn_item, null);
        TextView coinsText = (TextView)v.findViewById(R.id.coins_earn_item_coins);
        coinsText.setText(String.valueOf(item.getAmount()));
        TextView labelText = (TextView) v.findViewById(R.id.coins_earn_item_label);
        // The label resource name is built from the enum name, so DAILY_LOGIN reads the string
        // coins_earn_DAILY_LOGIN.
        labelText.setText(ResourceStrings.getFormattedStringByName("coins_earn_" + item.getType().name(), fragment.getActivity()));
        FontManager.setMediumTypeface(coinsText);
        FontManager.setMediumTypeface(labelText);
        return v;
    }
}
