package com.teldanix.demofontt.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by asset path (e.g. "font1/x.ttf"), each loaded once.
 */
public class FontCache {
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }

    /** The asset path the typeface was loaded from here, or null. */
    public static synchronized String getPath(Typeface typeface) {
        for (Map.Entry<String, Typeface> entry : cache.entrySet()) {
            if (entry.getValue() == typeface) return entry.getKey();
        }
        return null;
    }
}
