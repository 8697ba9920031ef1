package com.obsatro.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obsatro.android.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Toasts through the application context. Lists are shown as one toast with a line per entry. A
 * resource toast asked for off the main thread (HrefActivity's link thread) is shown from the main
 * thread.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showShortToast(String text) {
        Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastRes(final int resId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showShortToastRes(resId);
                }
            });
            return;
        }
        Toast.makeText(App.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLines(Iterable<String> lines) {
        Toast.makeText(App.getAppContext(), TextUtils.join("\n", lines), Toast.LENGTH_LONG).show();
    }

    public static void showResources(List<Integer> resIds) {
        Context context = App.getAppContext();
        List<String> lines = new ArrayList<String>();
        for (Integer resId : resIds) {
            lines.add(context.getString(resId));
        }
        showLines(lines);
    }
}
