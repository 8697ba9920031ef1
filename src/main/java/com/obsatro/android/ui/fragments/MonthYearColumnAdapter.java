/*
 * Adapter for one scrolling column of MonthYearPickerFragment that shows each string as a centred,
 * bold row of fixed height. Rows report themselves disabled, so a value is chosen by scrolling
 * rather than tapping, and the picker's scroll listeners recolour the rows afterwards.
 */
package com.obsatro.android.ui.fragments;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obsatro.android.utils.FontManager;

class MonthYearColumnAdapter extends ArrayAdapter<String> {

    final MonthYearPickerFragment dialog;

    public MonthYearColumnAdapter(MonthYearPickerFragment dialog, String[] objects) {
        super(dialog.getActivity(), android.R.layout.simple_list_item_1, objects);
        this.dialog = dialog;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(dialog.getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row height equals the picker's DAY_CELL_HEIGHT, so SCROLL_OFFSET, which is two
        // cells, lines a chosen item up with the third visible row.
        params.height = MonthYearPickerFragment.DAY_CELL_HEIGHT;
        text.setLayoutParams(params);
        text.setGravity(Gravity.CENTER);
        text.setTypeface(FontManager.getDefaultTypeface(), Typeface.BOLD);
        text.setTextColor(dialog.textColorNormal);
        text.setText(getItem(position));
        return text;
    }
}
