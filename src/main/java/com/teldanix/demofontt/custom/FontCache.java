/*
 * Holds a static registry of bundled fonts, mapping each display name to a file under the fonts/
 * asset folder, plus a cache of Typefaces already created. getListFont builds the name map and the
 * name list on its first non-empty call. getTypeface loads a Typeface from assets the first time a
 * name is asked for and serves it from the cache after that. Any failure falls back to
 * Typeface.DEFAULT.
 */
package com.teldanix.demofontt.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontCache {
    /**
     * Filled only by getListFont. If getTypeface runs before that, this is null, the lookup
     * throws, and the catch block below returns DEFAULT.
     */
    private static Map<String, String> fontNameToTypefaceFile;
    /**
     * Built from a HashMap key set, so the order follows HashMap iteration, not the order of the
     * put calls.
     */
    private static List<String> fontNames;
    /**
     * Keyed by display name and static, so a created Typeface lasts for the whole process.
     */
    private static Map<String, Typeface> sCachedFonts = new HashMap<>();
    public static final String DEFAUL_FONTNAME = "UTM Nokia";

    public static List<String> getListFont(){
        // After the first build, the same list instance is returned each time, so all callers
        // share it.
        if (fontNames != null && fontNames.size() > 0) {
            return fontNames;
        }
        fontNameToTypefaceFile = new HashMap<>();
        fontNameToTypefaceFile.put("UTM French Vanilla", "UTM French Vanilla.ttf");
        fontNameToTypefaceFile.put("UTM Futura Extra", "UTM Futura Extra.ttf");
        fontNameToTypefaceFile.put("UTM Gill Sans_Con", "UTM Gill Sans_Con.ttf");
        fontNameToTypefaceFile.put("UTM Gloria", "UTM Gloria.ttf");
        fontNameToTypefaceFile.put("UTM God's WordBold", "UTM God's WordBold.ttf");
        fontNameToTypefaceFile.put("UTM Gradoo", "UTM Gradoo.ttf");
        fontNameToTypefaceFile.put("UTM Guanine", "UTM Guanine.ttf");
        fontNameToTypefaceFile.put("UTM Habano", "UTM Habano.ttf");
        fontNameToTypefaceFile.put("UTM Hanzel", "UTM Hanzel.ttf");
        fontNameToTypefaceFile.put("UTM Helve", "UTM Helve.ttf");
        fontNameToTypefaceFile.put("UTM Impact", "UTM Impact.ttf");
        fontNameToTypefaceFile.put("UTM Iron Gothic", "UTM Iron Gothic.ttf");
        fontNameToTypefaceFile.put("UTM IsadoraBold", "UTM IsadoraBold.ttf");
        fontNameToTypefaceFile.put("UTM IsadoraR", "UTM IsadoraR.ttf");
        fontNameToTypefaceFile.put("UTM Kabel KT", "UTM Kabel KT.ttf");
        fontNameToTypefaceFile.put("UTM Karate", "UTM Karate.ttf");
        fontNameToTypefaceFile.put("UTM Kona KT", "UTM Kona KT.ttf");
        fontNameToTypefaceFile.put("UTM Libel KT", "UTM Libel KT.ttf");
        fontNameToTypefaceFile.put("UTM LinotypeZapfino KT", "UTM LinotypeZapfino KT.ttf");
        fontNameToTypefaceFile.put("UTM Loko", "UTM Loko.ttf");
        fontNameToTypefaceFile.put("UTM Mabella", "UTM Mabella.ttf");
        fontNameToTypefaceFile.put("UTM Magnesium", "UTM Magnesium.ttf");
        fontNameToTypefaceFile.put("UTM Marlboro", "UTM Marlboro.ttf");
        fontNameToTypefaceFile.put("UTM Micra", "UTM Micra.ttf");
        fontNameToTypefaceFile.put("UTM Mobifone KT", "UTM Mobifone KT.ttf");
        fontNameToTypefaceFile.put("UTM Mother", "UTM Mother.ttf");
        fontNameToTypefaceFile.put("UTM Neo Sans Intel", "UTM Neo Sans Intel.ttf");
        fontNameToTypefaceFile.put("UTM Nokia", "UTM Nokia.ttf");
        fontNames = new ArrayList<>(fontNameToTypefaceFile.keySet());
        return fontNames;
    }

    public static Typeface getTypeface(final Context context,
                                          @Nullable final String fonName) {
        // A null or empty name returns DEFAULT without touching the cache.
        if (TextUtils.isEmpty(fonName)) {
            return Typeface.DEFAULT;
        }
        try {
            // A name missing from the map makes the path "fonts/null". If loading fails, the
            // exception is caught and nothing is cached, so the next call tries again.
            if (sCachedFonts.get(fonName) == null) {
                sCachedFonts.put(fonName, Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNameToTypefaceFile.get(fonName)));
            }
            return sCachedFonts.get(fonName) != null ? sCachedFonts.get(fonName) : Typeface.DEFAULT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Typeface.DEFAULT;
    }

}
