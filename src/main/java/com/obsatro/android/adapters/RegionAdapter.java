/*
 * Shows Region items as single-text rows in its own region layout, inflating through the
 * application context and reusing the holder tagged on a recycled row.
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
import com.obsatro.android.model.Region;

import java.util.ArrayList;

public class RegionAdapter extends ArrayAdapter<Region> {

	public RegionAdapter(Context context, ArrayList<Region> objects) {
		// getView does not inflate simple_list_item_1; ArrayAdapter still uses it for methods not
		// overridden here.
		super(context, android.R.layout.simple_list_item_1, objects);
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	RegionViewHolder holder = null;

        // A recycled view with no holder tag is re-inflated rather than cast, so the holder is
        // never null when the text is bound.
        if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.region_selection_item_region, null);
            holder = new RegionViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (RegionViewHolder) convertView.getTag();
        }

        Region item = getItem(position);
    	holder.text.setText(item.getText());

        return convertView;
    }

}
