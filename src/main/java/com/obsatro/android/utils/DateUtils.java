/*
 * Date helpers: whole years between two dates by calendar fields, and the number of days in a
 * given month via Joda-Time.
 */
package com.obsatro.android.utils;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public final class DateUtils {

    /**
     * Count Years between two given dates.
     */
    public static int yearsBetween(Date startDate, Date finalDate) {
        int diffYear = 0;

        Calendar calendarStartDate = Calendar.getInstance();
        calendarStartDate.setTime(startDate);
        Calendar calendarFinalDate = Calendar.getInstance();
        calendarFinalDate.setTime(finalDate);

        diffYear = calendarFinalDate.get(Calendar.YEAR) - calendarStartDate.get(Calendar.YEAR);

        // Subtracts one when the final date's month and day fall before the start's, so day 10 to
        // day 9 of the same month, three years apart, gives 2.
        if (calendarStartDate.get(Calendar.MONTH) > calendarFinalDate.get(Calendar.MONTH) ||
                (calendarStartDate.get(Calendar.MONTH) == calendarFinalDate.get(Calendar.MONTH) && calendarStartDate.get(Calendar.DATE) > calendarFinalDate.get(Calendar.DATE))) {
            diffYear--;
        }

        return diffYear;
    }

    public static int calculateAge(int year, int monthOfYear) {
        // Returns the length of month monthOfYear (1–12) in year, read from a DateTime on its 14th
        // at noon; February of a leap year gives 29.
        return new DateTime(year, monthOfYear, 14, 12, 0, 0, 0).dayOfMonth().getMaximumValue();
    }

}
