/*
 * Reads the default display's size through the application context, so no Activity is needed.
 */
package com.obsatro.android.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.obsatro.android.App;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Width and height of the default display in pixels.
     */
    public static Point getScreenSize() {
        WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getSize gives the area available to the app, which can leave out system bars.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
