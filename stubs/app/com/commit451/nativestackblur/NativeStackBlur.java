// Stand-in for NativeStackBlur (com.commit451): the same blur done in Java. Two passes of a box blur in
// each direction give the triangle-shaped kernel of a stack blur.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public final class NativeStackBlur {

    private NativeStackBlur() {
    }

    /** Returns a new blurred bitmap; a larger radius is softer. A radius below 1 returns a plain copy. */
    public static Bitmap process(Bitmap original, int radius) {
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] buffer = new int[w * h];
            for (int pass = 0; pass < 2; pass++) {
                // Each call blurs rows and writes them transposed, so two calls blur both ways.
                blurRows(pixels, buffer, w, h, radius);
                blurRows(buffer, pixels, h, w, radius);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Box-blurs each of the h rows of src (w wide) and writes row y as column y of dst (h wide). */
    private static void blurRows(int[] src, int[] dst, int w, int h, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = src[row + Math.max(0, Math.min(w - 1, i))];
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((sa + div / 2) / div) << 24 | ((sr + div / 2) / div) << 16
                        | ((sg + div / 2) / div) << 8 | (sb + div / 2) / div;
                int out = src[row + Math.max(0, x - radius)];
                int in = src[row + Math.min(w - 1, x + radius + 1)];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
