// Stand-in for Tag Manager's container: its values by key, as boolean or as double.
package com.google.android.gms.tagmanager;

public interface Container {

    boolean getBoolean(String key);

    double getDouble(String key);
}
