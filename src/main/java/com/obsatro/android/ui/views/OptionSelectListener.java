package com.obsatro.android.ui.views;

/**
 * Told when the user taps a SelectableOption, with the state the tap asks for.
 */
public interface OptionSelectListener {
    /**
     * @return false to refuse the change, which leaves the option as it was
     */
    boolean onSelect(boolean selected);
}
