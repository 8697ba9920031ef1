/*
 * Finds the object a fragment reports to, cast to the requested type.
 */
package com.obsatro.android.utils;

import android.support.v4.app.Fragment;

public class FragmentUtils {
    /**
     * Tries the parent fragment first and falls back to the activity; returns null when neither
     * exists or is an instance of hostClass.
     */
    public static <T> T findHost(Fragment fragment, Class<T> hostClass) {
        Object parentFragment = fragment.getParentFragment();
        if (parentFragment == null || !hostClass.isInstance(parentFragment)) {
            parentFragment = fragment.getActivity();
            if (parentFragment == null || !hostClass.isInstance(parentFragment)) {
                return null;
            }
        }

        return hostClass.cast(parentFragment);
    }

}
