package com.obsatro.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets folder "fonts/", cached by file name such as "Raleway-Medium.ttf".
 * loadFonts reads the three Raleway weights once; getTypefaceByName only answers from the cache
 * and returns null for a font that was not loaded, which TextView treats as the system default.
 */
public final class FontManager {

    private static final String TAG = FontManager.class.getSimpleName();

    private static final String LIGHT = "Raleway-Light.ttf";
    private static final String REGULAR = "Raleway-Regular.ttf";
    private static final String MEDIUM = "Raleway-Medium.ttf";

    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private FontManager() {
    }

    public static void loadFonts(Context context) {
        for (String name : new String[]{LIGHT, REGULAR, MEDIUM}) {
            try {
                getTypeface(context, name);
            } catch (RuntimeException e) {
                Log.e(TAG, "font not loaded: " + name, e);
            }
        }
    }

    /**
     * Loads the font from the assets on first use; throws if the asset is missing.
     */
    public static synchronized Typeface getTypeface(Context context, String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            typefaces.put(name, typeface);
        }
        return typeface;
    }

    public static synchronized Typeface getTypefaceByName(String name) {
        return typefaces.get(name);
    }

    public static Typeface getDefaultTypeface() {
        return getTypefaceByName(REGULAR);
    }

    public static void setRegularTypeface(TextView view) {
        view.setTypeface(getTypefaceByName(REGULAR));
    }

    public static void setMediumTypeface(TextView view) {
        view.setTypeface(getTypefaceByName(MEDIUM));
    }
}
