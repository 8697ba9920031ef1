package com.obsatro.android.ui.views;

import android.view.View;
import android.widget.TextView;

/**
 * A tappable choice bound to one TextView. The view's selected state shows whether the option is
 * chosen, so a state_selected drawable marks it; the margin is the gap between that drawable and
 * the text. Taps are ignored while the option is inactive.
 */
public class SelectableOption<T> implements View.OnClickListener {

    private final TextView view;
    private final T value;
    private OptionSelectListener listener;
    private boolean selected;
    private boolean active = true;

    public SelectableOption(View container, T value) {
        this.view = (TextView) container;
        this.value = value;
        view.setOnClickListener(this);
    }

    public T getValue() {
        return value;
    }

    public void setText(int resId) {
        view.setText(resId);
    }

    public void setText(String text) {
        view.setText(text);
    }

    public void setMargin(int margin) {
        view.setCompoundDrawablePadding(margin);
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        setSelected(selected, false);
    }

    /**
     * With notify, the listener sees the new state already applied and can refuse it, which
     * restores the old one.
     */
    public void setSelected(boolean selected, boolean notify) {
        apply(selected);
        if (notify && listener != null && !listener.onSelect(selected)) {
            apply(!selected);
        }
    }

    private void apply(boolean selected) {
        this.selected = selected;
        view.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        if (active) {
            setSelected(!selected, true);
        }
    }
}
