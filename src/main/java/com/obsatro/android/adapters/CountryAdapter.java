/*
 * Renders country items as rows with the country text, an optional dial code and an upper line,
 * reusing each row's holder when the recycled view carries one.
 */
package com.obsatro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.adapters.items.CountryItem;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<CountryItem> {

	public CountryAdapter(Context context, ArrayList<CountryItem> items) {
		// getView does not use the built-in layout passed here, because it inflates its own row.
		// That layout only serves ArrayAdapter paths not overridden here, such as drop-down views.
		super(context, android.R.layout.simple_list_item_1, items);
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CountryViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.region_selection_item_country, null);
            holder = new CountryViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.region_selection_item_country_text);
            holder.letter = (TextView) convertView.findViewById(R.id.region_selection_item_country_letter);
            holder.upperLine = convertView.findViewById(R.id.region_selection_item_country_upperline);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        CountryItem item = getItem(position);
    	holder.text.setText(item.country.getText());
    	// The dial code shows only when it is non-empty and the item is not checked. INVISIBLE
    	// keeps its space, so the text stays aligned whether or not a code appears.
    	if (item.dialCode != null && !item.dialCode.isEmpty() && !item.checked) {
        	holder.letter.setVisibility(View.VISIBLE);
        	holder.letter.setText(item.dialCode);	
    	} else {
        	holder.letter.setVisibility(View.INVISIBLE);
    	}
    	// The upper line follows the enabled flag alone.
    	if (item.enabled) {
    		holder.upperLine.setVisibility(View.VISIBLE);
    	} else {
    		holder.upperLine.setVisibility(View.INVISIBLE);
    	}
    	
        return convertView;
    }
}
