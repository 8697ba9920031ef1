/*
 * Shows Subregion items as single-text rows, inflating the same row layout as the region list
 * through the application context and reusing each tagged holder.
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
import com.obsatro.android.model.Subregion;

import java.util.ArrayList;

public class SubregionAdapter extends ArrayAdapter<Subregion> {

	public SubregionAdapter(Context context, ArrayList<Subregion> objects) {
		// getView bypasses the built-in layout given to ArrayAdapter; only ArrayAdapter methods
		// not overridden here use it.
		super(context, android.R.layout.simple_list_item_1, objects);
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	SubregionViewHolder holder = null;

        // Views lacking a holder tag are inflated afresh, so the holder is never null when the
        // text is bound.
        if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.region_selection_item_region, null);
            holder = new SubregionViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (SubregionViewHolder) convertView.getTag();
        }

        Subregion item = getItem(position);
    	holder.text.setText(item.getText());

        return convertView;
    }

}
