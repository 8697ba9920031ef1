/*
 * Renders each CoinTransaction of the balance list as a row: a signed coin count colored by
 * direction, the transaction date, a label looked up in string resources, and the partner's photo
 * cropped to a circle or an empty icon. Row views are recycled, and their child views are cached
 * in a TransactionViewHolder kept as the row's tag. Colors come from the owning
 * CoinsBalanceFragment's resources.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.payment.CoinTransaction;
import com.obsatro.android.utils.ColorFilters;
import com.obsatro.android.utils.FontManager;
import com.obsatro.android.utils.ResourceStrings;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

class CoinTransactionsAdapter extends ArrayAdapter<CoinTransaction> {

    final CoinsBalanceFragment fragment;

    public CoinTransactionsAdapter(final CoinsBalanceFragment fragment) {
        super(fragment.getActivity(), android.R.layout.simple_list_item_1);
        this.fragment = fragment;
    }

    /**
     * Built once per adapter, so it keeps the default locale that was in effect when the adapter
     * was created.
     */
    private DateTimeFormatter dateFormatter = org.joda.time.format.DateTimeFormat.mediumDate().withLocale(Locale.getDefault());

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder holder;
        if (convertView == null) {
            convertView = App.getLayoutInflater().inflate(R.layout.coin_transaction_item, null);
            holder = new TransactionViewHolder();
            // By their ids, titleView holds the coin count, amountView the date and dateView the
            // feature label, and that is how the binding below uses them.
            holder.titleView = (TextView) convertView.findViewById(R.id.coin_transaction_item_coins);
            holder.amountView = (TextView) convertView.findViewById(R.id.coin_transaction_item_date);
            holder.dateView = (TextView) convertView.findViewById(R.id.coin_transaction_item_feature);

            holder.iconView = (ImageView) convertView.findViewById(R.id.coin_transaction_item_image);
            // Set only at inflation; recycled rows keep the filter, so it needs no reset on each
            // bind.
            holder.iconView.setColorFilter(ColorFilters.getBlackAndWhiteFilter());

            convertView.setTag(holder);
        } else {
            holder = (TransactionViewHolder) convertView.getTag();
        }

        CoinTransaction item = getItem(position);

        String diamonds;
        int labelColorRes;

        // Positive amounts read "+ 5" in the action color. Zero and negatives take the other
        // branch, so -3 reads "- 3" and 0 reads "- 0", both in black_75.
        if (item.getCoins() > 0) {
            diamonds = "+ " + item.getCoins();
            labelColorRes = R.color.main_action_color;
        } else {
            diamonds = "- " + (item.getCoins() * -1);
            labelColorRes = R.color.black_75;
        }

        holder.titleView.setText(diamonds);
        holder.titleView.setTextColor(fragment.getResources().getColor(labelColorRes));
        FontManager.setMediumTypeface(holder.titleView);

        holder.amountView.setText(new DateTime(item.getTs()).toString(dateFormatter));
        FontManager.setRegularTypeface(holder.amountView);

        // The key is "coins_transaction_" plus the feature type's enum name; when the feature type
        // is null, the purchase type's name is used instead.
        String featureLabel = ResourceStrings.getStringByName("coins_transaction_" +
                (item.getFeatureType() == null ? item.getPurchaseType().name(): item.getFeatureType().name()), getContext());

        holder.dateView.setText(featureLabel);
        FontManager.setRegularTypeface(holder.dateView);

        if (item.getPartnerAccount() != null) {
            ImageRequest.create(holder.iconView).setUrl(item.getPartnerAccount().getProfilePhotoUrl())
                    .addTransformation(new CircleTransform())
                    .setConsiderExif(true)
                    .setCacheOnDisk(true)
                    .display();
        } else {
            // Clearing the image keeps a recycled row from showing the previous transaction's
            // partner photo.
            holder.iconView.setImageDrawable(null);
        }

        return convertView;
    }
}
