/*
 * Callback given the image uri and view for one load event.
 */
package com.obsatro.android.image;

import android.view.View;

public interface ImageEventListener {
    void onEvent(String uri, View view);
}
