/*
 * Shows a dialog with scrolling month and year columns, plus an optional day column, and reports
 * the chosen month and year to an OnMonthYearPickedListener. Each column's data starts and ends
 * with two blank entries, so every real value can sit in the third visible row, which is the
 * highlighted one. Scroll listeners update monthPosition, yearPosition and dayPosition from the
 * first visible item and snap the list back to that position when scrolling stops, while the arrow
 * buttons scroll one step from the stored position. The OK button reads those positions, calls the
 * listener and closes the dialog.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.obsatro.android.R;
import com.obsatro.android.utils.DateUtils;
import com.obsatro.android.utils.Density;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class MonthYearPickerFragment extends DialogFragment {

    /**
     * Row height in pixels used by MonthYearColumnAdapter; the scroll offset below is a multiple
     * of it, so the two must change together.
     */
    static final int DAY_CELL_HEIGHT = Density.dpToPx(40);

    /**
     * Pixel offset that places a target row two cells below the top, in the third visible row
     * behind the two blank padding entries.
     */
    static final int SCROLL_OFFSET = DAY_CELL_HEIGHT * 2;

    OnMonthYearPickedListener listener;

    int textColorNormal;

    /**
     * When true, onCreateDialog also makes the day column visible and fills it.
     */
    private boolean showDays = false;

    /**
     * The positions index into padded column data, where 2 is the first real entry, so before any
     * scroll the first day, the first month and the current year are selected.
     */
    int dayPosition = 2;

    int monthPosition = 2;

    int yearPosition = 2;

    public void setOnMonthYearPickedListener(OnMonthYearPickedListener listener) {this.listener = listener;}

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is read before any adapter is created, because MonthYearColumnAdapter colours each
        // row with this value.
        textColorNormal = getResources().getColor(R.color.grey);
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View view = inflater.inflate(R.layout.dialog_month_year, null);
        View.OnClickListener cencelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.month_year_close).setOnClickListener(cencelListener);
        view.findViewById(R.id.month_year_btn_close).setOnClickListener(cencelListener);
        final ListView monthList = (ListView) view.findViewById(R.id.month_list);
        monthList.setSmoothScrollbarEnabled(true);
        monthList.setAdapter(new MonthYearColumnAdapter(this, buildMonthNames()));
        monthList.setOnScrollListener(monthScrollListener());
        final ListView yearList = (ListView) view.findViewById(R.id.year_list);
        yearList.setSmoothScrollbarEnabled(true);
        yearList.setAdapter(new MonthYearColumnAdapter(this, buildYearNames()));
        yearList.setOnScrollListener(yearScrollListener());
        View daysLayout = view.findViewById(R.id.days_layout);
        if (showDays) {
            daysLayout.setVisibility(View.VISIBLE);
            ListView dayList = (ListView) view.findViewById(R.id.day_list);
            dayList.setSmoothScrollbarEnabled(true);
            dayList.setAdapter(new MonthYearColumnAdapter(this, buildDayNames()));
            dayList.setOnScrollListener(dayScrollListener());
        }
        View monthUp = view.findViewById(R.id.month_year_month_up);
        View monthDown = view.findViewById(R.id.month_year_month_down);
        View yearUp = view.findViewById(R.id.month_year_year_up);
        View yearDown = view.findViewById(R.id.month_year_year_down);
        monthUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls relative to the stored position rather than the list's live state, and
                // the scroll listener then updates monthPosition.
                monthList.smoothScrollToPositionFromTop(monthPosition - 1, SCROLL_OFFSET);
            }
        });
        monthDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthList.smoothScrollToPositionFromTop(monthPosition + 1, SCROLL_OFFSET);
            }
        });
        yearUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearList.smoothScrollToPositionFromTop(yearPosition - 1, SCROLL_OFFSET);
            }
        });
        yearDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearList.smoothScrollToPositionFromTop(yearPosition + 1, SCROLL_OFFSET);
            }
        });
        view.findViewById(R.id.month_year_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // The first month name sits at index 2, after two blanks, so it gives month 1
                    // and the listener receives a one-based month.
                    int month = monthPosition - 1;
                    // The year is read back as text from the selected row; for example, index 2
                    // holds the current year.
                    int year = Integer.parseInt(((MonthYearColumnAdapter) (yearList.getAdapter())).getItem(yearPosition));
                    listener.onMonthYearPicked(month, year);
                    // dismiss sits inside the null check, so when no listener is set the OK button
                    // leaves the dialog open.
                    dismiss();
                }
            }
        });
        builder.setView(view);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    private AbsListView.OnScrollListener monthScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE, so once scrolling stops the list snaps to put the
                // last computed month exactly in the third row.
                if (scrollState == 0) {
                    view.smoothScrollToPositionFromTop(monthPosition, SCROLL_OFFSET);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every visible row is reset to the normal colour first, and then child 2, the
                // third visible row, gets the action colour as the selection.
                for (int i = 0; i < visibleItemCount; i++) {
                    TextView textView = (TextView) view.getChildAt(i);
                    if (textView != null) {
                        textView.setTextColor(textColorNormal);
                    }
                }
                if (visibleItemCount != 0) {
                    ((TextView) view.getChildAt(2)).setTextColor(getResources().getColor(R.color.main_action_color));
                }
                // The highlighted row is two below the first visible one; for example, first
                // visible item 3 gives monthPosition 5, which is the fourth month.
                monthPosition = firstVisibleItem + 2;
            }
        };
    }

    private AbsListView.OnScrollListener yearScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0) {
                    // Snaps to yearPosition on idle, the same way the month column does.
                    view.smoothScrollToPositionFromTop(yearPosition, SCROLL_OFFSET);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (int i = 0; i < visibleItemCount; i++) {
                    TextView textView = (TextView) view.getChildAt(i);
                    if (textView != null) {
                        textView.setTextColor(textColorNormal);
                    }
                }
                if (visibleItemCount != 0) {
                    ((TextView) view.getChildAt(2)).setTextColor(getResources().getColor(R.color.main_action_color));
                }
                // Tracks the year row in the third visible slot, as monthPosition does for months.
                yearPosition = firstVisibleItem + 2;
            }
        };
    }

    private AbsListView.OnScrollListener dayScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0) {
                    // Snaps the day column to dayPosition when it comes to rest.
                    view.smoothScrollToPositionFromTop(dayPosition, SCROLL_OFFSET);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (int i = 0; i < visibleItemCount; i++) {
                    TextView textView = (TextView) view.getChildAt(i);
                    if (textView != null) {
                        textView.setTextColor(textColorNormal);
                    }
                }
                if (visibleItemCount != 0) {
                    ((TextView) view.getChildAt(2)).setTextColor(getResources().getColor(R.color.main_action_color));
                }
                // The day index follows the same rule: first visible item plus two.
                dayPosition = firstVisibleItem + 2;
            }
        };
    }

    private String[] buildMonthNames() {
        List<String> list = Lists.newArrayList("", "");
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.year_month_pick_month_shortcuts)));
        // adding month to the end and to the beginning enables stopping the scroll at right month
        list.add("");
        list.add("");
        // toArray fills the given 14-slot array only when the list fits in it; a longer list gets
        // a new array of its exact size.
        return list.toArray(new String[14]);
    }

    private String[] buildDayNames() {
        // The array holds the day count plus four slots for the two blanks at each end.
        int days = DateUtils.calculateAge(yearPosition, monthPosition);
        String result[] = new String[days + 4];
        result[0] = "";
        result[1] = "";
        // adding days to the end and to the beginning enables stopping the scroll at right day
        for (int i = 0; i < days; i++) {
            // Days are zero-padded to two digits: i = 0 gives "01", and i = 9 gives "10".
            result[i + 2] = (i + 1 < 10 ? "0" + (i + 1) : String.valueOf(i + 1));
        }
        result[days + 2] = "";
        result[days + 3] = "";
        return result;
    }

    private String[] buildYearNames() {
        String result[] = new String[14];
        // Years run forward from the current year: index 2 holds it, index 11 holds it plus nine,
        // and indices 12 and 13 stay blank.
        int birthYear = DateTime.now().getYear();
        result[0] = "";
        result[1] = "";
        // adding year to the end and to the beginning enables stopping the scroll at right year
        for (int i=0; i<10; i++) {
            result[i + 2] = String.valueOf(birthYear + i);
        }
        result[result.length - 2] = "";
        result[result.length - 1] = "";
        return result;
    }

}
