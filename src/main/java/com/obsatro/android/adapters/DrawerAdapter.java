package com.obsatro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.model.Counter;
import com.obsatro.android.model.DrawerItem;
import com.obsatro.android.utils.FontManager;

import java.util.List;

/**
 * Navigation drawer rows, each with an icon, a title and an optional unread badge taken from the
 * matching Counter.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    private List<Counter> counters;

    public DrawerAdapter(Context context, int textViewResourceId, List<DrawerItem> objects) {
        super(context, textViewResourceId, objects);
    }

    /**
     * Counters may arrive after the items, so every row is redrawn to pick up its badge.
     */
    public void setCounters(List<Counter> counters) {
        this.counters = counters;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DrawerItem item = getItem(position);

        DrawerViewHolder viewHolder;

        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.drawer_item, null);

            viewHolder = new DrawerViewHolder();
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.drawer_item_icon);
            viewHolder.title = (TextView)convertView.findViewById(R.id.drawer_item_title);
            viewHolder.seenCount = (TextView)convertView.findViewById(R.id.drawer_item_count_seen);
            viewHolder.unseenCount = (TextView) convertView.findViewById(R.id.drawer_item_count_unseen);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DrawerViewHolder)convertView.getTag();
        }

        viewHolder.icon.setImageResource(item.useActiveIcon() ? item.getActiveIcon() : item.getIcon());

        TextView textView = viewHolder.title;
        textView.setTypeface(FontManager.getDefaultTypeface());
        textView.setText(item.getSectionTitle());

        // The first counter whose type equals the item's counter type wins. Items without a
        // counter type, or rows drawn before counters are set, get no counter.
        Counter counter = null;
        if (item.getCounterType() != null && counters != null) {
            for (Counter c : counters) {
                if (c.getType() == item.getCounterType()) {
                    counter = c;
                    break;
                }
            }
        }

        if (null != counter) {
            int unread = counter.getUnread();
            if (unread > 0) {
                TextView countView;
                // An unseen count sets the title to the medium font and uses the unseen badge. A
                // seen count uses the plain badge. Only one of the two badges is shown.
                if (!counter.isSeen()) {
                    textView.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
                    countView = viewHolder.unseenCount;
                    viewHolder.seenCount.setVisibility(View.GONE);
                }
                else {
                    countView = viewHolder.seenCount;
                    viewHolder.unseenCount.setVisibility(View.GONE);
                }
                // Counts above 99 are capped in the label, so 150 shows "99+" and 42 shows "42".
                countView.setText(unread > 99 ? "99+" : "" + counter.getUnread());
                countView.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.seenCount.setVisibility(View.GONE);
                viewHolder.unseenCount.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
