package com.teldanix.demofontt.filter.echo.insta;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * The 18 named looks, in the order of CustomFilter's list and FilterDialog's tabs, as 4x4 colour
 * matrices. Row i gives output channel i (r, g, b, a) from the input (r, g, b, a); as photos are
 * opaque (a = 1), the fourth column of the first three rows adds a constant (lift/fade).
 */
public class InstaFilter extends GPUImageColorMatrixFilter {

    private static final float[][] LOOKS = {
            // 0 Normal: unchanged
            {1f, 0f, 0f, 0f,
                    0f, 1f, 0f, 0f,
                    0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 1f},
            // 1 Amaro: warm, brighter, lifted blacks
            {1.10f, 0.05f, 0.00f, 0.02f,
                    0.00f, 1.05f, 0.00f, 0.02f,
                    0.00f, 0.00f, 0.90f, 0.06f,
                    0f, 0f, 0f, 1f},
            // 2 Rise: soft golden glow, low contrast
            {0.90f, 0.10f, 0.00f, 0.08f,
                    0.05f, 0.90f, 0.00f, 0.06f,
                    0.00f, 0.05f, 0.80f, 0.04f,
                    0f, 0f, 0f, 1f},
            // 3 Hudson: cool, blue cast
            {0.90f, 0.00f, 0.00f, 0.00f,
                    0.00f, 1.00f, 0.05f, 0.00f,
                    0.00f, 0.05f, 1.20f, 0.02f,
                    0f, 0f, 0f, 1f},
            // 4 Xproii: hard contrast, warm highlights, dark blues
            {1.35f, 0.00f, 0.00f, -0.12f,
                    0.00f, 1.30f, 0.00f, -0.15f,
                    0.00f, 0.00f, 1.10f, -0.10f,
                    0f, 0f, 0f, 1f},
            // 5 Sierra: faded, softly desaturated, warm
            {0.70f, 0.125f, 0.024f, 0.12f,
                    0.064f, 0.76f, 0.024f, 0.10f,
                    0.064f, 0.125f, 0.66f, 0.10f,
                    0f, 0f, 0f, 1f},
            // 6 Lomofi: strongly saturated, more contrast
            {1.472f, -0.270f, -0.052f, -0.075f,
                    -0.138f, 1.340f, -0.052f, -0.075f,
                    -0.138f, -0.270f, 1.558f, -0.075f,
                    0f, 0f, 0f, 1f},
            // 7 Earlybird: half sepia, faded
            {0.697f, 0.385f, 0.095f, 0.05f,
                    0.175f, 0.843f, 0.084f, 0.03f,
                    0.136f, 0.267f, 0.566f, 0.02f,
                    0f, 0f, 0f, 1f},
            // 8 Sutro: dark, muted, purple-brown
            {0.612f, 0.200f, 0.039f, 0.02f,
                    0.090f, 0.626f, 0.034f, 0.00f,
                    0.102f, 0.200f, 0.549f, 0.02f,
                    0f, 0f, 0f, 1f},
            // 9 Toaster: strong orange warmth
            {1.20f, 0.10f, 0.00f, 0.05f,
                    0.00f, 0.95f, 0.00f, 0.02f,
                    0.00f, 0.00f, 0.70f, 0.00f,
                    0f, 0f, 0f, 1f},
            // 10 Brannan: contrast, low saturation, yellowish
            {0.948f, 0.211f, 0.041f, -0.08f,
                    0.108f, 1.051f, 0.041f, -0.08f,
                    0.108f, 0.211f, 0.881f, -0.12f,
                    0f, 0f, 0f, 1f},
            // 11 Inkwell: black and white
            {0.299f, 0.587f, 0.114f, 0f,
                    0.299f, 0.587f, 0.114f, 0f,
                    0.299f, 0.587f, 0.114f, 0f,
                    0f, 0f, 0f, 1f},
            // 12 Walden: washed out, yellow
            {0.90f, 0.10f, 0.00f, 0.10f,
                    0.05f, 0.90f, 0.05f, 0.10f,
                    0.00f, 0.10f, 0.70f, 0.05f,
                    0f, 0f, 0f, 1f},
            // 13 Hefe: warm, saturated, contrast
            {1.254f, -0.129f, -0.025f, -0.02f,
                    -0.066f, 1.191f, -0.025f, -0.05f,
                    -0.066f, -0.129f, 1.00f, -0.08f,
                    0f, 0f, 0f, 1f},
            // 14 Velencia: faded, warm pink
            {0.95f, 0.10f, 0.00f, 0.08f,
                    0.05f, 0.85f, 0.05f, 0.05f,
                    0.05f, 0.05f, 0.80f, 0.08f,
                    0f, 0f, 0f, 1f},
            // 15 Nashville: peach, blue-lifted shadows
            {1.00f, 0.05f, 0.00f, 0.12f,
                    0.00f, 0.85f, 0.05f, 0.07f,
                    0.00f, 0.05f, 0.75f, 0.20f,
                    0f, 0f, 0f, 1f},
            // 16 1977: rosy, faded
            {1.05f, 0.10f, 0.00f, 0.10f,
                    0.05f, 0.85f, 0.10f, 0.02f,
                    0.05f, 0.05f, 0.85f, 0.08f,
                    0f, 0f, 0f, 1f},
            // 17 Lordkel: golden, very warm
            {1.15f, 0.10f, 0.00f, 0.08f,
                    0.05f, 1.00f, 0.00f, 0.04f,
                    0.00f, 0.00f, 0.60f, 0.00f,
                    0f, 0f, 0f, 1f},
    };

    public static final int COUNT = LOOKS.length;

    /**
     * @param position 0 (Normal) to COUNT - 1 (Lordkel)
     */
    public InstaFilter(int position) {
        super(1.0f, LOOKS[position]);
    }
}
