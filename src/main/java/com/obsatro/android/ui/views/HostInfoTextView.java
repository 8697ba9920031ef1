/*
 * Text view that removes itself from layout on creation; callers must make it visible to show it.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that starts hidden.
 */
public class HostInfoTextView extends TextView {

    public HostInfoTextView(Context context) {
        super(context);

        hide();
    }

    public HostInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        hide();
    }

    public void hide() {
        // GONE also frees the view's layout space.
        setVisibility(GONE);
    }
}
