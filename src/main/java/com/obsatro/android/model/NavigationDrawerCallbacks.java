package com.obsatro.android.model;

import java.util.Map;

public interface NavigationDrawerCallbacks {

    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);

    /**
     * Keys are drawer positions, as passed to onNavigationDrawerItemSelected.
     */
    Map<Integer, DrawerItem> getMapping();

}
