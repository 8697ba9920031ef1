/*
 * Handles each toggle of a well item and keeps selections to at most three. After every accepted
 * change it refreshes the fragment's next button, counter visibility and counter text.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.ui.views.OptionSelectListener;

final class WellChoiceListener
                        implements OptionSelectListener {
    final RegWellsFragment owner;
    final WellItem item;

    WellChoiceListener(
            RegWellsFragment owner,
            WellItem item) {
                this.owner = owner;
                this.item = item;
    }

    @Override
    public boolean onSelect(boolean selected) {
        int counter = owner.countSelected();
        // A new selection is refused once three are chosen
        if (selected && counter >= 3) {
            return false;
        }

        // Example: with two chosen, a third selection stores true and counts 3, which shows the
        // next button and hides the counter. Deselecting one then counts 2 and reverses both.
        owner.activity.wells.put(item.getValue().getId(), selected);
        counter = owner.countSelected();
        owner.updateNextButton(counter >= 3);
        owner.setCounterVisible(counter < 3);
        owner.updateCounterText(counter);

        return true;
    }
}
