/*
 * An untyped ArrayAdapter that hands every row's view building to the owning BaseListFragment. It
 * passes the fragment the position, the recycled view, the parent and the item at that position.
 */
package com.obsatro.android.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class ItemAdapter extends ArrayAdapter {
    public ItemAdapter(BaseListFragment owner, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return owner.getItemView(position, convertView, parent, getItem(position));
    }

    final BaseListFragment owner;
}
