/*
 * Callback for the outcome of a feature purchase run by ItemActionTask.
 */
package com.obsatro.android.async;

import com.obsatro.android.utils.FeatureType;

public interface ItemActionListener {

    void onActionSucceeded(FeatureType item, String key);
    void onActionFailed(FeatureType item);
}
