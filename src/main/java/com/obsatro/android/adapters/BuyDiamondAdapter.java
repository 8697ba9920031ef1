/*
 * Renders a list of buyable diamond packs. Each row shows a BuyDiamondItem's coin amount, its
 * store price with currency code, an icon chosen by row position and a tinted arrow. A
 * BuyDiamondViewHolder is kept as each row's tag, so a reused row skips its view lookups.
 */
package com.obsatro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.utils.ResourceStrings;

import java.util.Currency;
import java.util.List;

public class BuyDiamondAdapter extends ArrayAdapter<BuyDiamondItem> {

    /**
     * Passes 0 as the layout resource because getView inflates R.layout.buy_diamond_item itself
     * and never uses the ArrayAdapter's default row.
     */
    public BuyDiamondAdapter(Context context, List<BuyDiamondItem> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        BuyDiamondItem item = getItem(position);
        BuyDiamondViewHolder viewHolder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.buy_diamond_item, null);

            viewHolder = new BuyDiamondViewHolder();
            viewHolder.coins = (TextView)convertView.findViewById(R.id.coins);
            viewHolder.price = (TextView)convertView.findViewById(R.id.price);
            viewHolder.buyIcon = (ImageView)convertView.findViewById(R.id.buy_icon);
            viewHolder.arrow = (ImageView)convertView.findViewById(R.id.arrow);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (BuyDiamondViewHolder)convertView.getTag();
        }

        // Populate the data into the template view using the data object
        int coins = item.getCoinsPackage().getAmount();
        viewHolder.coins.setText(String.valueOf(coins));
        float price = item.getProduct().getPriceAmountMicros() / 1000000f;
        viewHolder.price.setText(String.format("%.2f ", price) + item.getProduct().getPriceCurrencyCode());
        Currency.getInstance(item.getProduct().getPriceCurrencyCode());
        // Caps the index at 2. Rows 0 to 2 get payment_diamond_0 to payment_diamond_2, and every
        // later row reuses payment_diamond_2.
        int resourceId = position > 2 ? 2 : position;
        viewHolder.buyIcon.setImageDrawable(ResourceStrings.getDrawableByName("payment_diamond_" + resourceId, getContext()));
        viewHolder.arrow.setColorFilter(getContext().getResources().getColor(R.color.black_50));
        // Return the completed view to render on screen
        return convertView;
    }
}
