/*
 * Sets a ListView's height so every row is shown at once, by measuring each row the adapter
 * produces.
 */
package com.obsatro.android.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    // returns false when the list has no adapter
    public static boolean fitListViewHeight(ListView listView) {
        return fitListViewHeightWithPadding(listView, true);
    }

    // returns false when the list has no adapter
    public static boolean fitListViewHeightWithPadding(ListView listView, boolean withPadding) {
        boolean is1stItem = false;
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {

            int totalHeight = 0;
            int totalItems = adapter.getCount(); //total how many items will be displayed

            // Each row is built with getView and measured with spec 0, which is
            // MeasureSpec.UNSPECIFIED, so rows take their natural height. Three rows of 50 px with
            // a 2 px divider give 150 + 2 × 2 = 154, plus 100 px when withPadding is set.
            for (int i = 0; i < totalItems; i++) {
                View item = adapter.getView(i, null, listView);
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }

            totalHeight += listView.getDividerHeight() * (totalItems - 1);
            ViewGroup.LayoutParams params = listView.getLayoutParams();

            int padding = withPadding ? 100 : 0;
            params.height = padding + totalHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            is1stItem = true;
        }
        return is1stItem;
    }
}
