/*
 * Carries a target id, and whether pictures should be allowed for it, to ToggleTask.
 */
package com.obsatro.android.ui.activities;

public class ToggleRequest {
    String targetId;
    boolean favorite;

    public ToggleRequest(String targetId, boolean favorite) {
        this.targetId = targetId;
        this.favorite = favorite;
    }
}
