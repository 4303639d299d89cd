package com.teldanix.demofontt.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheFileProviderUtil {

    /**
     * Writes the bitmap as PNG to getFilesDir()/folder/fileName.png and returns its absolute path,
     * or null when the file cannot be written.
     */
    public static String storeImageToInternal(Context context, Bitmap bitmap, String folder, String fileName) {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, fileName.endsWith(".png") ? fileName : fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
