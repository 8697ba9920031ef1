/*
 * Callback that receives a single int position.
 */
package com.obsatro.android.adapters;

public interface PositionListener {
    void onPosition(int position);
}
