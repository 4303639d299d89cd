package com.teldanix.demofontt.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts of assets/fonts by name: "UTM Nokia" is assets/fonts/UTM Nokia.ttf. Each typeface is
 * loaded once for all providers, as callers make a new provider for each use.
 */
public class FontProvider {
    private static final String FOLDER = "fonts";
    private static final String EXTENSION = ".ttf";
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private final AssetManager assets;
    private final List<String> fontNames = new ArrayList<>();

    public FontProvider(Resources resources) {
        assets = resources.getAssets();
    }

    /**
     * Typeface.DEFAULT when no name is given.
     */
    public Typeface getTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, FOLDER + "/" + fontName + EXTENSION);
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }

    /** Listed from the folder on the first call. */
    public List<String> getFontNames() {
        if (fontNames.isEmpty()) {
            try {
                for (String file : assets.list(FOLDER)) {
                    if (file.endsWith(EXTENSION)) {
                        fontNames.add(file.substring(0, file.length() - EXTENSION.length()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fontNames;
    }
}
