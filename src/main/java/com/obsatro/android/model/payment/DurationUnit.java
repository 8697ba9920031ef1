/*
 * Defines duration units, each with a short name and a factor that converts a count of that unit
 * to months.
 */
package com.obsatro.android.model.payment;

import java.io.Serializable;

/**
 * Provides the unit with the duration.
 */
public enum DurationUnit implements Serializable {
    DAY("D", 0.033F), MONTH("M", 1F), WEEK("W", 0.25F), YEAR("Y", 12F);

    private final String shortName;
    private final float monthCoff;

    DurationUnit(String shortName, float monthCoff) {
        this.shortName = shortName;
        this.monthCoff = monthCoff;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Rounds up, so 3 WEEK gives ceil(0.75) = 1 month.
     */
    public int toMonth(int amount) {
        return (int) Math.ceil(monthCoff * amount);
    }
}
