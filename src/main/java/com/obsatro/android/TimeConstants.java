/*
 * Holds a shared Joda-Time constant for a twenty-four-hour span.
 */
package com.obsatro.android;

import org.joda.time.Hours;

public final class TimeConstants {

  public static final Hours TWENTY_FOUR_HOURS = Hours.hours(24);
}
