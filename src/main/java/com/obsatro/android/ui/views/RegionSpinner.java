/*
 * Spinner whose click never opens its own dropdown; a click only reports whether the supplied
 * Condition is satisfied. setText swaps in a single-item adapter, so the spinner simply displays
 * that string.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class RegionSpinner extends Spinner {
    private Condition listener;

    public RegionSpinner(Context context) {
        super(context);
    }

    public RegionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // super is never called, so no attached click listener runs either; with no listener the
        // result is false.
        return listener != null && listener.isSatisfied();
    }

    public void setListener(Condition listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item,
                new String[]{ text }
        );
        setAdapter(adapter);
    }
}
