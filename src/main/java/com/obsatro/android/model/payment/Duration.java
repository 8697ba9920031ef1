/*
 * Pairs a time unit with a count and orders such pairs. Equality and hashing use both unit and
 * count through Guava's Objects helpers, so 3 MONTH and 12 WEEK are unequal. compareTo compares
 * counts directly when the units match, and otherwise converts both sides to whole months with
 * DurationUnit.toMonth.
 */
package com.obsatro.android.model.payment;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Provides the duration of a product, eg. 3 Months, 24 Days.
 */
public class Duration implements Serializable, Comparable<Duration> {
    private DurationUnit unit;
    private int duration;

    /**
     * Leaves unit null, so compareTo and getExpiryDate throw NullPointerException until setUnit is
     * called.
     */
    public Duration() {
        super();
    }

    public Duration(DurationUnit unit, int duration) {
        this.unit = unit;
        this.duration = duration;
    }

    public DurationUnit getUnit() {
        return unit;
    }

    public void setUnit(DurationUnit unit) {
        this.unit = unit;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "Duration{unit=" + unit + ", duration=" + duration + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Duration duration1 = (Duration) o;
        return Objects.equal(unit, duration1.unit) &&
                Objects.equal(duration, duration1.duration);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(unit, duration);
    }

    @Override
    public int compareTo(Duration duration) {
        // With the same unit, counts are compared directly, so 3 WEEK sorts before 5 WEEK. With
        // different units, both sides are rounded up to months. For example, 2 WEEK gives
        // ceil(0.25*2) = 1 and 1 MONTH gives 1, so they compare as 0 even though equals returns
        // false.
        if (getUnit().equals(duration.getUnit())) {
            return Integer.valueOf(getDuration()).compareTo(duration.getDuration());
        } else {
            return Integer.valueOf(getUnit().toMonth(getDuration()))
                    .compareTo(duration.getUnit().toMonth(duration.getDuration()));
        }
    }

    public DateTime getExpiryDate(Date date) {
        DateTime dateTime = new DateTime(date);
        // Switching on a null unit throws NullPointerException. The unit decides which DateTime call
        // receives the count.
        switch (getUnit()) {
            case DAY:
                dateTime.plusDays(getDuration());
                break;
            case WEEK:
                dateTime.plusWeeks(getDuration());
                break;
            case MONTH:
                dateTime.plusMonths(getDuration());
                break;
            case YEAR:
                dateTime.plusYears(getDuration());
                break;
            default:
                break;
        }
        return dateTime;
    }
}
