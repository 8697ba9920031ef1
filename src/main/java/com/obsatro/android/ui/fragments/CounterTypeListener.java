/*
 * Callback interface that receives the CountDTO.CounterType chosen by its caller.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.model.CountDTO;

public interface CounterTypeListener {

    public void onCounterTypeSelected(CountDTO.CounterType type);
}
