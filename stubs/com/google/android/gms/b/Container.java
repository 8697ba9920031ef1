// Stand-in for Tag Manager's container: its values by key, a(key) as boolean, b(key) as double.
package com.google.android.gms.b;

public interface Container {

    boolean a(String key);

    double b(String key);
}
