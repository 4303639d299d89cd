package com.teldanix.demofontt;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Random;

public class MyConfig {
    /**
     * Base address of the content server; set -Ddemofontt.server=... to use another one.
     */
    public static String SERVER = System.getProperty("demofontt.server", "http://203.0.113.10:855/");
    public static final String URL_FOLDER_STICKER = SERVER + "2018/ButyEditor/StickerPackage/";
    /**
     * Folder under the external storage where edited photos are saved.
     */
    public static final String PATH_FOLDER = "/DemoFontT";

    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;

    private static final Random RANDOM = new Random();

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SCREENWIDTH = metrics.widthPixels;
        SCREENHEIGHT = metrics.heightPixels;
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomIndex(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
