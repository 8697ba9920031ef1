/*
 * Holds one country row's state: the country, whether it is checked or enabled, and its dial code,
 * all public and mutable.
 */
package com.obsatro.android.adapters.items;

import com.obsatro.android.model.Country;

public class CountryItem {
  public Country country;
  public boolean checked;
  public boolean enabled;
  public String  dialCode;

  public CountryItem( Country country, boolean checked, boolean enabled, String dialCode ) {
    this.country = country;
    this.checked = checked;
    this.enabled = enabled;
    this.dialCode = dialCode;
  }
}
