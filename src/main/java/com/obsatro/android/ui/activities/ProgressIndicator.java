package com.obsatro.android.ui.activities;

/**
 * Common interface for progress UI components
 */
interface ProgressIndicator {

    /**
     * Method is called right before background execution starts.
     */
    void showProgress();

    /**
     * Method is called right after execution is finished or when it was cancelled.
     */
    void hideProgress();

}
