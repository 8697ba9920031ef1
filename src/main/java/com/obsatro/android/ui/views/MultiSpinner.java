/*
 * Spinner that opens a multi-choice dialog instead of a drop-down and shows the ticked items as
 * one comma-joined line. setItems supplies the items and the shared checked array; performClick
 * builds the dialog, onClick enforces the maximum, and DialogShowListener with
 * MinLimitClickListener enforces the minimum on the button. Closing goes through cancel, so
 * onCancel refreshes the displayed text and reports the checked array to the callback.
 */
package com.obsatro.android.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.obsatro.android.R;
import com.obsatro.android.utils.ResourceStrings;
import com.obsatro.android.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MultiSpinner extends Spinner implements DialogInterface.OnCancelListener, DialogInterface.OnMultiChoiceClickListener {
    private List<String> items = new ArrayList<>();
    private boolean[] checked = new boolean[0];
    private String title;
    private ArrayCallback selectionListener;
    /**
     * Maximum ticks allowed; -1, as for minLimit, means no bound.
     */
    private int limit = -1;
    int minLimit = -1;
    private String maxMessage;
    String minMessage;

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked && this.limit != -1
                && this.countChecked() > this.limit && dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
            this.checked[which] = false;
            ToastHelper.showShortToast(maxMessage);
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
        updateLimitMessages();
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
        updateLimitMessages();
    }

    private void updateLimitMessages() {
        // With limit and minLimit both set to 2, a single exact-count text serves as both
        // messages; otherwise each gets its own text, even for an unset -1 bound.
        if (limit == -1 || minLimit == -1 || limit != minLimit) {
            maxMessage = ResourceStrings.getFormattedString(R.string.choose_max, getContext(), new Object[]{limit});
            minMessage = ResourceStrings.getFormattedString(R.string.choose_min, getContext(), new Object[]{minLimit});
        } else {
            minMessage = maxMessage = ResourceStrings.getFormattedString(R.string.choose_exactly, getContext(), new Object[]{limit});

        }
    }

    final int countChecked() {
        int count = 0;
        boolean[] values = this.checked;

        for (boolean value : values) {
            if (value) {
                ++count;
            }
        }

        return count;
    }

    public void onCancel(DialogInterface dialog) {
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, new String[]{this.getSpinnerText()});
        this.setAdapter(adapter);
        // Runs for any cancel, such as the back key, so the callback sees whatever ticks remain.
        if (this.selectionListener != null && this.checked != null) {
            this.selectionListener.onValuesChanged(this.checked);
        }

    }

    public boolean performClick() {
        // With no items no dialog opens, yet the click still reports handled.
        if (this.items != null && !this.items.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setMultiChoiceItems(this.items.toArray(new CharSequence[this.items.size()]), this.checked, this);
            // The button gets no listener here because DialogShowListener replaces its handler
            // after the dialog shows.
            builder.setPositiveButton(17039370, null);
            builder.setOnCancelListener(this);
            builder.setTitle(this.title);
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogShowListener(this, dialog));
            dialog.show();
        }

        return true;
    }

    public void setItems(List<String> spinnerItems, boolean[] defaultSelection, String defaultText, ArrayCallback listener, int spinnerLayout) {
        if (spinnerItems != null) {
            this.items = spinnerItems;
        }

        this.title = defaultText;
        this.selectionListener = listener;
        int selectionLength = this.items.size();
        // The caller's array is kept only when its length matches the item count; otherwise every
        // item starts unticked. Because it is kept, not copied, the dialog writes ticks straight
        // into it.
        this.checked = defaultSelection != null && selectionLength == defaultSelection.length ? defaultSelection : new boolean[selectionLength];
        ArrayAdapter adapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, new String[]{this.getSpinnerText()});
        adapter.setDropDownViewResource(spinnerLayout);
        this.setAdapter(adapter);
    }

    private String getSpinnerText() {
        StringBuilder spinnerText = new StringBuilder();

        for (int i = 0; i < this.items.size(); ++i) {
            if (this.checked[i]) {
                spinnerText.append(this.items.get(i));
                spinnerText.append(", ");
            }
        }

        String text = spinnerText.toString();
        // Example: items A, B, C with A and C ticked build "A, C, " and the trailing separator is
        // cut to "A, C"; nothing ticked falls back to the title.
        if (text.length() > 2) {
            text = text.substring(0, text.length() - 2);
        } else if (text.length() < 1) {
            text = this.title;
        }
        return text;
    }

}
