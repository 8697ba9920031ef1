package com.obsatro.android;

import org.joda.time.u;

public final class TimeConstants {

  /**
   * Created once when the class loads and shared by all users.
   */
  public static final u TWENTY_FOUR_HOURS = u.a(24);
}
