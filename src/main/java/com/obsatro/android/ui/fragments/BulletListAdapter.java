/*
 * Adapts a list of strings for a ListView, drawing each item as a bulleted line in the light
 * Raleway face. Each row is a fresh inflation of sex_pref_list_item whose root is cast to
 * TextView, so that layout's root must be a TextView.
 */
package com.obsatro.android.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.utils.Density;
import com.obsatro.android.utils.FontManager;

import java.util.List;

public class BulletListAdapter extends ArrayAdapter<String> {

    public BulletListAdapter(Context context, List<String> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        @SuppressLint("InflateParams") View listItemView = ((LayoutInflater) App.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sex_pref_list_item, null);

        String optionName = getItem(position);
        SpannableString spannableString = new SpannableString(optionName);
        // The bullet span covers the whole string, with an 8 dp gap converted to pixels by
        // Density.dpToPx, so each item renders as one bulleted entry.
        spannableString.setSpan(new BulletSpan(Density.dpToPx(8)), 0, optionName.length(), 0);
        ((TextView)listItemView).setText(spannableString);
        ((TextView)listItemView).setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));

        return listItemView;
    }

}
